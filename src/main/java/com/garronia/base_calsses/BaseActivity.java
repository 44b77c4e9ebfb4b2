/*
 * Shared activity base on top of BaseApi that handles fragment navigation into R.id.container,
 * dialog display, menu helpers, a usage-access prompt, a push-message dialog and delivery of
 * incoming SMS codes. Fragments and dialogs are tagged with their class names, and that is how
 * smsReceived later finds OtpCheck, AddPhoneConfirmationDialog or ForgetPassConfirmationFrag to
 * hand them a message. The SmsBroadcast receiver is created in onCreate, registered in onResume
 * and unregistered in onPause, so SMS are handled only while the activity is in the foreground.
 * Once showAppAccessDialog has run, each later onResume shows it again until AppUsageHelper
 * reports that access is allowed.
 */
package com.garronia.base_calsses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.services.AppUsageHelper;
import com.garronia.ui.AddPhoneConfirmationDialog;
import com.garronia.ui.CustomAlertDialog;
import com.garronia.ui.ForgetPassConfirmationFrag;
import com.garronia.ui.MainActivity;
import com.garronia.ui.OtpCheck;
import com.garronia.ui.SubActivity;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.IActionOKCancel;
import com.garronia.utilities.SharedPrefUtils;

public class BaseActivity extends BaseApi {

    /*******************
     * STRINGS
     ********************/
    protected static final String TAG = "SponsorPay";

    /*******************
     * FLAGS
     ********************/
    private boolean showAppUsageDialog;

    /*********************
     * OTHER VARIABLES
     **********************/

    private CustomAlertDialog appUsageAccessDialog;
    /**
     * One receiver instance per activity, reused for every register/unregister pair in onResume
     * and onPause.
     */
    private SmsBroadcast smsBroadcast;
    /**
     * Stays null until assigned elsewhere; setRupeeMenuValue skips all work while it is null.
     */
    protected TextView txtMenu;
    /**
     * Both items may be null, so the show/hide helpers check them before changing visibility.
     */
    protected MenuItem menuShare, menuRupee;

