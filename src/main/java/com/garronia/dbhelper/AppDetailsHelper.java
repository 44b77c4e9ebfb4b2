/*
 * Gives static greenDAO access to the APP_DETAILS table. Each public method first fetches the DAO
 * from one cached session, then runs a single insert or query. The session is rebuilt only when
 * none exists yet or the caller's application context is not the one it was opened with. The
 * synchronized getter keeps two threads from opening it twice. The pending-open and play queries
 * filter on flags that callers set through insertOrUpdate.
 */
package com.garronia.dbhelper;

import android.content.Context;

import com.garronia.daogenerated.AppDetails;
import com.garronia.daogenerated.AppDetailsDao;
import com.garronia.daogenerated.DaoMaster;
import com.garronia.daogenerated.DaoSession;

import java.util.List;

/**
 * Reads and writes the tracked apps (the APP_DETAILS table) through greenDAO. One session is
 * kept per application context.
 */
public class AppDetailsHelper {

    private static final String DB_NAME = "garronia-db";

    private static Context dbContext;
    private static DaoSession daoSession;

    /**
     * The contexts are compared by identity; within one process the application context is the
     * same object, so the database is normally opened once.
     */
    private static synchronized AppDetailsDao getAppDetailsDao(Context context) {
        Context appContext = context.getApplicationContext();
        if (daoSession == null || dbContext != appContext) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
            dbContext = appContext;
        }
        return daoSession.getAppDetailsDao();
    }

    /**
     * Saves the row. APP_ID is UNIQUE, so SQLite's INSERT OR REPLACE drops the row that has the
     * same appId first.
     */
    public static void insertOrUpdate(Context context, AppDetails appDetails) {
        getAppDetailsDao(context).insertOrReplace(appDetails);
    }

    /**
     * The row of this package, or null when it isn't tracked.
     */
    public static AppDetails getAppDetailsForAppId(Context context, String appId) {
        // Returns null when nothing matches; unique() would throw if two rows matched, which the
        // UNIQUE APP_ID prevents.
        return getAppDetailsDao(context).queryBuilder()
                .where(AppDetailsDao.Properties.AppId.eq(appId))
                .unique();
    }

    /**
     * Every tracked app.
     */
    public static List<AppDetails> getAllApps(Context context) {
        return getAppDetailsDao(context).loadAll();
    }

    /**
     * Installed apps not yet seen opened: callOpenAPi is false (true once an open is seen and
     * its call is pending, null once that call is made).
     */
    public static List<AppDetails> getAllAppPendingToOpen(Context context) {
        // Both conditions must hold: an uninstalled app, or one whose flag is true or null, is
        // left out.
        return getAppDetailsDao(context).queryBuilder()
                .where(AppDetailsDao.Properties.Installed.eq(true),
                        AppDetailsDao.Properties.CallOpenAPi.eq(false))
                .list();
    }

    /**
     * Apps whose daily play (data usage) offer still runs: isDataStatus and dataLimitDate not
     * yet passed.
     */
    public static List<AppDetails> getAllAPPToCallPlayAPI(Context context) {
        // The ge comparison keeps a row whose dataLimitDate equals the current epoch millis, so an
        // offer is still included at its exact limit.
        return getAppDetailsDao(context).queryBuilder()
                .where(AppDetailsDao.Properties.IsDataStatus.eq(true),
                        AppDetailsDao.Properties.DataLimitDate.ge(System.currentTimeMillis()))
                .list();
    }
}
