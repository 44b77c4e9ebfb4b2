package com.garronia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.daogenerated.AppDetails;
import com.garronia.dbhelper.AppDetailsHelper;
import com.garronia.ui.LoginActivity;
import com.garronia.ui.MainActivity;
import com.garronia.utilities.SharedPrefUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** CustomService's calls: the tracked apps' pending calls, and the contacts and packages on start. */
@RunWith(RobolectricTestRunner.class)
public class TrackedAppsTest {

    /** Offer 101 of the stand-in's offers: install, then keep for 3 days. */
    public static final String PACKAGE = "org.example.quicknotes";
    private static final String MOBILE = "9876500002";
    private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();
    /** The calls the server has had since the user signed up, by path. */
    private final Map<String, Integer> calls = new TreeMap<>();

    /** Saves offer 101's tracking row as NewOffersDetailFrag.saveToDb does on "install". */
    public static void track(Context context) {
        AppDetails app = new AppDetails();
        app.setAppId(PACKAGE);
        app.setCampaignId("101");
        app.setTransactionId(SharedPrefUtils.getUserId(context) + "-101");
        app.setInstalled(false);
        app.setCallInstallApi(false);
        app.setCallOpenAPi(false);
        app.setCallUninstallApi(false);
        app.setIsKeepStatus(true);
        app.setKeepLimitDate(System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000L);
        app.setLastTimeKeepApiCalledDate(0L);
        app.setIsDataStatus(false);
        AppDetailsHelper.insertOrUpdate(context, app);
    }

    @Before
    public void signedIn() {
        backend.signUp(context, MOBILE);
        HttpServer http = ReflectionHelpers.getField(backend.server(), "http");
        http.removeContext("/");
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (calls) {
                calls.merge(path.substring(path.lastIndexOf('/', path.length() - 2)), 1, Integer::sum);
            }
            ReflectionHelpers.callInstanceMethod(backend.server(), "serve", ClassParameter.from(HttpExchange.class, exchange));
        });
    }

    private void receive(String action, String packageName) {
        new CustomBroadcastReceiver().onReceive(context,
                new Intent(action, packageName == null ? null : Uri.parse("package:" + packageName)));
        Host.runServices(CustomService.class);
    }

    private AppDetails row() {
        return AppDetailsHelper.getAppDetailsForAppId(context, PACKAGE);
    }

    @Test
    public void installOpenAndUninstallAreEachSentOnce() {
        track(context);
        receive(Intent.ACTION_PACKAGE_ADDED, "org.example.untracked");
        assertEquals("{}", calls.toString());
        assertEquals(0, SharedPrefUtils.getLotteryCount(context));

        receive(Intent.ACTION_PACKAGE_ADDED, PACKAGE);
        assertEquals("{/appinstall/=1, /dailykeep/=1}", calls.toString());
        assertEquals(5 + 1, backend.server().balance(MOBILE));
        assertEquals(false, row().getCallInstallApi());
        assertTrue(row().getLastTimeKeepApiCalledDate() > 0);

        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(PACKAGE)
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).build());
        receive(CONNECTIVITY_CHANGE, null);
        assertEquals("{/appinstall/=1, /appopen/=1, /dailykeep/=1}", calls.toString());
        assertNull(row().getCallOpenAPi());

        receive(Intent.ACTION_PACKAGE_REMOVED, PACKAGE);
        receive(Intent.ACTION_BOOT_COMPLETED, null);
        assertEquals("{/appinstall/=1, /appopen/=1, /dailykeep/=1}", calls.toString());
        receive(CONNECTIVITY_CHANGE, null);
        receive(CONNECTIVITY_CHANGE, null);
        assertEquals("{/appinstall/=1, /appopen/=1, /dailykeep/=1, /trackuninstallapp/=1}", calls.toString());
        assertEquals(false, row().getInstalled());
        assertEquals(false, row().getCallUninstallApi());
    }

    @Test
    public void anUpdateSendsNothingAgain() {
        track(context);
        receive(Intent.ACTION_PACKAGE_ADDED, PACKAGE);
        int lottery = SharedPrefUtils.getLotteryCount(context);
        calls.clear();
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            new CustomBroadcastReceiver().onReceive(context,
                    new Intent(action, Uri.parse("package:" + PACKAGE)).putExtra(Intent.EXTRA_REPLACING, true));
        }
        receive(Intent.ACTION_PACKAGE_REPLACED, PACKAGE);
        receive(CONNECTIVITY_CHANGE, null);
        assertEquals("{}", calls.toString());
        assertEquals(lottery, SharedPrefUtils.getLotteryCount(context));
        assertEquals(true, row().getInstalled());
    }

    @Test
    public void contactsAndPackagesAreSentOnStart() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PackageInfo game = new PackageInfo();
        game.packageName = "org.example.wordpuzzle";
        shadowOf(context.getPackageManager()).installPackage(game);

        Host.launch(LoginActivity.class);
        Host.until("home", () -> Host.top() instanceof MainActivity);
        Host.runServices(CustomService.class);
        assertEquals(1, backend.held(MOBILE, "contacts"));
        Set<?> packages = (Set<?>) backend.held(MOBILE, "packages");
        assertTrue(packages.toString(), packages.contains("org.example.wordpuzzle"));
        assertTrue(packages.contains(context.getPackageName()));
    }

    /** The phone's contacts: Asha with a number and a mail, Ravi without a number (not sent). */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().equals("/contacts")) {
                MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                contacts.addRow(new Object[]{1, "Asha", 1});
                contacts.addRow(new Object[]{2, "Ravi", 0});
                return contacts;
            }
            MatrixCursor data = new MatrixCursor(new String[]{"contact_id", "data1"});
            if ("1".equals(args[0])) {
                data.addRow(new Object[]{1, uri.getPath().endsWith("phones") ? "+91 98765 43210" : "asha@example.com"});
            }
            return data;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
