package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.GravityCompat;
import android.widget.TextView;

import com.garronia.AppGarroNia;
import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.utilities.SharedPrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Invite friends: the server's invite counts, sharing the link to an app, copying it; the analytics hits on the way. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(String id) {
        return ((TextView) Host.shown(id)).getText().toString();
    }

    @Test
    public void inviteShowsEarningsSharesAndCopiesTheLinkWithAnalyticsHits() throws Exception {
        // A friend signs up with this user's referrer code; then this user is signed in again.
        backend.signUp(context, "9876500004");
        String token = SharedPrefUtils.getAccessToken(context), id = SharedPrefUtils.getUserId(context);
        SharedPrefUtils.setReferrerId(context, id);
        backend.signUp(context, "9876500005");
        SharedPrefUtils.setAccessToken(context, token);
        SharedPrefUtils.setUserId(context, id);
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&referrer=" + id;
        SharedPrefUtils.setInviteURL(context, link);
        SharedPrefUtils.setFirstOnboardingShown(context, true);
        SharedPrefUtils.setSecondOnboardingShown(context, true);
        SharedPrefUtils.setThirdOnboardingShown(context, true);
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.ShareActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(chat, send);

        Host.launch(LoginActivity.class);
        Host.until("home", () -> Host.top() instanceof MainActivity);
        ((MainActivity) Host.top()).mDrawerLayout.openDrawer(GravityCompat.START, false);
        Host.tap("invite");
        Host.until("the invite counts", () -> text("txt_friends_joined_count").equals("1"));
        assertEquals("5", text("txt_earned_from_invite"));
        assertEquals(link, text("invite_edt_url"));

        Host.tap("app_image");
        Host.top();
        Intent share = Host.external.get(Host.external.size() - 1);
        assertEquals(chat, share.getComponent());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));

        Host.tap("invite_btn_copy");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied to clipboard", ShadowToast.getTextOfLatestToast());

        List<Map<String, String>> hits = ((AppGarroNia) context).getDefaultTracker().getHits();
        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> "screenview".equals(hit.get("type"))
                && InviteFragment.class.toString().equals(hit.get("screen"))));
        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> "event".equals(hit.get("type"))
                && "Action".equals(hit.get("category")) && "org.example.chat.ShareActivity Invite Click".equals(hit.get("action"))));
    }
}
