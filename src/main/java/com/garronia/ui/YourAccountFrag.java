/*
 * Fills the account screen from two requests sent together when the view is created. A loader with
 * id 14 on the activity's LoaderManager fetches the balance and totals, and a Retrofit call
 * fetches the transaction list. Each reply saves the oauth token it carries as the new access
 * token, and a status code of "429" logs the user out through BaseActivity. A "200" reply fills
 * the views. Any other status shows the server's message, as a dialog for the balance and in the
 * empty-list text for the history. Replies that arrive after the fragment has left its activity
 * are dropped.
 */
package com.garronia.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.adapters.TransactionHistoryAdapter;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json.DailyCheckInRewardAPIDataLoader;
import com.garronia.json.IPoJo;
import com.garronia.json_model.myaccount.TransactionHistory;
import com.garronia.json_model.myaccount.UserBalance;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;

import org.json.JSONObject;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The account screen: balance and totals through loader 14 (the user balance call), and the
 * transaction history below them.
 */
public class YourAccountFrag extends BaseFragment {
    private TextView txtBalance, txtEarned, txtAppsTried, txtRechargeCount, txtFriendsReferred, txtNoItem;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_your_account, container, false);
        getAllIds(view);
        return view;
    }

    private void getAllIds(View view) {
        txtBalance = (TextView) view.findViewById(R.id.txt_acc_total_balance);
        txtEarned = (TextView) view.findViewById(R.id.txt_acc_amount_earned);
        txtAppsTried = (TextView) view.findViewById(R.id.txt_acc_apps_tried);
        txtRechargeCount = (TextView) view.findViewById(R.id.txt_acc_recharge_count);
        txtFriendsReferred = (TextView) view.findViewById(R.id.txt_acc_friends_referred);
        txtNoItem = (TextView) view.findViewById(R.id.no_item_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_account);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_transaction);
        // The list needs a layout manager before the history callback sets any adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (((BaseActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.my_account));
        }
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(), getClass().toString());
        // Neither request waits for the other, and the progress bar covers only the balance
        // loader.
        callUserBalanceAsyncTask(savedInstanceState);
        getTransactionHistory();
    }

    public void callUserBalanceAsyncTask(Bundle savedInstanceState) {
        progressBar.setVisibility(View.VISIBLE);
        // restartLoader throws away any earlier loader with id 14 and its result, so a fresh
        // request runs every time, and forceLoad starts it at once. The id belongs to the
        // activity's LoaderManager, which all its fragments share. savedInstanceState is passed as
        // args, but onCreateLoader never reads them.
        getActivity().getSupportLoaderManager().restartLoader(14, savedInstanceState, getUserBalanceCallBack()).forceLoad();
    }

    public LoaderManager.LoaderCallbacks<IPoJo> getUserBalanceCallBack() {
        return new LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new DailyCheckInRewardAPIDataLoader(getActivity(), DailyCheckInRewardAPIDataLoader.USER_BALANCE_API);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, IPoJo data) {
                // A null activity means the fragment was detached before the reply came, and the
                // views and casts below need an attached activity.
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null && data instanceof UserBalance) {
                        UserBalance userBalance = (UserBalance) data;
                        // The token is replaced before the status is checked, so even an error or
                        // logout reply leaves its oauth value saved.
                        SharedPrefUtils.setAccessToken(getActivity(), userBalance.getoAuth());
                        if (userBalance.getStatusCode().equals("429")) {
                            ((BaseActivity) getActivity()).logout();
                        } else if (userBalance.getStatusCode().equals("200")) {
                            setBalance(userBalance);
                        } else {
                            HelperClass.showSimpleAlertDialog(getActivity(), userBalance.getMessage(), null);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                    }
                    // Destroyed once handled, so the same result is not delivered again through
                    // the activity's LoaderManager later.
                    getActivity().getSupportLoaderManager().destroyLoader(14);
                }
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {

            }
        };
    }

    private void setBalance(UserBalance userBalance) {
        String currency = SharedPrefUtils.getCurrencySymbole(getActivity());
        // Shows the currency symbol followed by the rounded amount. A balance of "32.5" shows as
        // the symbol and "32.50", and one of "12.0" as the symbol and "12".
        txtBalance.setText(currency + HelperClass.roundPriceValue(userBalance.getTotalBalance()));
        txtEarned.setText(currency + HelperClass.roundPriceValue(userBalance.getTotalAmountEarned()));
        txtAppsTried.setText(userBalance.getTotalAppsTried());
        txtRechargeCount.setText(userBalance.getTotalRechargeCount());
        // A missing referral count shows as 0.
        txtFriendsReferred.setText(String.valueOf(userBalance.getTotalFriendReferred() != null ? userBalance.getTotalFriendReferred() : 0));
    }

    /**
     * The history reply keeps its entries under arbitrary keys, so it comes as a plain map and
     * TransactionHistory picks the entries out of it.
     */
    private void getTransactionHistory() {
        // Without a network the history is not requested, and nothing is shown about it.
        if (Utility.isNetworkAvailable(getActivity())) {
            RestAdaptorFactory.getRestAdapter(getActivity()).transactionHistory(SharedPrefUtils.getAccessToken(getActivity()),
                    SharedPrefUtils.getAccessToken(getActivity()), new Callback<Object>() {
                        @Override
                        public void success(Object object, Response response) {
                            // Retrofit hands over the reply untyped. Only a map is turned into a
                            // JSONObject, and any other shape is ignored.
                            if (getActivity() != null && object instanceof Map) {
                                JSONObject jsonObject = new JSONObject((Map) object);
                                // optString with a null fallback saves null when the reply has no
                                // oauth.
                                SharedPrefUtils.setAccessToken(getActivity(), jsonObject.optString("oauth", null));
                                TransactionHistory transactionHistory = new TransactionHistory(jsonObject);
                                if (transactionHistory.getStatusCode().equals("429")) {
                                    ((BaseActivity) getActivity()).logout();
                                } else if (transactionHistory.getStatusCode().equals("200")) {
                                    txtNoItem.setVisibility(View.GONE);
                                    recyclerView.setAdapter(new TransactionHistoryAdapter(getActivity(), transactionHistory.getTransactionDatas()));
                                } else {
                                    // Any status other than 200 or 429 shows the server's message
                                    // in place of the list.
                                    txtNoItem.setVisibility(View.VISIBLE);
                                    txtNoItem.setText(transactionHistory.getMessage());
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // A failed request is only logged, and the list and its empty text
                            // stay as the layout shows them.
                            retrofitError.printStackTrace();
                        }
                    });
        }
    }
}
