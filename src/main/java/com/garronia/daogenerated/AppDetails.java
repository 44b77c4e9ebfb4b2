/*
 * Holds one row of the APP_DETAILS table as sixteen nullable wrapper fields with plain getters and
 * setters. AppDetailsDao builds it from a cursor through the full constructor, or refreshes it
 * through the setters. It binds the getters' values into insert statements and writes the
 * generated row id back through setId. Because every field is a wrapper type, null means a missing
 * column value. A null field is left unbound on insert rather than turned into false or zero.
 */
package com.garronia.daogenerated;

public class AppDetails {

    /**
     * Primary key stored in column _id. When it is null on insert, SQLite picks the row id and
     * AppDetailsDao.updateKeyAfterInsert copies it back here.
     */
    private Long id;
    /**
     * Stored in APP_ID, which the table declares UNIQUE, so a second row with the same non-null
     * appId is rejected by SQLite.
     */
    private String appId;
    private String campaignId;
    /**
     * Each Boolean field is stored as an INTEGER 1 or 0 and read back as true for any nonzero
     * value, so null, false and true are three distinct states.
     */
    private Boolean installed;
    private String transactionId;
    private Boolean callInstallApi;
    private Boolean callOpenAPi;
    private Boolean callUninstallApi;
    private Boolean isKeepStatus;
    /**
     * Each Long field is stored unchanged in an INTEGER column; this class does no conversion or
     * range checking on these values.
     */
    private Long keepLimitDate;
    private Long lastTimeKeepApiCalledDate;
    private Boolean isDataStatus;
    private Long dataLimitDate;
    private Long lastTimeDataUsageApiCalledDate;
    private Long dataUsage;
    private String addSubReplaceData;

    public AppDetails() {
    }

    public AppDetails(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is column order 0 to 15, which AppDetailsDao.readEntity relies on when
     * passing cursor values positionally; reordering parameters would silently assign columns to
     * the wrong fields, since several share a type.
     */
    public AppDetails(Long id, String appId, String campaignId, Boolean installed, String transactionId, Boolean callInstallApi, Boolean callOpenAPi, Boolean callUninstallApi, Boolean isKeepStatus, Long keepLimitDate, Long lastTimeKeepApiCalledDate, Boolean isDataStatus, Long dataLimitDate, Long lastTimeDataUsageApiCalledDate, Long dataUsage, String addSubReplaceData) {
        this.id = id;
        this.appId = appId;
        this.campaignId = campaignId;
        this.installed = installed;
        this.transactionId = transactionId;
        this.callInstallApi = callInstallApi;
        this.callOpenAPi = callOpenAPi;
        this.callUninstallApi = callUninstallApi;
        this.isKeepStatus = isKeepStatus;
        this.keepLimitDate = keepLimitDate;
        this.lastTimeKeepApiCalledDate = lastTimeKeepApiCalledDate;
        this.isDataStatus = isDataStatus;
        this.dataLimitDate = dataLimitDate;
        this.lastTimeDataUsageApiCalledDate = lastTimeDataUsageApiCalledDate;
        this.dataUsage = dataUsage;
        this.addSubReplaceData = addSubReplaceData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public Boolean getInstalled() {
        return installed;
    }

    public void setInstalled(Boolean installed) {
        this.installed = installed;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Boolean getCallInstallApi() {
        return callInstallApi;
    }

    public void setCallInstallApi(Boolean callInstallApi) {
        this.callInstallApi = callInstallApi;
    }

    public Boolean getCallOpenAPi() {
        return callOpenAPi;
    }

    public void setCallOpenAPi(Boolean callOpenAPi) {
        this.callOpenAPi = callOpenAPi;
    }

    public Boolean getCallUninstallApi() {
        return callUninstallApi;
    }

    public void setCallUninstallApi(Boolean callUninstallApi) {
        this.callUninstallApi = callUninstallApi;
    }

    public Boolean getIsKeepStatus() {
        return isKeepStatus;
    }

    public void setIsKeepStatus(Boolean isKeepStatus) {
        this.isKeepStatus = isKeepStatus;
    }

    public Long getKeepLimitDate() {
        return keepLimitDate;
    }

    public void setKeepLimitDate(Long keepLimitDate) {
        this.keepLimitDate = keepLimitDate;
    }

    public Long getLastTimeKeepApiCalledDate() {
        return lastTimeKeepApiCalledDate;
    }

    public void setLastTimeKeepApiCalledDate(Long lastTimeKeepApiCalledDate) {
        this.lastTimeKeepApiCalledDate = lastTimeKeepApiCalledDate;
    }

    public Boolean getIsDataStatus() {
        return isDataStatus;
    }

    public void setIsDataStatus(Boolean isDataStatus) {
        this.isDataStatus = isDataStatus;
    }

    public Long getDataLimitDate() {
        return dataLimitDate;
    }

    public void setDataLimitDate(Long dataLimitDate) {
        this.dataLimitDate = dataLimitDate;
    }

    public Long getLastTimeDataUsageApiCalledDate() {
        return lastTimeDataUsageApiCalledDate;
    }

    public void setLastTimeDataUsageApiCalledDate(Long lastTimeDataUsageApiCalledDate) {
        this.lastTimeDataUsageApiCalledDate = lastTimeDataUsageApiCalledDate;
    }

    public Long getDataUsage() {
        return dataUsage;
    }

    public void setDataUsage(Long dataUsage) {
        this.dataUsage = dataUsage;
    }

    public String getAddSubReplaceData() {
        return addSubReplaceData;
    }

    public void setAddSubReplaceData(String addSubReplaceData) {
        this.addSubReplaceData = addSubReplaceData;
    }

}
