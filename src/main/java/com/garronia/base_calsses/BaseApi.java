/*
 * Base activity that sends the app's server requests and turns each result into dialogs, fragment
 * updates or a logout. The requests cover rewards, daily check-in, lottery, banners, phone and
 * mail verification, the version and forced-logout checks, lookup data and the user profile. Most
 * of them go through the support LoaderManager: a public method restarts a loader under a fixed
 * id, and a private factory builds the callbacks that create a data loader for a request key. Each
 * onLoadFinished then saves the returned token, reacts to the string status code and destroys that
 * loader id. The profile and city calls use Retrofit callbacks instead. Dialog chains pass through
 * IActionOKCancel fields, and isPaused guards most of the UI work done after a response.
 */
package com.garronia.base_calsses;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.garronia.R;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json.DailyCheckInRewardAPIDataLoader;
import com.garronia.json.IMobileCashAPI;
import com.garronia.json.IPoJo;
import com.garronia.json.MultiPhSendCodeDataLoader;
import com.garronia.json.SendVerifyMultiMailDataLoader;
import com.garronia.json.VerifyMissedCallPhDataLoader;
import com.garronia.json.VerifyMultiPhDataLoader;
import com.garronia.json_model.BannerResp;
import com.garronia.json_model.BaseError;
import com.garronia.json_model.CountryCode.CountryCodeResp;
import com.garronia.json_model.ForcedLogoutCheckAppVersionCurrencyResp;
import com.garronia.json_model.RewardResp;
import com.garronia.json_model.cities.CitiesResp;
import com.garronia.json_model.register_response.RegiterationResponse;
import com.garronia.json_model.user_info.UserInfoResponse;
import com.garronia.json_model.userprofile.User;
import com.garronia.json_model.userprofile.UserProfileResp;
import com.garronia.models.NetworkOperatorOrCircle;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.ui.BannerDialog;
import com.garronia.ui.CustomAlertDialog;
import com.garronia.ui.CustomBlackDialog;
import com.garronia.ui.DailyCheckInDialog;
import com.garronia.ui.HomeFragment;
import com.garronia.ui.LoginActivity;
import com.garronia.ui.LoginFragment;
import com.garronia.ui.LotteryDialog;
import com.garronia.ui.MainActivity;
import com.garronia.ui.NewOffersCont;
import com.garronia.ui.NewOffersTabFrag;
import com.garronia.ui.OtpCheck;
import com.garronia.ui.ProfileFragment;
import com.garronia.ui.SettingsFrag;
import com.garronia.utilities.AppUtilityMethods;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.FileOperations;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.IActionOKCancel;
import com.garronia.utilities.IntentHelper;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseApi extends AppCompatActivity {
    /**
     * Never assigned in this class, yet every loader, preference, toast and dialog call below
     * reads it, so a subclass must set it before any of those methods run. Several branches also
     * cast it to MainActivity or LoginActivity, so those branches only work when this activity is
     * one of them.
     */
    protected Context context;
    /**
     * True between onPause and onResume. Runnables and loader callbacks check it before showing
     * dialogs, because a fragment transaction committed after the state is saved throws an
     * IllegalStateException.
     */
    private boolean isPaused;
    /**
     * Static, so one value is shared by every activity built on this class and outlives any single
     * instance; logout sets it back to null.
     */
    public static UserInfoResponse UserInFo;
    public static NetworkOperatorOrCircle mNetworkDetails;
    /**
     * Created in onCreate and used by showRatingDialog and dailyCheckInStatus, so neither may run
     * before onCreate has finished.
     */
    private Handler handler;
    /**
     * Read by the post check-in and post lottery callbacks to decide whether to ask for a rating.
     * It is reset to false once that prompt is scheduled, and also on logout.
     */
    protected static boolean friendInviteEarn = false;
    /**
     * Static profile filled by a 200 from getProfile. setProfile clears it after a successful save
     * so the old values are not shown again, and logout clears it as well.
     */
    public static User user;
    /**
     * City names from the last successful getCities call for the stored country code;
     * ProfileFragment is told through citiesFetched after each update.
     */
    public static List<String> cityname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so the runnables posted to it run on the UI thread.
        handler = new Handler();
    }

    public void logout() {
        try {
            // The static session fields and the stored id and token are cleared. Inside
            // LoginActivity its back stack is cleared and the chooser shown; anywhere else
            // LoginActivity is opened.
            UserInFo = null;
            user = null;
            friendInviteEarn = false;
            SharedPrefUtils.setUserId(context, "");
            SharedPrefUtils.setAccessToken(context, "");
            // Inside LoginActivity the current screen stays open and only its fragments change;
            // finish is used only in the other branch.
            if (context instanceof LoginActivity) {
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    getSupportFragmentManager().popBackStack();
                }
                ((LoginActivity) context).NavigateToLoginFrag();
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                // SINGLE_TOP reuses LoginActivity when it is already at the top of the task
                // instead of stacking a second copy on it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Finishing the current activity keeps the logged-out screen from staying under
                // LoginActivity in the back stack.
                finish();
            }

        } catch (Exception e) {
            // An exception here is only printed, so any fields cleared before it stay cleared and
            // the rest of the steps are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Callback for the rate-us prompt. OK stores the rated flag and opens the store page, which
     * stops the prompts that test only that flag. Cancel and neutral do nothing, so the prompt can
     * appear again later.
     */
    protected IActionOKCancel iRatUsCallback = new IActionOKCancel() {
        public void onActionOk(int requestCode) {
            SharedPrefUtils.setAppRatedStatus(context, true);
            IntentHelper.getInstance().showAppInPlayStore(context);
        }

        public void onActionCancel(int requestCode) {

        }

        public void onActionNeutral(int requestCode) {

        }

        // Both Parcelable methods are empty: nothing is written to a parcel, so this callback
        // carries no state through one.
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel in, int flags) {
        }
    };

    protected void showRatingDialog() {
        // The prompt waits 3000 ms. isPaused is read when the runnable fires, not when it is
        // posted, so leaving the screen within those three seconds drops the prompt.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPaused)
                    try {
                        // The title argument is null and the two buttons read rate us and cancel;
                        // the user's choice goes to iRatUsCallback.
                        CustomAlertDialog rateUsDialog = CustomAlertDialog.newInstance(getString(R.string.rate_us_message),
                                null, getString(R.string.rate_us),
                                getString(R.string.lbl_cancel), iRatUsCallback);
                        rateUsDialog.show(getSupportFragmentManager(), CustomAlertDialog.class.getName());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, 3000);
    }

    public void showBanner(BannerResp bannerResp) {
        // Nothing happens unless the response asks for display and carries an image path. The
        // image is loaded first, and the dialog opens only after that load completes.
        if (bannerResp.getBannerDisplay() && bannerResp.getBannerImagePath() != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadImage(bannerResp.getBannerImagePath(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                // A failed image load is ignored, so no banner appears and no message is shown.
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    try {
                        // The dialog opens 100 ms after the load completes, in a posted runnable,
                        // and the pause check runs at that moment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isPaused) {
                                        // Only the image path is handed to BannerDialog, not the
                                        // loaded bitmap.
                                        BannerDialog dialog = BannerDialog.newInstance(bannerResp.getBannerImagePath());
                                        dialog.show(getSupportFragmentManager(), BannerDialog.class.getName());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A cancelled load is also ignored.
                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });


        }
    }

    public void callDailyCheckInAsyncTask() {
        // Starts the daily check-in request under loader id 11. restartLoader drops any loader
        // already running under that id, and forceLoad starts the request at once.
        getSupportLoaderManager().restartLoader(11, null, getDailyCheckInCallBack()).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getDailyCheckInCallBack() {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                // The string key selects the request inside the loader. The same loader class
                // serves check-in, reward, banner, lottery, sign-out, version, force-logout,
                // lookup and status calls, each under its own key.
                return new DailyCheckInRewardAPIDataLoader(context, "DAILY_CHECK_IN_API");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof ForcedLogoutCheckAppVersionCurrencyResp) {
                    final ForcedLogoutCheckAppVersionCurrencyResp baseError = (ForcedLogoutCheckAppVersionCurrencyResp) data;
                    // The token from the response replaces the stored one before the status is
                    // read, so an error response also refreshes it.
                    SharedPrefUtils.setAccessToken(context, baseError.getoAuth());
                    // The status is compared as a string. "429" ends the session through logout
                    // and returns at once. "400" is the branch that shows the check-in result
                    // dialog and then refreshes rewards. Any other code shows the server's
                    // message.
                    if (baseError.getStatusCode().equals("429")) {
                        logout();
                        return;
                    } else if (baseError.getStatusCode().equals("400")) {
                        // The dialog opens 100 ms later, only if the screen is not paused at that
                        // moment. The reward refresh below starts at once rather than after the
                        // dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isPaused) {
                                        // Passes the message, earning status and lock flag;
                                        // iDailyCheckInPostCallback decides what happens when the
                                        // user closes it.
                                        DailyCheckInDialog.newInstance(baseError.getMessage(),
                                                baseError.getDailyCheckInEarningStatus(),
                                                iDailyCheckInPostCallback, baseError.isDailyCheckInLocked()).show(getSupportFragmentManager(), DailyCheckInDialog.class.getName());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 100);
                        callRewardAsyncTask();
                    } else {
                        HelperClass.showSimpleAlertDialog(context, baseError.getMessage(), null);
                    }
                } else {
                    // A null response or one of another type only shows a short error toast.
                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                // Destroying id 11 after handling the result means the next
                // callDailyCheckInAsyncTask builds a fresh loader instead of getting this result
                // again.
                getSupportLoaderManager().destroyLoader(11);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                // A reset also destroys id 11, leaving no loader under that id.
                getSupportLoaderManager().destroyLoader(11);
            }
        };
    }

    /**
     * Attached to the daily check-in invitation shown by dailyCheckInStatus. OK sends the check-in
     * request; cancel and neutral do nothing.
     */
    protected IActionOKCancel iDailyCheckInCallback = new IActionOKCancel() {
        // createFromParcel returns this activity's own callback field instead of reading the
        // parcel, and newArray only sizes an array. writeToParcel below writes nothing.
        public final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public IActionOKCancel createFromParcel(Parcel in) {
                return iDailyCheckInCallback;
            }

            public IActionOKCancel[] newArray(int size) {
                return new IActionOKCancel[size];
            }
        };

        public void onActionOk(int requestCode) {
            callDailyCheckInAsyncTask();
        }

        public void onActionCancel(int requestCode) {

        }

        public void onActionNeutral(int requestCode) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel in, int flags) {
        }
    };


    /**
     * Runs when the check-in result dialog closes. OK and cancel both try the lottery invitation
     * first, and a rating prompt follows only when that invitation is not counted as shown. On OK
     * the prompt needs the app to be unrated; on cancel it needs friendInviteEarn.
     */
    protected IActionOKCancel iDailyCheckInPostCallback = new IActionOKCancel() {
        public final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public IActionOKCancel createFromParcel(Parcel in) {
                return iDailyCheckInPostCallback;
            }

            public IActionOKCancel[] newArray(int size) {
                return new IActionOKCancel[size];
            }
        };

        public void onActionOk(int requestCode) {
            if (!showLotteryDialog()) {
                if (!SharedPrefUtils.getAppRatedStatus(context)) {
                    showRatingDialog();
                }
            }
        }

        public void onActionCancel(int requestCode) {
            if (!showLotteryDialog()) {
                if (friendInviteEarn) {
                    showRatingDialog();
                    // Clearing the flag after scheduling the prompt means one set of
                    // friendInviteEarn gives one rating prompt.
                    friendInviteEarn = false;
                }
            }
        }

        public void onActionNeutral(int requestCode) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel in, int flags) {
        }
    };

    public void callRewardAsyncTask() {
        // Reward request under loader id 12; a "400" check-in result also starts it.
        getSupportLoaderManager().restartLoader(12, null, getRewardCallBack()).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getRewardCallBack() {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(context, "REWARD_API");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof RewardResp) {
                    RewardResp rewardResp = (RewardResp) data;
                    // As in every loader result here, the returned token is stored before the
                    // status is checked.
                    SharedPrefUtils.setAccessToken(context, rewardResp.getoAuth());
                    if (rewardResp.getStatusCode().equals("429")) {
                        logout();
                        return;
                    } else if (rewardResp.getStatusCode().equals("200")) {
                        // The 200 branch touches the UI and MainActivity only while the screen is
                        // resumed; a result that arrives while paused is dropped after the token
                        // update.
                        if (!isPaused) {
                            try {
                                if (rewardResp.getTotalEarning() != null) {
                                    // For example, a total of "12.5" parses to 12.5 and is shown
                                    // in the toolbar menu, while "0" or a null total hides the
                                    // menu. Text that is not a number throws a
                                    // NumberFormatException, which is logged, and the code after
                                    // the try still runs.
                                    if (Double.parseDouble(rewardResp.getTotalEarning()) > 0) {
                                        ((MainActivity) context).setRupeeMenuValue(rewardResp.getTotalEarning());
                                    } else {
                                        ((MainActivity) context).hideRuppeMenu();
                                    }
                                } else {
                                    ((MainActivity) context).hideRuppeMenu();
                                }
                            } catch (Exception ex) {
                                Log.e("ToolbarMoney", ex.getMessage());
                            }
                            ((MainActivity) context).rewardResp = rewardResp;
                            // The response is stored on MainActivity first. Points reach the
                            // offers tab only when HomeFragment is found and visible, its current
                            // child is a NewOffersCont, and that child's manager holds a
                            // NewOffersTabFrag; each one is looked up by its class name tag.
                            Fragment homeFrag = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                            if (homeFrag != null && homeFrag.isVisible()) {
                                Fragment fragment = ((HomeFragment) homeFrag).getCurrentChildFragment();
                                if (fragment != null && fragment instanceof NewOffersCont) {
                                    Fragment currentFrag = fragment.getChildFragmentManager().findFragmentByTag(NewOffersTabFrag.class.getName());
                                    if (currentFrag != null) {
                                        ((NewOffersTabFrag) currentFrag).setPoints(rewardResp);
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other status shows the server's message, but only while the screen
                        // is resumed.
                        if (!isPaused) {
                            HelperClass.showSimpleAlertDialog(context, rewardResp.getMessage(), null);
                        }
                    }
                } else {
                    if (!isPaused) {
                        AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                    }
                }
                // The loader is destroyed on every path except the "429" return, so the next
                // reward call starts fresh.
                getSupportLoaderManager().destroyLoader(12);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(12);
            }
        };
    }

    public void callBannerAsyncTask() {
        // Banner request under loader id 21; a 200 result ends in showBanner.
        getSupportLoaderManager().restartLoader(21, null, getBannerCallBack()).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getBannerCallBack() {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(context, "BANNER_API");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof BannerResp) {
                    BannerResp bannerResp = (BannerResp) data;
                    SharedPrefUtils.setAccessToken(context, bannerResp.getoAuth());
                    // "429" logs out. "200" while resumed stores the response on MainActivity and
                    // calls showBanner. Every other case, including a 200 that arrives while
                    // paused, shows the server's message in a dialog.
                    if (bannerResp.getStatusCode().equals("429")) {
                        logout();
                        return;
                    } else if (bannerResp.getStatusCode().equals("200") && !isPaused) {
                        ((MainActivity) context).bannerResp = bannerResp;
                        showBanner(bannerResp);
                    } else {
                        HelperClass.showSimpleAlertDialog(context, bannerResp.getMessage(), null);
                    }
                } else {
                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                getSupportLoaderManager().destroyLoader(21);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(21);
            }
        };
    }

    public void sendCodeMultiPhAsyncTask(final String phone) {
        // Asks the server to send a verification code to the given phone, under loader id 101.
        getSupportLoaderManager().restartLoader(101, null, sendCodeMultiPhCallBack(phone)).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> sendCodeMultiPhCallBack(final String phone) {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new MultiPhSendCodeDataLoader(context, phone);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                // OtpCheck is told that the send finished before the response is examined, so it
                // is notified on success, on an error status and on a null response alike.
                Fragment otpCheck = getSupportFragmentManager().findFragmentByTag(OtpCheck.class.getName());
                if (otpCheck != null) {
                    ((OtpCheck) otpCheck).codeSent();
                }
                if (data != null && data instanceof BaseError) {
                    SharedPrefUtils.setAccessToken(context, ((BaseError) data).getoAuth());
                    // Only "400" produces a visible message; every other status returns quietly
                    // after the token update.
                    if (((BaseError) data).getStatusCode().equals("400")) {
                        if (!isPaused) {

                            HelperClass.showSimpleAlertDialog(context, ((BaseError) data).getMessage(), null);

                        }
                    }
                } else {
                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                getSupportLoaderManager().destroyLoader(101);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(101);
            }
        };
    }

    public void verifyMultiPhAsyncTask(String phone, String code) {
        // Verifies a code for a phone under loader id 102; phone and code are captured by the
        // callbacks and passed to the loader.
        getSupportLoaderManager().restartLoader(102, null, verifyMultiPhCallBack(phone, code)).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> verifyMultiPhCallBack(final String phone, final String code) {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new VerifyMultiPhDataLoader(context, phone, code);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof BaseError) {
                    SharedPrefUtils.setAccessToken(context, ((BaseError) data).getoAuth());
                    // A "200" while resumed fills the phone into SettingsFrag and marks OtpCheck
                    // verified, each only when that fragment is found by its class name tag and is
                    // visible.
                    if (((BaseError) data).getStatusCode().equals("200") && !isPaused) {
                        Fragment settingsFrag = getSupportFragmentManager().findFragmentByTag(SettingsFrag.class.getName());
                        if (settingsFrag != null && settingsFrag.isVisible()) {
                            ((SettingsFrag) settingsFrag).fillPhoneAndEmails(phone);
                        }

                        Fragment otpCheck = getSupportFragmentManager().findFragmentByTag(OtpCheck.class.getName());
                        if (otpCheck != null && otpCheck.isVisible()) {
                            ((OtpCheck) otpCheck).codeVerified();
                        }
                    } else {
                        // Any other status, and a 200 that arrives while paused, shows the
                        // server's message in a dialog.
                        HelperClass.showSimpleAlertDialog(context, ((BaseError) data).getMessage(), null);
                        // OtpCheck takes a code again after a refused one.
                        Fragment otpCheck = getSupportFragmentManager().findFragmentByTag(OtpCheck.class.getName());
                        if (otpCheck != null) {
                            ((OtpCheck) otpCheck).codeSent();
                        }
                    }
                } else {
                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                getSupportLoaderManager().destroyLoader(102);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(102);
            }
        };
    }

    public void sendVeriMultiMailAsyncTask(final String mail) {
        // Sends a verification mail to the given address under loader id 104.
        getSupportLoaderManager().restartLoader(104, null, sendVeriMultiMailCallBack(mail)).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> sendVeriMultiMailCallBack(final String mail) {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new SendVerifyMultiMailDataLoader(context, mail);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof BaseError) {
                    SharedPrefUtils.setAccessToken(context, ((BaseError) data).getoAuth());

                    // The message is shown for every typed response, whatever its status code, so
                    // success and failure reach the user the same way.
                    HelperClass.showSimpleAlertDialog(context, ((BaseError) data).getMessage(), null);

                } else {
                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                getSupportLoaderManager().destroyLoader(104);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(104);
            }
        };
    }

    public void callLotteryAsyncTask() {
        // Lottery draw under loader id 13; it is started from the OK button of the lottery
        // invitation.
        getSupportLoaderManager().restartLoader(13, null, getLotteryCallBack()).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getLotteryCallBack() {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(context, "LOTTERY_API");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof BaseError) {
                    final BaseError baseError = (BaseError) data;
                    SharedPrefUtils.setAccessToken(context, baseError.getoAuth());
                    if (baseError.getStatusCode().equals("200")) {
                        // A "200" uses up one stored lottery chance before the result dialog is
                        // shown; a count of 3 becomes 2.
                        SharedPrefUtils.setLotteryCount(context, SharedPrefUtils.getLotteryCount(context) - 1);

                        // The result dialog opens 100 ms later, only if the screen is not paused
                        // at that moment, and its buttons go to iLotteryPostCallback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isPaused) {
                                        LotteryDialog.newInstance(baseError, iLotteryPostCallback).show(getSupportFragmentManager(), LotteryDialog.class.getName());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 100);
                    } else {
                        // Any status other than 200 shows the server's message and leaves the
                        // stored count unchanged.
                        HelperClass.showSimpleAlertDialog(context, baseError.getMessage(), null);
                    }
                } else {
                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                getSupportLoaderManager().destroyLoader(13);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(13);
            }
        };
    }

    /**
     * Behind the lottery invitation shown by showLotteryDialog. OK runs the lottery request;
     * cancel and neutral do nothing, so the count is unchanged and the invitation can appear
     * again.
     */
    private IActionOKCancel iLotteryCallback = new IActionOKCancel() {
        public final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public IActionOKCancel createFromParcel(Parcel in) {
                return iLotteryCallback;
            }

            public IActionOKCancel[] newArray(int size) {
                return new IActionOKCancel[size];
            }
        };

        public void onActionOk(int requestCode) {
            callLotteryAsyncTask();
        }

        public void onActionCancel(int requestCode) {

        }

        public void onActionNeutral(int requestCode) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel in, int flags) {
        }
    };

    private boolean showLotteryDialog() {
        // Returns true whenever the stored count is above zero, even while paused when no dialog
        // is shown, so callers then skip the rating prompt. It returns false when the count is
        // zero or less, or when showing the dialog throws. For example, a count of 1 while resumed
        // shows the invitation and returns true; a count of 0 returns false.
        int count = SharedPrefUtils.getLotteryCount(this);
        if (count > 0) {
            try {
                if (!isPaused) {
                    // The message is built from the thanks_for_trying_app string with the currency
                    // symbol passed twice, and the buttons read see if you won and remind me
                    // later.
                    CustomBlackDialog.newInstance(iLotteryCallback,
                            getString(R.string.thanks_for_trying_app, SharedPrefUtils.getCurrencySymbole(context),
                                    SharedPrefUtils.getCurrencySymbole(context)),
                            getString(R.string.lottery), getString(R.string.see_if_you_won), getString(R.string.remind_me_later))
                            .show(getSupportFragmentManager(), CustomBlackDialog.class.getName());
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Runs when the lottery result dialog closes. OK asks for a rating when the app is unrated or
     * friendInviteEarn is set, then clears the flag; cancel and neutral do nothing.
     */
    private IActionOKCancel iLotteryPostCallback = new IActionOKCancel() {
        public final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public IActionOKCancel createFromParcel(Parcel in) {
                return iLotteryCallback;
            }

            public IActionOKCancel[] newArray(int size) {
                return new IActionOKCancel[size];
            }
        };

        public void onActionOk(int requestCode) {
            // Unlike the post check-in callback, a set friendInviteEarn brings the prompt here
            // even when the app is already rated.
            if (!SharedPrefUtils.getAppRatedStatus(context) || friendInviteEarn) {
                showRatingDialog();
                friendInviteEarn = false;
            }
        }

        public void onActionCancel(int requestCode) {

        }

        public void onActionNeutral(int requestCode) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel in, int flags) {
        }
    };

    public void verifyMissedCallPhAsyncTask(final String phone) {
        // Checks the phone's missed-call verification under loader id 125.
        getSupportLoaderManager().restartLoader(125, null, verifyMissedCallPhCallBack(phone)).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> verifyMissedCallPhCallBack(final String phone) {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new VerifyMissedCallPhDataLoader(context, phone);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof BaseError) {
                    SharedPrefUtils.setAccessToken(context, ((BaseError) data).getoAuth());
                    // "200" calls verified(); every other status shows the server's message.
                    if (((BaseError) data).getStatusCode().equals("200")) {
                        verified();
                    } else {
                        HelperClass.showSimpleAlertDialog(context, ((BaseError) data).getMessage(), null);
                    }
                } else {
                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                getSupportLoaderManager().destroyLoader(125);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(125);
            }
        };
    }

    /**
     * Empty here and protected, so a subclass can override it to react when missed-call
     * verification returns 200.
     */
    protected void verified() {

    }

    public void callForceLogoutAsyncTask() {
        // Force-logout check under loader id 126. It is the second step after the version check
        // and ends either in a logout or in opening MainActivity.
        getSupportLoaderManager().restartLoader(126, null, getForceLogoutCallBack()).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getForceLogoutCallBack() {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(context, "FORCE_LOGOUT");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof ForcedLogoutCheckAppVersionCurrencyResp) {
                    final ForcedLogoutCheckAppVersionCurrencyResp baseError = (ForcedLogoutCheckAppVersionCurrencyResp) data;
                    SharedPrefUtils.setAccessToken(context, baseError.getoAuth());
                    if (baseError.getStatusCode().equals("200")) {
                        // forceLogout is compared with the string "true". When it matches, logout
                        // runs after 100 ms and the method returns, so MainActivity is not opened.
                        if (baseError.getForceLogout() != null && baseError.getForceLogout().equals("true")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        logout();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);
                            getSupportLoaderManager().destroyLoader(126);
                            return;
                        }
                    }
                }
                // Every other outcome, including a null response, a non-200 status or any other
                // flag value, opens MainActivity and finishes this activity 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent i = new Intent(context, MainActivity.class);
                            startActivity(i);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
                getSupportLoaderManager().destroyLoader(126);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(126);
            }
        };
    }

    public void callCheckAppVersionAsyncTask() {
        // Version check under loader id 127, the first step of the chain: version check, then the
        // force-logout check, then MainActivity.
        getSupportLoaderManager().restartLoader(127, null, getCheckAppVersionCallBack()).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getCheckAppVersionCallBack() {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(context, "CHECK_APP_VERSION");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof ForcedLogoutCheckAppVersionCurrencyResp) {
                    final ForcedLogoutCheckAppVersionCurrencyResp baseError = (ForcedLogoutCheckAppVersionCurrencyResp) data;
                    if (baseError.getStatusCode().equals("200")) {
                        // When outdated is "true", the update dialog opens after 100 ms and the
                        // chain stops until the user acts. setCancelable(false) means back presses
                        // and outside touches do not close it.
                        if (baseError.getOutdated() != null && baseError.getOutdated().equals("true")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomAlertDialog newVersionDialog = CustomAlertDialog.newInstance(getString(R.string.new_version_is_available),
                                                null, getString(R.string.update_now),
                                                null, newVersionDialogCallback);
                                        newVersionDialog.setCancelable(false);
                                        newVersionDialog.show(getSupportFragmentManager(), CustomAlertDialog.class.getName());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);
                            getSupportLoaderManager().destroyLoader(127);
                            return;
                        }
                    }
                }
                // When the version is current or the response is unusable, the force-logout check
                // starts 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callForceLogoutAsyncTask();
                    }
                }, 100);
                getSupportLoaderManager().destroyLoader(127);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(127);
            }
        };
    }

    /**
     * Buttons of the update dialog. OK opens the store page when context is set; cancel carries on
     * with the force-logout check.
     */
    private IActionOKCancel newVersionDialogCallback = new IActionOKCancel() {
        public void onActionOk(int requestCode) {
            if (context != null) {
                IntentHelper.getInstance().showAppInPlayStore(context);
            }
        }

        public void onActionCancel(int requestCode) {
            callForceLogoutAsyncTask();
        }

        public void onActionNeutral(int requestCode) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel in, int flags) {
        }
    };

    public void callCountryCodeAsyncTask(final ProgressBar progressBar, final IActionOKCancel callback) {
        // Fetches country codes under loader id 128; the caller's progress bar and callback are
        // captured by the loader callbacks.
        getSupportLoaderManager().restartLoader(128, null, getCountryCodeCallBack(progressBar, callback)).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getCountryCodeCallBack(final ProgressBar progressBar, final IActionOKCancel callback) {
        // The bar becomes visible when the callbacks are built, before the request starts, and is
        // hidden first thing in onLoadFinished.
        progressBar.setVisibility(View.VISIBLE);

        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(context, "GET_COUNTRY_CODES");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                progressBar.setVisibility(View.GONE);
                if (data != null && data instanceof CountryCodeResp) {
                    final CountryCodeResp response = (CountryCodeResp) data;
                    if (response.getStatusCode().equals("200")) {
                        // A 200 response is written to a file through FileOperations, and the
                        // caller's callback gets onActionOk(0) 100 ms later.
                        FileOperations.saveToFile(context, response);

                        if (callback != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onActionOk(0);
                                }
                            }, 100);
                        }

                        getSupportLoaderManager().destroyLoader(128);
                        return;
                    }
                }
                // A non-200 status, a null response or another type hides the bar and ends without
                // a message or a callback.
                getSupportLoaderManager().destroyLoader(128);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(128);
            }
        };
    }

    public void callCurrencySymboleAsyncTask(final ProgressBar progressBar, final IActionOKCancel callback) {
        // Fetches the currency data under loader id 129. It expects a CountryCodeResp as well, and
        // unlike the country-code call it stores the returned token.
        getSupportLoaderManager().restartLoader(129, null, getCurrencySymboleCallBack(progressBar, callback)).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getCurrencySymboleCallBack(final ProgressBar progressBar, final IActionOKCancel callback) {
        progressBar.setVisibility(View.VISIBLE);

        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(context, "GET_CURRENCY");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                progressBar.setVisibility(View.GONE);
                if (data != null && data instanceof CountryCodeResp) {
                    final CountryCodeResp response = (CountryCodeResp) data;
                    SharedPrefUtils.setAccessToken(context, response.getoAuth());
                    if (response.getStatusCode().equals("200")) {
                        // As with country codes, a 200 is saved through FileOperations and the
                        // callback fires 100 ms later; other outcomes end silently.
                        FileOperations.saveToFile(context, response);

                        if (callback != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onActionOk(0);
                                }
                            }, 100);
                        }

                        getSupportLoaderManager().destroyLoader(129);
                        return;
                    }
                }
                getSupportLoaderManager().destroyLoader(129);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(129);
            }
        };
    }

    public void callLogoutAsyncTask(final ProgressBar progressBar) {
        // Signs out on the server under loader id 130, showing the given progress bar while the
        // request runs.
        getSupportLoaderManager().restartLoader(130, null, getLogoutCallBack(progressBar)).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getLogoutCallBack(final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);

        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(context, "SIGN_OUT");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                progressBar.setVisibility(View.GONE);
                if (data != null && data instanceof BaseError) {
                    final BaseError response = (BaseError) data;
                    SharedPrefUtils.setAccessToken(context, response.getoAuth());

                    // Any BaseError response logs out locally, whatever its status; a null
                    // response or another type only shows a toast and keeps the session.
                    logout();

                } else {
                    AppUtilityMethods.showMsgToastShort(context, getString(R.string.response_error));
                }
                getSupportLoaderManager().destroyLoader(130);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(130);
            }
        };
    }



    public void dailyCheckInStatus() {
        // Asks for the daily check-in status under loader id 131; the result decides between the
        // check-in invitation and the post check-in path.
        getSupportLoaderManager().restartLoader(131, null, getdailyCheckInStatusCallBack()).forceLoad();
    }

    private android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo> getdailyCheckInStatusCallBack() {
        return new android.support.v4.app.LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(context, "DAILY_CHECKIN_STATUS");
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, final IPoJo data) {
                if (data != null && data instanceof ForcedLogoutCheckAppVersionCurrencyResp) {
                    final ForcedLogoutCheckAppVersionCurrencyResp response = (ForcedLogoutCheckAppVersionCurrencyResp) data;
                    SharedPrefUtils.setAccessToken(context, response.getoAuth());

                    // "429" logs out and returns at once; every other status is treated by the
                    // status flag below.
                    if (response.getStatusCode().equals("429")) {
                        logout();
                        return;
                    } else {
                        // When the status flag is true, the invitation opens 100 ms later on the
                        // activity handler, only if the screen is resumed and the response's
                        // dialog flag is also true. It uses the server's message and button label.
                        if (response.getDailyCheckInStatus()) {
                            handler.postDelayed( new Runnable() {
                                @Override
                                public void run() {

                                    if (!isPaused) {
                                        if (response.getDailyCheckInDialog()) {
                                            try {
                                                CustomBlackDialog.newInstance(iDailyCheckInCallback, response.getDialog_message(), getString(R.string.daily_checkin),
                                                        response.getDialog_button_label(), null).show(getSupportFragmentManager(), CustomBlackDialog.class.getName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            }, 100);


                        } else {
                            // A false status goes straight to the post check-in cancel path, which
                            // shows the lottery invitation or, when friendInviteEarn is set, a
                            // rating prompt.
                            iDailyCheckInPostCallback.onActionCancel(0);
                        }
                    }
                }
                getSupportLoaderManager().destroyLoader(131);
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                getSupportLoaderManager().destroyLoader(131);
            }
        };
    }

    public void getProfile(final ProgressBar progressBar) {
        // Offline the method does nothing: the bar stays hidden and no fragment is called back.
        if (Utility.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.VISIBLE);
            // The adapter gets a Gson converter built with RegistrationDeserializer for
            // RegiterationResponse, and the IMobileCashAPI interface is created from it.
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(this,
                    GsonConverterFactory.getGsonConverter(RegiterationResponse.class, new RegistrationDeserializer()));
            IMobileCashAPI iCashAPI = restAdap.create(IMobileCashAPI.class);
            iCashAPI.userProfileGet(getProfileMap(), new Callback<UserProfileResp>() {
                @Override
                public void success(UserProfileResp resp, Response response) {
                    progressBar.setVisibility(View.GONE);
                    if (resp != null) {
                        // "429" logs out without storing the returned token; every other status
                        // stores it first.
                        if (resp.getStatusCode().equals("429")) {
                            logout();
                        } else {
                            SharedPrefUtils.setAccessToken(context, resp.getoAuth());
                            Fragment fragmentLogin = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
                            Fragment fragmentProfile = getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
                            // A "200" replaces the static user and passes it to ProfileFragment
                            // when present, otherwise to LoginFragment's goToProfile.
                            if (resp.getStatusCode().equals("200")) {
                                user = resp.getUser();
                                if (fragmentProfile != null) {
                                    ((ProfileFragment) fragmentProfile).setValues(user);
                                } else if (fragmentLogin != null) {
                                    ((LoginFragment) fragmentLogin).goToProfile(user);
                                }
                            } else if (resp.getStatusCode().equals("400")) {
                                // A "400" passes the static user as it already stands, which can
                                // be null after a logout or a successful save.
                                if (fragmentProfile != null) {
                                    ((ProfileFragment) fragmentProfile).setValues(user);
                                } else if (fragmentLogin != null) {
                                    ((LoginFragment) fragmentLogin).goToProfile(user);
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    progressBar.setVisibility(View.GONE);
                    retrofitError.printStackTrace();
                    // After a failure the error text is shown when there is any, and a
                    // LoginFragment on screen moves on to home, so a login does not stop on a
                    // failed profile fetch.
                    if (context != null) {
                        if (retrofitError.getMessage() != null)
                            AppUtilityMethods.showMsgToast(context, retrofitError.getMessage());
                    }
                    Fragment fragmentLogin = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
                    if (fragmentLogin != null) {
                        ((LoginFragment) fragmentLogin).goToHome();
                    }
                }
            });
        }
    }

    public void setProfile(User user, final ProgressBar progressBar) {
        // Offline the method does nothing. Online, the edited user is sent with each field
        // encrypted by setProfileMap.
        if (Utility.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.VISIBLE);
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(this,
                    GsonConverterFactory.getGsonConverter(RegiterationResponse.class, new RegistrationDeserializer()));
            IMobileCashAPI iCashAPI = restAdap.create(IMobileCashAPI.class);
            iCashAPI.userProfileSet(setProfileMap(user), new Callback<BaseError>() {
                @Override
                public void success(BaseError resp, Response response) {
                    progressBar.setVisibility(View.GONE);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
                    if (resp != null) {
                        // "429" logs out and returns before the token is stored.
                        if (resp.getStatusCode().equals("429")) {
                            logout();
                            return;
                        }
                        SharedPrefUtils.setAccessToken(context, resp.getoAuth());
                        // A "200" clears the static user and reports the server's message to
                        // ProfileFragment, returning early. Any other status shows the message,
                        // then falls through to profileUpdateFailed; a null response falls through
                        // as well.
                        if (resp.getStatusCode().equals("200")) {
                            BaseApi.user = null;
                            if (fragment != null) {
                                ((ProfileFragment) fragment).profileUpdated(resp.getMessage());
                                return;
                            }
                        } else {
                            HelperClass.showSimpleAlertDialog(context, resp.getMessage(), null);
                        }
                    }
                    if (fragment != null) {
                        ((ProfileFragment) fragment).profileUpdateFailed();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    progressBar.setVisibility(View.GONE);
                    // A network or conversion failure tells ProfileFragment the update failed and
                    // shows no message.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
                    if (fragment != null) {
                        ((ProfileFragment) fragment).profileUpdateFailed();
                    }
                    retrofitError.printStackTrace();
                }
            });
        }
    }

    private HashMap getProfileMap() {
        HashMap map = new HashMap();
        map.put("user_id", SharedPrefUtils.getAccessToken(this));
        map.put("oauth", SharedPrefUtils.getAccessToken(this));
        return map;
    }

    private HashMap setProfileMap(User user) {
        // Each profile field passes through Encrypt.encrypt. The date parts go through
        // String.valueOf first, so a day of 7 becomes "7" before encryption. The user argument
        // must not be null.
        HashMap map = new HashMap();
        map.put("user_id", SharedPrefUtils.getAccessToken(this));
        map.put("oauth", SharedPrefUtils.getAccessToken(this));
        map.put("name", Encrypt.encrypt(user.getName()));
        map.put("email", Encrypt.encrypt(user.getEmail()));
        map.put("gender", Encrypt.encrypt(user.getGender()));
        map.put("city", Encrypt.encrypt(user.getCity()));
        map.put("dobday", Encrypt.encrypt(String.valueOf(user.getDobday())));
        map.put("dobmonth", Encrypt.encrypt(String.valueOf(user.getDobmonth())));
        map.put("dobyear", Encrypt.encrypt(String.valueOf(user.getDobyear())));
        return map;
    }


    /**
     * The only parameter is the stored country code, encrypted before sending.
     */
    private HashMap getCityMap() {
        HashMap map = new HashMap();
        map.put("country_code", Encrypt.encrypt(SharedPrefUtils.getCountryCode(context)));
        return map;
    }

    public void getCities(final ProgressBar progressBar) {
        // Offline the method does nothing and the bar stays hidden.
        if (Utility.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.VISIBLE);
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(this,
                    GsonConverterFactory.getGsonConverter(RegiterationResponse.class, new RegistrationDeserializer()));
            IMobileCashAPI iCashAPI = restAdap.create(IMobileCashAPI.class);
            iCashAPI.getCities(getCityMap(), new Callback<CitiesResp>() {
                @Override
                public void success(CitiesResp resp, Response response) {
                    progressBar.setVisibility(View.GONE);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
                    if (resp != null) {
                        if (resp.getStatusCode().equals("429")) {
                            logout();
                        } else {
                            SharedPrefUtils.setAccessToken(context, resp.getoAuth());
                            // Only a "200" with a cities object replaces cityname and tells
                            // ProfileFragment. Other statuses change nothing beyond the token, and
                            // "429" logs out.
                            if (resp.getStatusCode().equals("200") && resp.getCities() != null) {
                                cityname = resp.getCities().getCityname();
                                if (fragment != null) {
                                    ((ProfileFragment) fragment).citiesFetched();
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    progressBar.setVisibility(View.GONE);
                    retrofitError.printStackTrace();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set after super.onPause, so from here on posted runnables and loader results skip their
        // dialogs.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared after super.onResume; dialogs skipped while paused are not shown again when the
        // screen comes back.
        isPaused = false;
    }
}
