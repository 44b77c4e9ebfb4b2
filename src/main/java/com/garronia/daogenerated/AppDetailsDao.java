/*
 * Maps AppDetails objects to and from the SQLite table APP_DETAILS as the greenDAO AbstractDao
 * subclass whose hooks the base class calls during inserts, loads and queries. createTable and
 * dropTable manage the schema. bindValues writes an entity's sixteen fields into a prepared
 * statement. readEntity and readKey pull them back from a cursor starting at a given column
 * offset. Column order is shared by the Properties ordinals, the CREATE TABLE statement, the bind
 * indexes (ordinal plus one) and the cursor offsets, so all four must change together.
 */
package com.garronia.daogenerated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "APP_DETAILS".
*/
public class AppDetailsDao extends AbstractDao<AppDetails, Long> {

    /**
     * The createTable and dropTable SQL spell the table name out literally, so renaming it means
     * changing those strings too.
     */
    public static final String TABLENAME = "APP_DETAILS";

    /**
     * Properties of entity AppDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set. Each ordinal equals the cursor offset used in
         * readEntity and is one less than the bind index in bindValues; for example, DataUsage has
         * ordinal 14, is read at offset + 14 and is bound at index 15.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property CampaignId = new Property(2, String.class, "campaignId", false, "CAMPAIGN_ID");
        public final static Property Installed = new Property(3, Boolean.class, "installed", false, "INSTALLED");
        public final static Property TransactionId = new Property(4, String.class, "transactionId", false, "TRANSACTION_ID");
        public final static Property CallInstallApi = new Property(5, Boolean.class, "callInstallApi", false, "CALL_INSTALL_API");
        public final static Property CallOpenAPi = new Property(6, Boolean.class, "callOpenAPi", false, "CALL_OPEN_API");
        public final static Property CallUninstallApi = new Property(7, Boolean.class, "callUninstallApi", false, "CALL_UNINSTALL_API");
        public final static Property IsKeepStatus = new Property(8, Boolean.class, "isKeepStatus", false, "IS_KEEP_STATUS");
        public final static Property KeepLimitDate = new Property(9, Long.class, "keepLimitDate", false, "KEEP_LIMIT_DATE");
        public final static Property LastTimeKeepApiCalledDate = new Property(10, Long.class, "lastTimeKeepApiCalledDate", false, "LAST_TIME_KEEP_API_CALLED_DATE");
        public final static Property IsDataStatus = new Property(11, Boolean.class, "isDataStatus", false, "IS_DATA_STATUS");
        public final static Property DataLimitDate = new Property(12, Long.class, "dataLimitDate", false, "DATA_LIMIT_DATE");
        public final static Property LastTimeDataUsageApiCalledDate = new Property(13, Long.class, "lastTimeDataUsageApiCalledDate", false, "LAST_TIME_DATA_USAGE_API_CALLED_DATE");
        public final static Property DataUsage = new Property(14, Long.class, "dataUsage", false, "DATA_USAGE");
        public final static Property AddSubReplaceData = new Property(15, String.class, "addSubReplaceData", false, "ADD_SUB_REPLACE_DATA");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument constructor instead.
     */
    public AppDetailsDao(DaoConfig config) {
        super(config);
    }
    
