package com.example;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

/**
 * Responsible for making appdetails table which stores latest detail of app
 */
public class FreeTalktimeSchema {

    public static void main(String args[]) {
        // Schema version 5 and the package name go into every generated DAO class. Raise the
        // version whenever the AppDetails entity below changes.
        Schema schema = new Schema(5, "com.garronia.daogenerated");
        addAppDetailsTable(schema);
        try {
            // The output path is relative, so the generator must be run from the project root. A
            // failure is only printed.
            new DaoGenerator().generateAll(schema, "app/src/main/java");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function is responsible for making appdetails table which stores
     * latest detail of app
     *
     * @param schema
     */
    private static void addAppDetailsTable(Schema schema) {
        Entity appDetails = schema.addEntity("AppDetails");
        appDetails.addIdProperty();
        // unique() puts a unique constraint on appId, so each app has at most one row. A second
        // insert with the same appId fails.
        appDetails.addStringProperty("appId").unique();
        appDetails.addStringProperty("campaignId");
        appDetails.addBooleanProperty("installed");
        appDetails.addStringProperty("transactionId");
        appDetails.addBooleanProperty("callInstallApi");
        appDetails.addBooleanProperty("callOpenAPi");
        appDetails.addBooleanProperty("callUninstallApi");
        appDetails.addBooleanProperty("isKeepStatus");
        appDetails.addLongProperty("keepLimitDate");
        appDetails.addLongProperty("lastTimeKeepApiCalledDate");
        appDetails.addBooleanProperty("isDataStatus");
        appDetails.addLongProperty("dataLimitDate");
        appDetails.addLongProperty("lastTimeDataUsageApiCalledDate");
        appDetails.addLongProperty("dataUsage");
        appDetails.addStringProperty("addSubReplaceData");
    }
}
