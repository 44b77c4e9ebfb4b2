/*
 * Shows the account settings screen: the user's phone numbers and emails with their verification
 * state, the SMS and email notification switches, and the language, country and currency.
 * onViewCreated binds the views, then either draws from the static BaseApi.UserInFo cache or
 * starts loader 1 to fetch it, and fires Retrofit calls that read both notification settings and,
 * if not yet cached, the network operator details kept in BaseApi.mNetworkDetails. Taps open
 * dialogs that report back through the two dialogPressOk methods, which start loaders 100 and 103
 * to add a phone or an email. Every server response carries an access token that is written back
 * to SharedPrefUtils before its status code is checked.
 */
package com.garronia.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseApi;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.callback.NewNumberAddCallback;
import com.garronia.json.AddMultiMailDataLoader;
import com.garronia.json.AddNumMultiDataLoader;
import com.garronia.json.IPoJo;
import com.garronia.json.UserInfoDataLoader;
import com.garronia.json_model.BaseError;
import com.garronia.json_model.user_info.Emails;
import com.garronia.json_model.user_info.PhoneNumbers;
import com.garronia.json_model.user_info.SecondaryEmail;
import com.garronia.json_model.user_info.SecondaryMobile;
import com.garronia.json_model.user_info.UserInfoResponse;
import com.garronia.models.AddNewNumParam;
import com.garronia.models.EmailPhoneNotifSetting;
import com.garronia.models.EmailPrefUpdateResp;
import com.garronia.models.NetworkOperatorOrCircle;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.AppUtilityMethods;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This fragment will provide settings details
 *
 */