    /*****************
     * DIALOG CALLBACK FOR APP ACCESS
     *************************/
    private IActionOKCancel iAppAccessCallback = new IActionOKCancel() {
        @Override
        public void onActionOk(int id) {
            // Settings.ACTION_USAGE_ACCESS_SETTINGS only exists from Lollipop on, so older devices
            // just record access as allowed without opening any screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If no activity can handle the settings intent, startActivity throws; the
                    // flag records that case instead of crashing.
                    SharedPrefUtils.setAppUsageAccessAllowedActivityNotFound(context, true);
                }
            } else {
                SharedPrefUtils.setAppUsageAccessAllowed(context, true);
            }
        }

        @Override
        public void onActionCancel(int id) {
            // Declining closes this activity, because the dialog is not cancelable and offers no
            // other way out.
            finish();
        }

        @Override
        public void onActionNeutral(int id) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        // CREATOR ignores the parcel and returns the enclosing activity's callback field, and
        // writeToParcel writes nothing, so a restored dialog gets this same listener back.
        public final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public IActionOKCancel createFromParcel(Parcel in) {
                return iAppAccessCallback;
            }

            public IActionOKCancel[] newArray(int size) {
                return new IActionOKCancel[size];
            }
        };
    };



    /**************************
     * INITIALIZATIONS
     ***********************************/
    /*******************
     * STATIC INITIALIZATIONS
     ********************/
    protected static String pushTitle, pushMessage;

    public BaseActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is added to the window, so it comes ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        smsBroadcast=new SmsBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws if the receiver is not currently registered; the catch
            // logs that instead of crashing.
            unregisterReceiver(smsBroadcast);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showAppUsageDialog is set only by showAppAccessDialog, so the prompt reappears on
        // resume, for example after returning from settings without granting access.
        if (showAppUsageDialog
                && !AppUsageHelper.getInstance().isAppUsageAccessAllowed(context))
            showAppAccessDialog();
        // Only broadcasters holding BROADCAST_SMS can deliver to this receiver, and the null
        // handler means onReceive runs on the main thread.
        registerReceiver(smsBroadcast, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                android.Manifest.permission.BROADCAST_SMS, null);
    }



    /*************************
     * FRAGMENT LOAD CODE
     ***************************************/
    public void replaceFragment(String TAG, String BACKSTACK_TAG, boolean addtoBackStack, Bundle bundle) {
        // TAG is both the fragment class name given to Fragment.instantiate and the tag it is
        // added under. Any fragment already holding that tag is removed in its own transaction,
        // then the new instance replaces the container, on the back stack under BACKSTACK_TAG if
        // asked. Example: replaceFragment(OtpCheck.class.getName(), null, false, args) leaves one
        // OtpCheck that checkCurrentFrag can find by its class name.
        FragmentManager manager = getSupportFragmentManager();
        Fragment newFragment = manager.findFragmentByTag(TAG);

        if (newFragment != null)
            manager.beginTransaction().remove(newFragment).commit();

        Fragment fragment = Fragment.instantiate(context, TAG, bundle);
        try {
            if (addtoBackStack)
                manager.beginTransaction().replace(R.id.container, fragment, TAG).addToBackStack(BACKSTACK_TAG).commit();
            else
                manager.beginTransaction().replace(R.id.container, fragment, TAG).commit();
        } catch (Exception e) {
            // A commit after the activity has saved its state throws IllegalStateException; here
            // that ends the activity.
            finish();
        }

    }


    /**
     * Same steps as replaceFragment, with the remove inside the try as well, plus animations in
     * enter, exit, popEnter, popExit order: slide in and out to the left, and back from the right
     * when popped.
     */
    public void replaceFragmentwithAnimmationLeft(String TAG, String BACKSTACK_TAG, boolean addtoBackStack, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment newFragment = manager.findFragmentByTag(TAG);

        try{
            if (newFragment != null)
                manager.beginTransaction().remove(newFragment).commit();

            Fragment fragment = Fragment.instantiate(context, TAG, bundle);

            if (addtoBackStack)
                manager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right).replace(R.id.container, fragment , TAG).addToBackStack(BACKSTACK_TAG).commit();
            else
                manager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right).replace(R.id.container, fragment , TAG).commit();

        } catch (Exception e){
            finish();
        }

    }

    /**
     * This method will open SubActivity,
     * passing <var>bundle</var> as the intent extras.
     */
    public void goToSubActivity(Bundle bundle) {
        // The given bundle becomes the intent extras that SubActivity receives.
        Intent intent = new Intent(context, SubActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    /**
     * Only the entering fragment slides in from the top, and it slides out to the bottom when
     * popped; the zeros mean no animation for the other two steps. With no try here, commit
     * failures reach the caller.
     */
    public void replaceFragmentwithAnimBottom(String TAG, String BACKSTACK_TAG, boolean addtoBackStack, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment newFragment = manager.findFragmentByTag(TAG);

        if (newFragment != null)
            manager.beginTransaction().remove(newFragment).commit();

        Fragment fragment = Fragment.instantiate(context, TAG, bundle);

        if (fragment.getTag() != null)
            manager.popBackStack(fragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

        if (addtoBackStack)
            manager.beginTransaction().setCustomAnimations(R.anim.slide_in_top, 0, 0, R.anim.slide_out_bottom).replace(R.id.container, fragment, TAG).addToBackStack(BACKSTACK_TAG).commit();
        else
            manager.beginTransaction().setCustomAnimations(R.anim.slide_in_top, 0, 0, R.anim.slide_out_bottom).replace(R.id.container, fragment, TAG).commit();
    }

    /*************************
     * showDialog
     ***************************************/
    public void showDialog(DialogFragment dialogFragment, Bundle bundle) {
        // A null bundle leaves the dialog's existing arguments untouched.
        if (bundle != null)
            dialogFragment.setArguments(bundle);
        // Tagging by class name lets checkCurrentFrag(X.class.getName()) find the dialog later.
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getName());
    }


    /**
     * Returns null when no fragment holds the tag.
     */
    protected Fragment getCurrentFrag(String searchFrag) {
        return getSupportFragmentManager().findFragmentByTag(searchFrag);
    }


    /*************************
     * UTILS METHODS
     ***************************************/
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) return false;
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    public int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation;
        // Compares raw display size: 1080x1920 gives portrait, 1920x1080 gives landscape, and
        // equal sides give square.
        if (getOrient.getWidth() == getOrient.getHeight())
            orientation = Configuration.ORIENTATION_SQUARE;
        else {
            if (getOrient.getWidth() < getOrient.getHeight())
                orientation = Configuration.ORIENTATION_PORTRAIT;
            else
                orientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        return orientation;
    }

    protected void showHideRupeeMenu(boolean flag) {
        if (menuRupee != null)
            menuRupee.setVisible(flag);
    }

    public void showHideShareMenu(boolean flag) {
        if (menuShare != null)
            menuShare.setVisible(flag);
    }

    protected void setRupeeMenuValue(final String text) {
        if (txtMenu != null)
            try {
                // Text is shown, with the item, only if it parses to a number greater than zero.
                // Zero, negative, null or non-numeric text leaves the current label unchanged.
                if (Double.parseDouble(text) > 0) {
                    // The label becomes the stored currency symbol followed by HelperClass's
                    // rounded text, and the item is then shown; nothing here hides it again.
                    txtMenu.setText(SharedPrefUtils.getCurrencySymbole(context) + HelperClass.roundPriceValue(text));
                    showHideRupeeMenu(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


    }

    private void smsReceived(String sender, String smsBody){
        // The sender is upper-cased before matching, so "freett" or "MobileCash" also match, as
        // does any sender merely containing either word.
        if (sender.toUpperCase().contains("FREETT") || sender.toUpperCase().contains("MOBILECASH")){
            Fragment otpFrag=checkCurrentFrag(OtpCheck.class.getName());
            Fragment phoneVerifyDialog=checkCurrentFrag(AddPhoneConfirmationDialog.class.getName());
            Fragment forgetPassFrag=checkCurrentFrag(ForgetPassConfirmationFrag.class.getName());
            // Only the first fragment found, in the order OTP, phone confirmation, forgotten
            // password, gets the message.
            if (otpFrag!=null)
                ((OtpCheck)otpFrag).smsReceived(sender,smsBody);
            else if (phoneVerifyDialog!=null)
                ((AddPhoneConfirmationDialog)phoneVerifyDialog).smsReceived(sender,smsBody);
            else if (forgetPassFrag!=null)
                ((ForgetPassConfirmationFrag)forgetPassFrag).smsReceived(sender,smsBody);

        }
    }

    /**
     * Finds fragments added by replaceFragment or showDialog, which tag them with their class
     * names.
     */
    protected Fragment checkCurrentFrag(String searchFrag) {
        return getSupportFragmentManager().findFragmentByTag(searchFrag);
    }



    /*********************
     * SHOW APP ACCESS DIALOG
     ************************************/
    public void showAppAccessDialog() {
        // The flag is set first so onResume keeps re-showing the prompt until access is granted.
        showAppUsageDialog = true;
        // Any earlier dialog is dismissed and dropped, so at most one usage-access dialog is held;
        // dismiss failures are only logged.
        if (appUsageAccessDialog != null) {
            try {
                appUsageAccessDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            appUsageAccessDialog = null;
        }
        String message = getString(R.string.appusage_access_message1);
        appUsageAccessDialog = CustomAlertDialog.newInstance(message, getString(R.string.settings_required1), getString(R.string.allow), null, iAppAccessCallback);
        // Back presses and outside touches do not close it, so only the dialog's buttons reach
        // iAppAccessCallback.
        appUsageAccessDialog.setCancelable(false);

        try {
            appUsageAccessDialog.show(getSupportFragmentManager(), CustomAlertDialog.class.getName());
        } catch (Exception e) {
            // Showing after the state is saved throws; the activity then finishes rather than
            // running without the prompt.
            finish();
        }
    }

    /**
     * Action string that gotoInvite sets on its MainActivity intent.
     */
    protected final String GO_TO_INVITE = "GO_TO_INVITE";

    public void gotoInvite() {
        // CLEAR_TOP with SINGLE_TOP closes activities above an existing MainActivity and delivers
        // this intent to that instance instead of creating a new one.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setAction(GO_TO_INVITE); // A string containing the action name
        startActivity(i);
    }

    /**
     * Inner, not static, so onReceive can call the enclosing activity's smsReceived.
     */
    public class SmsBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            final Bundle bundle = intent.getExtras();
            String msg_from, smsBody;
            String str = "";
            if (bundle != null) {
                //---retrieve the SMS message received---
                final Object[] pdus = (Object[]) bundle.get("pdus");
                if (pdus != null) {
                    // Each PDU is parsed and dispatched on its own, so a multipart SMS reaches
                    // smsReceived once per part with only that part's body.
                    final SmsMessage[] msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        msg_from = msgs[i].getOriginatingAddress();
                        // str collects only sender lines for the log below; message bodies are not
                        // logged.
                        str += "SMS from " + msg_from + " : ";
                        smsBody = msgs[i].getMessageBody();
                        str += "\n";
                        smsReceived(msg_from,smsBody);
                    }

                    //---log the senders of the received messages---
                    Log.d("message",str);
                }
            }
        }
    }


    /*******************
     * PUSH MESSAGE DIALOG & callbacks
     *****************************************/

    /**
     * Show Push Dialog with message and title
     *
     * @return boolean true= if dialogue shown
     * false= if dialogue not shown
     */
    public boolean showPushDialog() {
        // The title and message are static, so one pending push is shared by every activity of
        // this base, and both must be set.
        if (pushTitle != null && pushMessage != null)
            try {
                CustomAlertDialog dialog = CustomAlertDialog.newInstance(pushMessage, pushTitle, getString(R.string.ok_got_it), null, iPushDialogCallback);
                dialog.show(getSupportFragmentManager(), CustomAlertDialog.class.getName());
                // They are cleared only after show succeeds, so a failed show leaves them for the
                // next call, and true means the dialog really appeared.
                pushTitle = null;
                pushMessage = null;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        return false;
    }

    /*****************
     * DIALOG CALLBACK FOR PUSH MESSAGE
     *************************/
    private IActionOKCancel iPushDialogCallback = new IActionOKCancel() {

        @Override
        public void onActionOk(int id) {
            // Pressing OK runs the daily check-in.
            dailyCheckIn();
        }

        @Override
        public void onActionCancel(int id) {

        }

        @Override
        public void onActionNeutral(int id) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public IActionOKCancel createFromParcel(Parcel in) {
                // Like the usage-access callback, it returns this activity's field rather than
                // reading anything from the parcel.
                return iPushDialogCallback;
            }

            public IActionOKCancel[] newArray(int size) {
                return new IActionOKCancel[size];
            }
        };
    };

    public void dailyCheckIn() {
        // Just forwards to the inherited dailyCheckInStatus.
        dailyCheckInStatus();
    }

    /*****************
     * CALLBACKS END
     *************************/


    public void otherOfferWallDataLoad(final Context mContext) {

    }
}