    public AppDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared INTEGER PRIMARY KEY becomes the SQLite rowid, which is why an unbound id
        // gets a fresh number on insert. Booleans and Longs share INTEGER columns. APP_ID UNIQUE
        // makes a duplicate appId fail the insert.
        db.execSQL("CREATE TABLE " + constraint + "'APP_DETAILS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'APP_ID' TEXT UNIQUE ," + // 1: appId
                "'CAMPAIGN_ID' TEXT," + // 2: campaignId
                "'INSTALLED' INTEGER," + // 3: installed
                "'TRANSACTION_ID' TEXT," + // 4: transactionId
                "'CALL_INSTALL_API' INTEGER," + // 5: callInstallApi
                "'CALL_OPEN_API' INTEGER," + // 6: callOpenAPi
                "'CALL_UNINSTALL_API' INTEGER," + // 7: callUninstallApi
                "'IS_KEEP_STATUS' INTEGER," + // 8: isKeepStatus
                "'KEEP_LIMIT_DATE' INTEGER," + // 9: keepLimitDate
                "'LAST_TIME_KEEP_API_CALLED_DATE' INTEGER," + // 10: lastTimeKeepApiCalledDate
                "'IS_DATA_STATUS' INTEGER," + // 11: isDataStatus
                "'DATA_LIMIT_DATE' INTEGER," + // 12: dataLimitDate
                "'LAST_TIME_DATA_USAGE_API_CALLED_DATE' INTEGER," + // 13: lastTimeDataUsageApiCalledDate
                "'DATA_USAGE' INTEGER," + // 14: dataUsage
                "'ADD_SUB_REPLACE_DATA' TEXT);"); // 15: addSubReplaceData
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APP_DETAILS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppDetails entity) {
        // Clearing first matters because a prepared statement can be reused across entities;
        // without it, a field that is null here would keep the previous entity's bound value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based: id goes to 1 and addSubReplaceData to 16. A null field is
        // simply not bound, so its parameter stays NULL after clearBindings.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
 
        String campaignId = entity.getCampaignId();
        if (campaignId != null) {
            stmt.bindString(3, campaignId);
        }
 
        Boolean installed = entity.getInstalled();
        if (installed != null) {
            // true is stored as 1 and false as 0. readEntity treats any nonzero value as true, so
            // a row written elsewhere with 2 still reads back as true.
            stmt.bindLong(4, installed ? 1L: 0L);
        }
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(5, transactionId);
        }
 
        Boolean callInstallApi = entity.getCallInstallApi();
        if (callInstallApi != null) {
            stmt.bindLong(6, callInstallApi ? 1L: 0L);
        }
 
        Boolean callOpenAPi = entity.getCallOpenAPi();
        if (callOpenAPi != null) {
            stmt.bindLong(7, callOpenAPi ? 1L: 0L);
        }
 
        Boolean callUninstallApi = entity.getCallUninstallApi();
        if (callUninstallApi != null) {
            stmt.bindLong(8, callUninstallApi ? 1L: 0L);
        }
 
        Boolean isKeepStatus = entity.getIsKeepStatus();
        if (isKeepStatus != null) {
            stmt.bindLong(9, isKeepStatus ? 1L: 0L);
        }
 
        Long keepLimitDate = entity.getKeepLimitDate();
        if (keepLimitDate != null) {
            stmt.bindLong(10, keepLimitDate);
        }
 
        Long lastTimeKeepApiCalledDate = entity.getLastTimeKeepApiCalledDate();
        if (lastTimeKeepApiCalledDate != null) {
            stmt.bindLong(11, lastTimeKeepApiCalledDate);
        }
 
        Boolean isDataStatus = entity.getIsDataStatus();
        if (isDataStatus != null) {
            stmt.bindLong(12, isDataStatus ? 1L: 0L);
        }
 
        Long dataLimitDate = entity.getDataLimitDate();
        if (dataLimitDate != null) {
            stmt.bindLong(13, dataLimitDate);
        }
 
        Long lastTimeDataUsageApiCalledDate = entity.getLastTimeDataUsageApiCalledDate();
        if (lastTimeDataUsageApiCalledDate != null) {
            stmt.bindLong(14, lastTimeDataUsageApiCalledDate);
        }
 
        Long dataUsage = entity.getDataUsage();
        if (dataUsage != null) {
            stmt.bindLong(15, dataUsage);
        }
 
        String addSubReplaceData = entity.getAddSubReplaceData();
        if (addSubReplaceData != null) {
            stmt.bindString(16, addSubReplaceData);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when _id is NULL, without building
        // an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppDetails readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns sit anywhere in a wider cursor, such as after
        // another table's columns, with column i read at offset + i. Each column is null-checked
        // so a NULL becomes a null field instead of 0 or false. Arguments follow the AppDetails
        // constructor order exactly.
        AppDetails entity = new AppDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // campaignId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // installed
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // transactionId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // callInstallApi
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // callOpenAPi
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // callUninstallApi
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isKeepStatus
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // keepLimitDate
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // lastTimeKeepApiCalledDate
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isDataStatus
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // dataLimitDate
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // lastTimeDataUsageApiCalledDate
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // dataUsage
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // addSubReplaceData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppDetails entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping as the
        // constructor-based readEntity. Every field is overwritten, and a NULL column sets its
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCampaignId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInstalled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setTransactionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCallInstallApi(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCallOpenAPi(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCallUninstallApi(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsKeepStatus(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setKeepLimitDate(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLastTimeKeepApiCalledDate(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIsDataStatus(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDataLimitDate(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLastTimeDataUsageApiCalledDate(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setDataUsage(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setAddSubReplaceData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AppDetails entity, long rowId) {
        // Copies the SQLite row id into the entity so that later updates and deletes by key find
        // this row. It also returns the id as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppDetails entity) {
        // Returns null for a null entity rather than throwing, and also for an entity whose id was
        // never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements against this table.
        return true;
    }
    
}