public class SettingsFrag extends BaseFragment implements View.OnClickListener
                                                            ,NewNumberAddCallback{


    /**
     * Shows the account's own mobile number; it is hidden together with the SMS switch while the
     * primary mobile is unverified.
     */
    private TextView mPhNotify;
    /**
     * Shows the account's own email; it is hidden together with the email switch unless a
     * non-empty primary email is verified.
     */
    private TextView mEmailNotify;
    private TextView mLang;
    private TextView mContry;
    private TextView mCurrency;
    /**
     * Container for the settings content; it stays hidden while loader 1 fetches user info and
     * becomes visible in fillData.
     */
    private LinearLayout mShowLinearData;
    private ProgressBar mProgressbar;
    /**
     * Set to the host activity in onViewCreated. The Retrofit and loader callbacks read it after
     * the request returns, so none of those requests may start before onViewCreated.
     */
    private Context context;
    private TextView permanentPhone;
    /**
     * The activity's layout inflater, used to build one row per phone number or email inside the
     * two list containers.
     */
    private LayoutInflater inflater;
    /**
     * Its initial state comes from the server in getEmailSetting; a tap sends the new state
     * through setEmailSetting.
     */
    private Switch mSwitchEmailPref;
    private Switch mSwitchSMSPref;
    /**
     * Holds one inflated row per phone number. fillPhoneAndEmails() rebuilds it, and a successful
     * add appends a single row to it.
     */
    private LinearLayout listPhoneLinear;
    /**
     * Holds one inflated row per email, filled the same way as the phone list.
     */
    private LinearLayout listEmailLinear;
    private TextView clickAddPhone;
    private TextView clickAddEmail;
    // add new num param
    private AddNewNumParam addNewNumParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Only inflates the layout. View lookup and data loading wait until onViewCreated, where
        // the view already exists.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters below: context and inflater must be set and fetchId must bind the views
        // before fillData or any callback touches them.
        super.onViewCreated(view, savedInstanceState);

         ((BaseActivity) getActivity()).showHideShareMenu(true);

        // Reports this screen to analytics under the fragment's class name.
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(),getClass().toString());

        context= getActivity();

        inflater= (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Binds every view and click listener. The fillData and progress-bar calls that follow
        // would fail on unbound fields without it.
        fetchId(view);

        // Draws right away only if the cached user info has both phone numbers and emails. If
        // either is missing, the whole record is fetched again.
        if(BaseApi.UserInFo!=null&&BaseApi.UserInFo.getPhoneNumbers()!=null&&BaseApi.UserInFo.getEmails()!=null){
            fillData();
        }else {

            // Starts loader 1 with no arguments. While it runs, the content is hidden and the
            // progress bar is shown, until onLoadFinished hides the bar.
            getUserInfoAsyncTask(null);
            mShowLinearData.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.VISIBLE);

        }
        // Both preference reads run whether or not user info was cached. Their callbacks set the
        // switches once the server replies.
        getEmailSetting();
        getSMSSetting();

        // fetch network details from server if not loaded yet
        if (BaseApi.mNetworkDetails==null)
        {
            // Needed before the add-phone dialog can open. onClick calls this again if the cache
            // is still empty when the user taps.
            getNetworkOperatorDetails();
        }
    }

    //----------------------------------------------------------------------------------------------
    /**
     * this method will fetch all the id from xml
     * @param view
     */
    private void fetchId(View view) {

        // Both switches use click listeners rather than checked-change listeners. Only user taps
        // reach setEmailSetting or setSMSSetting, and the programmatic setChecked calls in the
        // preference callbacks send nothing back to the server.
        mSwitchEmailPref=(Switch)view.findViewById(R.id.settings_switch_email_pref);
        mSwitchSMSPref=(Switch)view.findViewById(R.id.settings_switch_sms_pref);
        mSwitchSMSPref.setOnClickListener(this);
        mSwitchEmailPref.setOnClickListener(this);
        listPhoneLinear=(LinearLayout) view.findViewById(R.id.linear_add_phone);
        listEmailLinear=(LinearLayout) view.findViewById(R.id.linear_add_email);
        mProgressbar=(ProgressBar) view.findViewById(R.id.settings_progress);
        mShowLinearData=(LinearLayout) view.findViewById(R.id.linear_show_data);
        mPhNotify=(TextView)view. findViewById(R.id.ph_for_notification);
        mEmailNotify=(TextView)view.findViewById(R.id.email_for_notification);
        mLang=(TextView)view.findViewById(R.id.txt_selected_lang);
        mContry=(TextView)view.findViewById(R.id.txt_selected_Country);
        mCurrency=(TextView)view.findViewById(R.id.txt_selected_currency);
        clickAddPhone=(TextView)view.findViewById(R.id.txt_click_add_new_phone);
        // The two add links share onClick with the switches and the inflated rows, which tells
        // them apart by view id.
        clickAddPhone.setOnClickListener(this);
        clickAddEmail=(TextView)view.findViewById(R.id.txt_click_add_new_email);
        clickAddEmail.setOnClickListener(this);

    }

    //----------------------------------------------------------------------------------------------
    /**
     * this method will set data on the view
     *
     */
    private void fillData(){

        // Callers must have checked that BaseApi.UserInFo and its user record are present. Every
        // field below reads from that object without a null check.
        mShowLinearData.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
        // Rebuilds the phone and email lists and sets the visibility of the notification controls
        // before the plain text fields are filled.
        fillPhoneAndEmails();
        mPhNotify.setText(BaseApi.UserInFo.getUser().getMobileNum());
        mEmailNotify.setText(BaseApi.UserInFo.getUser().getEmail());
        mLang.setText(BaseApi.UserInFo.getUser().getLangName());
        Utils.getCountryNameByPhoneCode(getActivity(), BaseApi.UserInFo.getUser().getCountryCode());
        // Turns the stored phone country code into a country name for display.
        mContry.setText(Utils.getCountryNameByPhoneCode(getActivity(), BaseApi.UserInFo.getUser().getCountryCode()));
        mCurrency.setText(BaseApi.UserInFo.getUser().getCurrency());

    }

    //----------------------------------------------------------------------------------------------
    public void fillPhoneAndEmails(String phone) {
        // verify phone number
        if (BaseApi.UserInFo!=null&&BaseApi.UserInFo.getPhoneNumbers()!=null) {

            // Marks the matching number as verified in the cached record and then redraws both
            // lists from that record. A number that matches neither the primary mobile nor any
            // secondary mobile changes nothing, but the lists are still redrawn.
            PhoneNumbers phoneNumbers=BaseApi.UserInFo.getPhoneNumbers();
            // fill phone number
             if(!phoneNumbers.getPrimaryMobile().equals(phone)){
                 // Scans secondary mobiles in order and stops at the first equal string, so only
                 // one duplicate entry is ever flagged. For "555" with secondaries ["111","555"],
                 // index 1 gets status "Y".
                 for (int i=0;i<phoneNumbers.getSecondaryMobile().size();i++){
                     SecondaryMobile secondaryMobile = phoneNumbers.getSecondaryMobile().get(i);
                     if (secondaryMobile.getSecondaryMobile().equals(phone)) {
                         secondaryMobile.setSecondaryMobileVerificationStatus("Y");
                         break;
                     }
                 }

             }else{
                 // The primary mobile matched, so it is flagged. This also makes the SMS switch
                 // and notification number visible on the redraw below.
                 phoneNumbers.setPrimaryMobileVerificationStatus("Y");
             }
            // Without this redraw the cached status would change but the row would still show the
            // not-verified label.
            fillPhoneAndEmails();
        }
    }

    //----------------------------------------------------------------------------------------------
    private void showHidePhoneNotification(boolean showHide) {
        // Switch and number are always shown or hidden together, so the SMS preference can only be
        // changed once the primary mobile is verified.
        if (showHide){
            mSwitchSMSPref.setVisibility(View.VISIBLE);
            mPhNotify.setVisibility(View.VISIBLE);
        }else{
            mSwitchSMSPref.setVisibility(View.GONE);
            mPhNotify.setVisibility(View.GONE);
        }
    }

    //----------------------------------------------------------------------------------------------
    private void showHideEmailNotification(boolean showHide) {
        // Same pairing for email: the email preference is reachable only when the primary email is
        // verified.
        if (showHide){
            mSwitchEmailPref.setVisibility(View.VISIBLE);
            mEmailNotify.setVisibility(View.VISIBLE);
        }else{
            mSwitchEmailPref.setVisibility(View.GONE);
            mEmailNotify.setVisibility(View.GONE);
        }
    }

    //----------------------------------------------------------------------------------------------
    /**
     * this method will fill all phone numbers and emails on the view
     */
    private void fillPhoneAndEmails() {
        // Clearing both containers first keeps repeated calls from stacking duplicate rows.
        listPhoneLinear.removeAllViews();
        listEmailLinear.removeAllViews();
        // fill phone number
        if (BaseApi.UserInFo != null && BaseApi.UserInFo.getPhoneNumbers() != null)
        {
            PhoneNumbers phoneNumbers=BaseApi.UserInFo.getPhoneNumbers();

            // A status of "Y" in any case counts as verified. Any other value, such as "N", hides
            // the SMS controls.
            if(phoneNumbers.getPrimaryMobileVerificationStatus().equalsIgnoreCase("Y")){
                showHidePhoneNotification(true);
            }else{
                showHidePhoneNotification(false);
            }

            // The primary mobile row is always drawn first, even when it is an empty string, and
            // the secondary numbers follow in list order.
            inflatePhoneView(phoneNumbers.getPrimaryMobile(),phoneNumbers.getPrimaryMobileVerificationStatus());
            for (int i=0;i<phoneNumbers.getSecondaryMobile().size();i++){
                SecondaryMobile secondaryMobile = phoneNumbers.getSecondaryMobile().get(i);
                inflatePhoneView(secondaryMobile.getSecondaryMobile(),secondaryMobile.getSecondaryMobileVerificationStatus());
            }
        }else{
            showHidePhoneNotification(false);
        }

        // fill emails
        if (BaseApi.UserInFo != null && BaseApi.UserInFo.getEmails() != null)
        {
            Emails emails=BaseApi.UserInFo.getEmails();
            // An empty primary email gets no row and hides the email controls. Unlike the primary
            // mobile, it is only drawn when non-empty.
            if(!emails.getPrimaryEmail().equals("")){
                if(emails.getPrimaryEmailVerificationStatus().equalsIgnoreCase("Y")){
                    showHideEmailNotification(true);
                }else{
                    showHideEmailNotification(false);
                }
                inflateMailView(emails.getPrimaryEmail(),emails.getPrimaryEmailVerificationStatus());
            }else{
                showHideEmailNotification(false);
            }
            // Secondary emails are drawn whether or not a primary email exists.
            for (int i=0;i<emails.getSecondaryEmail().size();i++){
                SecondaryEmail secondaryEmail = emails.getSecondaryEmail().get(i);
                inflateMailView(secondaryEmail.getSecondaryEmail(),secondaryEmail.getSecondaryEmailVerificationStatus());
            }
        }else{
            showHideEmailNotification(false);
        }
    }

    //----------------------------------------------------------------------------------------------
    /**
     * this loader will fetch user info
     * @param savedInstanceState
     */
    public void getUserInfoAsyncTask(Bundle savedInstanceState) {
        // restartLoader drops any earlier loader with id 1 and its results, and forceLoad starts
        // the load at once. Each call therefore triggers a fresh request.
        getActivity().getSupportLoaderManager()
                .restartLoader(1, savedInstanceState, getuserInfoCallBack()).forceLoad();
    }

    //----------------------------------------------------------------------------------------------
    /**
     * callback interface for the user info task
     * @return
     */
    public LoaderManager.LoaderCallbacks<UserInfoResponse> getuserInfoCallBack() {

        return new LoaderManager.LoaderCallbacks<UserInfoResponse>() {

            @Override
            public Loader<UserInfoResponse> onCreateLoader(int id, Bundle args) {

                // The loader ignores the id and the bundle passed to it.
                return new UserInfoDataLoader(getActivity());
            }

            @Override
            public void onLoadFinished(Loader<UserInfoResponse> loader,
                    UserInfoResponse data) {
                // The progress bar is hidden before the result is checked, so it disappears on
                // failure too. On failure the content container stays hidden.
                mProgressbar.setVisibility(View.GONE);
                if (data != null) {

                    // The token and the user record are stored even when the status code is not
                    // "200". The cache is replaced by whatever the server returned.
                    SharedPrefUtils.setAccessToken(context,data.getoAuth());
                    BaseApi.UserInFo=data;

                    // Status codes arrive as strings, so an exact "200" match is required here.
                    if (data.getStatusCode().equals("200")){
                        // fill data
                        fillData();
                    }else {
                        HelperClass.showSimpleAlertDialog(getActivity(), data.getMessage(), null);
                    }

                } else {

                    Toast.makeText(getActivity(), getActivity()
                            .getString(R.string.response_error),
                            Toast.LENGTH_SHORT).show();
                }
                // Destroying the loader after delivery keeps it from handing the same result to
                // this callback again on a later configuration or restart.
                getActivity().getSupportLoaderManager().destroyLoader(1);
            }

            @Override
            public void onLoaderReset(Loader<UserInfoResponse> loader) {

                // The reset can come after the fragment has left its activity, so the activity is
                // checked before it is used.
                if (getActivity() != null) {
                    getActivity().getSupportLoaderManager().destroyLoader(1);
                }
            }
        };

    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_click_add_new_phone:
                // click to add new phone number


                if(BaseApi.UserInFo!=null){

                    // The add-phone dialog opens only when both the user record and the network
                    // operator list are cached. Otherwise the missing piece is requested and the
                    // user has to tap again once it arrives.
                    if (BaseApi.mNetworkDetails!=null)
                    {
                        AddPhoneDialog dialog = new AddPhoneDialog();
                        Bundle bundle=new Bundle();
                        // The fragment itself is passed as the callback, so the dialog's OK ends
                        // up in dialogPressOk(AddNewNumParam) here.
                        bundle.putParcelable("mCallBack", SettingsFrag.this);
                        dialog.setArguments(bundle);
                        // Non-cancelable dialogs can only be closed through their own buttons, not
                        // with back or an outside touch.
                        dialog.setCancelable(false);
                        dialog.show(getFragmentManager(), AddPhoneDialog.class.getName());
                    }else{

                        // call again get Network service
                        getNetworkOperatorDetails();
                    }

                }else {
                    getUserInfoAsyncTask(null);
                }


                break;

            // Adding an email needs no cached data, unlike adding a phone.
            case R.id.txt_click_add_new_email:
                // click to add new email
                AddNewEmailDialog dialog = new AddNewEmailDialog();
                Bundle bundle=new Bundle();
                bundle.putParcelable("mCallBack", SettingsFrag.this);
                dialog.setArguments(bundle);
                dialog.setCancelable(false);
                dialog.show(getFragmentManager(), AddNewEmailDialog.class.getName());

                break;

            // The switch has already toggled when the click arrives, so isChecked is the new
            // state, sent as 1 for on and 0 for off.
            case R.id.settings_switch_sms_pref:
                // change phone notification pref
                setSMSSetting(((Switch)v).isChecked() ? 1 : 0);
                break;

            case R.id.settings_switch_email_pref:
                // change email notification pref
                setEmailSetting(((Switch)v).isChecked() ? 1 : 0);
                break;

            // Every email row is clickable, verified or not (see inflateMailView). The row's tag
            // holds the address shown in it.
            case R.id.mail_inflate:
                // show dialog for email varification

                String email= (String)v.getTag(R.string.mail_row_tag);

                AddEmailConfirmDialog mailConfirmDialog = new AddEmailConfirmDialog();
                Bundle bundleMailRow=new Bundle();
                bundleMailRow.putString("mail",email);
                mailConfirmDialog.setArguments(bundleMailRow);
                mailConfirmDialog.setCancelable(false);
                mailConfirmDialog.show(getFragmentManager(), AddEmailConfirmDialog.class.getName());


                break;

            // Only unverified phone rows reach this case, because inflatePhoneView attaches the
            // listener only to them. They reuse the same tag key as email rows.
            case R.id.phone_inflate:
                // show dialog for ph varification

                String phone= (String)v.getTag(R.string.mail_row_tag);
                ((BaseApi)getActivity()).sendCodeMultiPhAsyncTask(phone);

                // A code is requested through the activity first, which must be a BaseApi for the
                // cast to succeed, and then the dialog for entering it is shown with the number.
                AddPhoneConfirmationDialog phoneConfirmationDialog = new AddPhoneConfirmationDialog();
                Bundle bundlePhoneRow=new Bundle();
                bundlePhoneRow.putString("phone",phone);
                phoneConfirmationDialog.setArguments(bundlePhoneRow);
                phoneConfirmationDialog.setCancelable(false);
                phoneConfirmationDialog.show(getFragmentManager(), AddPhoneConfirmationDialog.class.getName());


                break;

        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void dialogPressOk(AddNewNumParam phone) {
        // Called by AddPhoneDialog's OK. It only starts the add request, and the list changes only
        // after a successful response.
        multiPhAddAsyncTask(phone);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void dialogPressOk(String email) {
        // Called by AddNewEmailDialog's OK. It starts loader 103 for the given address.
        addMultiMailAsyncTask(email);
    }

    //----------------------------------------------------------------------------------------------
    /**
     * this method will inflate view to add new phone number
     * @param mPh
     */
    private void inflatePhoneView(String mPh,String varificationStatus){

        // Inflated with no parent, so the row is attached only by the addView at the end.
        View linear=inflater.inflate(R.layout.row_phone_inflate, null);
        LinearLayout lnr= (LinearLayout) linear.findViewById(R.id.phone_inflate);
        TextView offerTxt = (TextView)linear. findViewById(R.id.txt_phone);

        TextView txtNotVarified = (TextView)linear. findViewById(R.id.txt_not_verify);
        ImageView imgVarify = (ImageView)linear. findViewById(R.id.img);

        // A verified number shows the check image and is not clickable. An unverified one shows
        // the label and carries its number as a tag, so onClick can request a code for it.
        if(varificationStatus.equalsIgnoreCase("Y")){
            imgVarify.setVisibility(View.VISIBLE);
            txtNotVarified.setVisibility(View.GONE);
        }else {
            imgVarify.setVisibility(View.GONE);
            txtNotVarified.setVisibility(View.VISIBLE);

            lnr.setTag(R.string.mail_row_tag,mPh);
            lnr.setOnClickListener(this);
        }

        offerTxt.setText(mPh);

        listPhoneLinear.addView(linear);

    }

    //----------------------------------------------------------------------------------------------
    /**
     * this method will inflate view to add new email number
     * @param mMail
     */
    private void inflateMailView(String mMail,String varificationStatus){
        View linear=inflater.inflate(R.layout.row_mail_inflate, null);
        LinearLayout lnr= (LinearLayout) linear.findViewById(R.id.mail_inflate);
        TextView offerTxt = (TextView)linear. findViewById(R.id.txt_mail);


        TextView txtNotVarified = (TextView)linear. findViewById(R.id.txt_not_verify);
        ImageView imgVarify = (ImageView)linear. findViewById(R.id.img);

        // The status here only switches between the image and the label. Unlike phone rows, the
        // tag and click listener are set for every email.
        if(varificationStatus.equalsIgnoreCase("Y")){
            imgVarify.setVisibility(View.VISIBLE);
            txtNotVarified.setVisibility(View.GONE);
        }else {
            imgVarify.setVisibility(View.GONE);
            txtNotVarified.setVisibility(View.VISIBLE);
        }


        lnr.setTag(R.string.mail_row_tag,mMail);
        lnr.setOnClickListener(this);
        offerTxt.setText(mMail);

        listEmailLinear.addView(linear);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {
        // Required by Parcelable, which the fragment must be so it can go into the dialog argument
        // bundles in onClick. It reports no special contents.
        return 0;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    //----------------------------------------------------------------------------------------------
    /**
     * This method will perform email preference get request
     * to webservice
     */
    void getEmailSetting() {
        // The reply arrives on the callback after the fragment may have been detached, which the
        // getActivity check below covers.
        RestAdaptorFactory.getRestAdapter(getActivity()).getEmailPrefrence(SharedPrefUtils.getAccessToken(getActivity()),SharedPrefUtils.getAccessToken(context), new Callback<EmailPhoneNotifSetting>() {
            @Override
            public void success(EmailPhoneNotifSetting emailPhoneNotifSetting, Response response) {
                if (getActivity()!=null&&emailPhoneNotifSetting!=null){
                    SharedPrefUtils.setAccessToken(context,emailPhoneNotifSetting.getoAuth());
                    // A non-"200" reply still updates the token but leaves the switch as it was.
                    // Failures are ignored silently, so the switch keeps its layout default.
                    if (emailPhoneNotifSetting.getStatusCode().equalsIgnoreCase("200"))
                        if(mSwitchEmailPref!=null)
                            mSwitchEmailPref.setChecked(emailPhoneNotifSetting.getEmailNotificationStatus());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    /**
     * This method sets email preference response to webservice
     * @param checked value
     */
    void setEmailSetting(int checked) {
        // The flag is sent as the string "1" or "0", encrypted by Encrypt before it goes out.
        RestAdaptorFactory.getRestAdapter(getActivity()).setEmailPrefrence(SharedPrefUtils.getAccessToken(getActivity()),SharedPrefUtils.getAccessToken(context), Encrypt.encrypt(String.valueOf(checked)),
                new Callback<EmailPrefUpdateResp>() {
                    @Override
                    public void success(EmailPrefUpdateResp emailPrefUpdateResp, Response response) {
                        if (getActivity()!=null&&emailPrefUpdateResp!=null){
                            SharedPrefUtils.setAccessToken(context,emailPrefUpdateResp.getoAuth());
                            // A successful update clears the cached user record. The next
                            // onViewCreated then refetches it, and until then the add-phone link
                            // requests user info instead of opening its dialog.
                            if (emailPrefUpdateResp.getStatusCode().equalsIgnoreCase("200"))
                                BaseApi.UserInFo=null;
                        }


                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                });
    }

    //----------------------------------------------------------------------------------------------
    /**
     * This method will perform sms preference get request
     * to webservice
     */
    void getSMSSetting() {
        // Same flow as getEmailSetting, but it reads the SMS flag into the SMS switch.
        RestAdaptorFactory.getRestAdapter(getActivity()).getSMSPrefrence(SharedPrefUtils.getAccessToken(getActivity()),SharedPrefUtils.getAccessToken(context), new Callback<EmailPhoneNotifSetting>() {
            @Override
            public void success(EmailPhoneNotifSetting emailPhoneNotifSetting, Response response) {
                if (getActivity()!=null&&emailPhoneNotifSetting!=null){
                    SharedPrefUtils.setAccessToken(context,emailPhoneNotifSetting.getoAuth());
                    if (emailPhoneNotifSetting.getStatusCode().equalsIgnoreCase("200"))
                        if(mSwitchSMSPref!=null)
                            mSwitchSMSPref.setChecked(emailPhoneNotifSetting.getSmsNotificationStatus());

                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    /**
     * This method sets SMS preference response to webservice
     * @param checked value
     */
    void setSMSSetting(int checked) {
        RestAdaptorFactory.getRestAdapter(getActivity()).setSMSPrefrence(SharedPrefUtils.getAccessToken(getActivity()),SharedPrefUtils.getAccessToken(context), Encrypt.encrypt(String.valueOf(checked)),
                new Callback<EmailPrefUpdateResp>() {
                    @Override
                    public void success(EmailPrefUpdateResp emailPrefUpdateResp, Response response) {
                        if (getActivity()!=null&&emailPrefUpdateResp!=null){
                            SharedPrefUtils.setAccessToken(context,emailPrefUpdateResp.getoAuth());
                            // As with email, a successful change clears BaseApi.UserInFo so the
                            // user record is loaded again on the next visit.
                            if (emailPrefUpdateResp.getStatusCode().equalsIgnoreCase("200"))
                                BaseApi.UserInFo=null;
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                });
    }

    /**
     * Reads the network operator details through the context field, so it must run after
     * onViewCreated. A successful reply is cached in BaseApi.mNetworkDetails, and a failure is
     * only logged, leaving the cache empty.
     */
    void getNetworkOperatorDetails() {
        RestAdaptorFactory.getRestAdapter(context).getNetworkOperatorDetails(new Callback<NetworkOperatorOrCircle>() {
            @Override
            public void success(NetworkOperatorOrCircle networkOperatorOrCircle, Response response) {
                // The cache is static, so any later instance of this fragment skips the request in
                // onViewCreated.
                BaseApi.mNetworkDetails=networkOperatorOrCircle;
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("error", retrofitError.getMessage());
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    /**
     * this loader will add new email
     * @param mail
     */
    public void addMultiMailAsyncTask(String mail) {
        // The progress bar appears over the list while the request runs, and onLoadFinished hides
        // it.
        mProgressbar.setVisibility(View.VISIBLE);
        getActivity().getSupportLoaderManager()
                .restartLoader(103, null, addMultiMailCallBack(mail)).forceLoad();
    }

    //----------------------------------------------------------------------------------------------
    /**
     * addMultiMailCallBack interface for add email task
     * @param mail
     * @return
     */
    private LoaderManager.LoaderCallbacks<IPoJo> addMultiMailCallBack(final String mail) {

        // Each call builds a new callback that captures the address, so restarting loader 103
        // binds the loader to the latest address.
        return new LoaderManager.LoaderCallbacks<IPoJo>() {

            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new AddMultiMailDataLoader(context,mail);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader,
                    IPoJo data) {
                mProgressbar.setVisibility(View.GONE);
                // Only BaseError results carry a token and status. Any other type, or null, counts
                // as a failed response.
                if (data != null&&data instanceof BaseError) {
                    // set accessToken
                    SharedPrefUtils.setAccessToken(context,((BaseError)data).getoAuth());
                    if (((BaseError)data).getStatusCode().equals("200")){
                        // On success the new address is added locally as unverified ("N") rather
                        // than by refetching user info.
                        SecondaryEmail secondaryEmail=new SecondaryEmail();
                        secondaryEmail.setSecondaryEmail(mail);
                        secondaryEmail.setSecondaryEmailVerificationStatus("N");

                        // The cached record is updated only if it already holds emails. The row is
                        // appended either way.
                        if(BaseApi.UserInFo!=null&&BaseApi.UserInFo.getEmails()!=null)
                            BaseApi.UserInFo.getEmails().getSecondaryEmail().add(secondaryEmail);

                        // Appending one row keeps the existing rows. A later fillPhoneAndEmails()
                        // redraw rebuilds all of them from the cache.
                        inflateMailView(secondaryEmail.getSecondaryEmail(),secondaryEmail.getSecondaryEmailVerificationStatus());

                        AppUtilityMethods.showMsgToastShort(context, ((BaseError) data).getMessage());
                    }else
                        HelperClass.showSimpleAlertDialog(context, ((BaseError) data).getMessage(), null);

                } else {

                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                // Loader 103 is destroyed after every result, so the next add starts fresh.
                getActivity().getSupportLoaderManager().destroyLoader(103);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                // This callback does not check getActivity before using it, unlike the one for
                // user info.
                getActivity().getSupportLoaderManager().destroyLoader(103);
            }
        };
    }

    //----------------------------------------------------------------------------------------------
    /**
     * this loader will add a new phone number
     * @param addNewNumParam
     */
    public void multiPhAddAsyncTask(AddNewNumParam addNewNumParam) {
        // Same pattern as addMultiMailAsyncTask, but with loader 100 and the full add-number
        // parameters from the dialog.
        mProgressbar.setVisibility(View.VISIBLE);
        getActivity().getSupportLoaderManager()
                .restartLoader(100, null, multiPhAddCallBack(addNewNumParam)).forceLoad();
    }

    //----------------------------------------------------------------------------------------------
    /**
     * multiPhAddCallBack interface for add phone number task
     * @param addNewNumParam
     * @return
     */
    private LoaderManager.LoaderCallbacks<IPoJo> multiPhAddCallBack(final AddNewNumParam addNewNumParam) {

        return new LoaderManager.LoaderCallbacks<IPoJo>() {

            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                // The loader gets the whole parameter object, while only its mobile number is used
                // again on success.
                return new AddNumMultiDataLoader(context,addNewNumParam);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader,
                    IPoJo data) {
                mProgressbar.setVisibility(View.GONE);

                if(data!=null&&data instanceof BaseError){
                    SharedPrefUtils.setAccessToken(context, ((BaseError)data).getoAuth());

                    // On "200" the number is appended as an unverified secondary mobile. Its row
                    // gets a click listener, so tapping it requests a verification code.
                    if (((BaseError)data).getStatusCode().equals("200")){

                        SecondaryMobile secondaryMobile=new SecondaryMobile();
                        secondaryMobile.setSecondaryMobile(addNewNumParam.getMobile());
                        secondaryMobile.setSecondaryMobileVerificationStatus("N");
                        // As with email, the cached record is updated only when phone numbers are
                        // present, while the row below is added in every success case.
                        if (BaseApi.UserInFo!=null&&BaseApi.UserInFo.getPhoneNumbers()!=null)
                            BaseApi.UserInFo.getPhoneNumbers().getSecondaryMobile().add(secondaryMobile);
                        inflatePhoneView(secondaryMobile.getSecondaryMobile()
                                ,secondaryMobile.getSecondaryMobileVerificationStatus());

                        AppUtilityMethods.showMsgToastShort(context, ((BaseError) data).getMessage());
                    }else {
                        // A reply with any other status shows the server's message in an alert,
                        // and the list stays unchanged.
                        HelperClass.showSimpleAlertDialog(context, ((BaseError) data).getMessage(), null);
                    }

                } else {

                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                // Destroying loader 100 here keeps a finished add from being delivered again.
                getActivity().getSupportLoaderManager().destroyLoader(100);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getActivity().getSupportLoaderManager().destroyLoader(100);
            }
        };
    }

    //----------------------------------------------------------------------------------------------
}
