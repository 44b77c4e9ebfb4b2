/*
 * Owns the one AppDetailsDao and gives it its own copy of the shared DaoConfig, with an identity
 * scope of the requested type, then registers it for AppDetails. clear empties that identity
 * scope, so the session drops its cached entities.
 */
package com.garronia.daogenerated;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appDetailsDaoConfig;

    private final AppDetailsDao appDetailsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from any other session built from
        // the same config map.
        appDetailsDaoConfig = daoConfigMap.get(AppDetailsDao.class).clone();
        appDetailsDaoConfig.initIdentityScope(type);

        appDetailsDao = new AppDetailsDao(appDetailsDaoConfig, this);

        registerDao(AppDetails.class, appDetailsDao);
    }
    
    public void clear() {
        appDetailsDaoConfig.getIdentityScope().clear();
    }

    public AppDetailsDao getAppDetailsDao() {
        return appDetailsDao;
    }

}
