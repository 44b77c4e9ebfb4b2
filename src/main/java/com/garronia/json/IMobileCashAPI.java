/*
 * Declares the app's server endpoints as a Retrofit 1 interface. A RestAdapter turns it into a
 * proxy whose methods each send a POST to the given path, relative to the adapter's base URL.
 * Methods that return a model block the calling thread and throw on failure, so the loaders call
 * them from loadInBackground inside a try block. Methods that return void take a Callback instead,
 * run asynchronously and deliver the parsed body or error to it. Form-encoded methods send their
 * map as body fields, while the others put their arguments in the URL query string.
 */
package com.garronia.json;

import com.garronia.json_model.BannerResp;
import com.garronia.json_model.BaseError;
import com.garronia.json_model.CountryCode.CountryCodeResp;
import com.garronia.json_model.ForcedLogoutCheckAppVersionCurrencyResp;
import com.garronia.json_model.PhonebookResp;
import com.garronia.json_model.RewardResp;
import com.garronia.json_model.SmsVerificationRequestResponse.SmsVerifyRequestResponse;
import com.garronia.json_model.campaign_activity.CampaignRespActivityResp;
import com.garronia.json_model.cities.CitiesResp;
import com.garronia.json_model.login.LoginResponse;
import com.garronia.json_model.myaccount.UserBalance;
import com.garronia.json_model.new_campaign_api.CampaignDetailResp;
import com.garronia.json_model.new_campaign_api.CampaignResp;
import com.garronia.json_model.register_response.RegiterationResponse;
import com.garronia.json_model.third_party.ThirdPartyOfferWallSequence;
import com.garronia.json_model.user_info.Emails;
import com.garronia.json_model.user_info.PhoneNumbers;
import com.garronia.json_model.user_info.UserInfoResponse;
import com.garronia.json_model.userprofile.UserProfileResp;
import com.garronia.models.EmailPhoneNotifSetting;
import com.garronia.models.EmailPrefUpdateResp;
import com.garronia.models.NetworkOperatorOrCircle;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Each method's return type or Callback type decides which model the response JSON is parsed into.
 */
public interface IMobileCashAPI {

    @FormUrlEncoded
    @POST("/login/")
    LoginResponse loginUser(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/register/")
    RegiterationResponse registerUser(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/getprimarymobile/")
    PhoneNumbers getMobileNumbers(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/savemultiplemobilenumber/verifymobilenumber/")
    BaseError verifyMultiPhSendCode(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/savemultiplemobilenumber/savemultiplemobilenumber/")
    BaseError addPhoneMulti(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/savemultiplemobilenumber/sendverificationcode/")
    BaseError multiPhSendCode(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/getprimaryemail/")
    Emails getEmails(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/savemultipleemail/savemultipleemail/")
    BaseError addMultiMail(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/savemultipleemail/sendverificationemail/")
    BaseError sendVerifyMultiMail(@FieldMap Map params);

    /**
     * The balance loader stores this result in a BaseError-typed variable, so UserBalance must
     * stay assignable to BaseError.
     */
    @FormUrlEncoded
    @POST("/myaccount/userbalance/")
    UserBalance userBalance(@FieldMap Map params);

    /**
     * The daily loader sends this, and the other user endpoints it drives, the map with user_id,
     * oauth and an encrypted banner_size.
     */
    @FormUrlEncoded
    @POST("/dailycheckin/")
    ForcedLogoutCheckAppVersionCurrencyResp dailycheckin(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/rewardapi/")
    RewardResp reward(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/lottery/")
    BaseError lottery(@FieldMap Map params);
    @FormUrlEncoded
    @POST("/checklottery/")
    ForcedLogoutCheckAppVersionCurrencyResp checklottery(@FieldMap Map params);

    /**
     * Asynchronous: the result arrives in the Callback rather than as a return value, so the call
     * does not block its caller.
     */
    @FormUrlEncoded
    @POST("/getcities/")
    void getCities(@FieldMap Map params, Callback<CitiesResp> citiesRespCallback);

    @FormUrlEncoded
    @POST("/phonebook/")
    PhonebookResp phonebook(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/updateDevicePackages/")
    BaseError updateDevicePackages(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/dailykeep/")
    BaseError keep(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/dailyplay/")
    BaseError play(@FieldMap Map param);

    /**
     * The three /campaigns/ methods post to the same path and differ only in the model the
     * response is parsed into, so the method the caller picks decides the result type.
     */
    @FormUrlEncoded
    @POST("/campaigns/")
    CampaignResp campaigns(@FieldMap Map param);
    @FormUrlEncoded
    @POST("/campaigns/")
    CampaignDetailResp campaignsDetail(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/campaigns/")
    CampaignRespActivityResp getActivities(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/referer/")
    BaseError sendReferrerCode(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/thirdpartyofferwall/")
    ThirdPartyOfferWallSequence getThirdPartyGetSeauence(@FieldMap Map param);



    @FormUrlEncoded
    @POST("/appinstall/")
    BaseError appInstall(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/appopen/")
    BaseError appOpen(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/trackuninstallapp/")
    BaseError appUninstall(@FieldMap Map param);


    @FormUrlEncoded
    @POST("/missedcallverification/")
    BaseError missedCallVerifyNumber(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/thirdpartycallback/")
    BaseError sendThirdpartyRewardData(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/banner/")
    BannerResp banner(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/forcedlogout/")
    ForcedLogoutCheckAppVersionCurrencyResp forcedLogout(@FieldMap Map param);

    @POST("/checkappversion/")
    ForcedLogoutCheckAppVersionCurrencyResp checkAppVersion(@Query("app_version") String appVersion);

    /**
     * All three values go in the query string. Both loaders encrypt only country_code.
     */
    @POST("/getcurrency/")
    ForcedLogoutCheckAppVersionCurrencyResp getCurrency(@Query("country_code") String country_code,
                                                        @Query("user_id") String user_id,
                                                        @Query("oauth") String oauth);

    /**
     * Sends a POST with no parameters or body fields.
     */
    @POST("/getcountrycode/")
    CountryCodeResp getCountryCode();

    @FormUrlEncoded
    @POST("/smsverf/")
    SmsVerifyRequestResponse smsVerify(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/getuserinfo/")
    UserInfoResponse getUserInfo(@FieldMap Map param);

    /**
     * Callback-based like getCities. With a void return, nothing is available until the callback
     * runs.
     */
    @FormUrlEncoded
    @POST("/userprofile/set/")
    void userProfileSet(@FieldMap Map param, Callback<BaseError> baseErrorCallback);

    @FormUrlEncoded
    @POST("/userprofile/get/")
    void userProfileGet(@FieldMap Map param, Callback<UserProfileResp> userProfileRespCallback);

    @FormUrlEncoded
    @POST("/resetpassword/sendotp/")
    BaseError requestPassChange(@FieldMap Map bodyParam);

    @FormUrlEncoded
    @POST("/resetpassword/verifyotp/")
    BaseError verifyOptPass(@FieldMap Map bodyParam);

    @FormUrlEncoded
    @POST("/resetpassword/updatepassword/")
    BaseError setNewPass(@FieldMap Map bodyParam);

    @FormUrlEncoded
    @POST("/resetPassword/")
    LoginResponse resetPassword(@FieldMap Map bodyParam);

    @FormUrlEncoded
    @POST("/getgcmid/")
    BaseError sendParseIdToServer(@FieldMap Map bodyParam);

    @FormUrlEncoded
    @POST("/notificationstatus/")
    void notificationStatus(@FieldMap Map bodyParam, Callback<BaseError> baseErrorCallback);

    /**
     * Takes the same form map as dailycheckin but posts to its own path. The daily loader's
     * DAILY_CHECKIN_STATUS mode uses it.
     */
    @FormUrlEncoded
    @POST("/checkdailycheckin/")
    ForcedLogoutCheckAppVersionCurrencyResp dailyCheckInStatus(@FieldMap Map param);

    /**
     * Receives the two-entry UserId/oauth map from the daily loader's SIGN_OUT mode, not the
     * banner-size map.
     */
    @FormUrlEncoded
    @POST("/logout/")
    BaseError logout(@FieldMap Map param);

    /**
     * Paths are sent exactly as written, so this one and the other notification paths keep their
     * lack of a trailing slash.
     */
    @POST("/smsnotification/set")
    void setSMSPrefrence(@Query("user_id")String userId,
                         @Query("oauth")String oauth,
                         @Query("status")String status,
                         Callback<EmailPrefUpdateResp> emailPrefUpdateRespCallback);

    @POST("/smsnotification/get")
    void getSMSPrefrence(@Query("user_id") String userId, @Query("oauth") String oauth, Callback<EmailPhoneNotifSetting> emailPhoneNotifSettingCallback);


    @POST("/myaccount/transactionhistory/")
    void transactionHistory(@Query("user_id") String userId, @Query("oauth") String oauth, Callback<Object> objectCallback);


    @POST("/emailnotification/set")
    void setEmailPrefrence(@Query("user_id")String userId,
                           @Query("oauth")String oauth,
                           @Query("status")String status,
                           Callback<EmailPrefUpdateResp> emailPrefUpdateRespCallback);

    @POST("/emailnotification/get")
    void getEmailPrefrence(@Query("user_id") String userId, @Query("oauth") String oauth, Callback<EmailPhoneNotifSetting> emailPhoneNotifSettingCallback);

    /**
     * InviteCountEarning lives in this package, and its getters turn missing values into "0".
     */
    @POST("/invite")
    void getInviteEarningDetail( @Query("user_id") String userId, @Query("oauth") String oauth, Callback<InviteCountEarning> inviteCountEarningCallback);



    /**
     * Takes only the callback, so no parameters are sent.
     */
    @POST("/networkoperators")
    void getNetworkOperatorDetails(Callback<NetworkOperatorOrCircle> networkOperatorOrCircleCallback);


}
