/*
 * Shows the detail screen for one in-progress campaign: it reads the campaign id from its
 * arguments, fetches a detail response through the activity's support loader with id 2, and fills
 * a header plus a stack of reward rows from it. The loader callback stores the response in
 * campaignDetailsResp, and onViewCreated reuses it to redraw without a new fetch when the view is
 * recreated. setDetails clears subItemsCont and rebuilds it through the two inflateView overloads.
 * Both buttons carry their target URL as a view tag, which the shared click listener reads and
 * opens in a browser.
 */
package com.garronia.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseApi;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json.CampaignInProgressAPIDataLoader;
import com.garronia.json.IPoJo;
import com.garronia.json_model.new_campaign_api.CampaignDetailResp;
import com.garronia.json_model.new_campaign_api.Data;
import com.garronia.json_model.new_campaign_api.SubCampaign;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.IntentHelper;
import com.garronia.utilities.SharedPrefUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InProgressDetailFrag extends BaseFragment {
    private TextView textName, appSize, footerDetails, description, btnPriceUpto;
    private Button btnContactUs, btnStartOffer;
    private LayoutInflater inflater;
    private LinearLayout subItemsCont, contactContainer;
    private String campaignId;
    private ImageView imgIcon;
    private ProgressBar progressBar;
    private ImageLoader imageLoader;
    /**
     * Holds the last CampaignDetailResp the loader delivered, whatever its status code. It is
     * assigned before the status is checked, so onViewCreated redraws from it on the next view
     * creation instead of fetching again.
     */
    private CampaignDetailResp campaignDetailsResp;

    /**
     * One listener serves both buttons. It dispatches on view id and reads the URL from the tag
     * key that setDetails wrote: R.id.account for the contact button and R.id.adjust_height for
     * the start button. The keys here and in setDetails must stay in step, or the cast yields
     * null.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_contact_us:
                    String contactUrl = (String) v.getTag(R.id.account);
                    IntentHelper.getInstance().openBrowser(getActivity(), contactUrl);
                    break;
                case R.id.row_offer_install_btn:
                    String startOffer = (String) v.getTag(R.id.adjust_height);
                    IntentHelper.getInstance().openBrowser(getActivity(), startOffer);
                    break;
            }
        }
    };

    /**
     * Builds the arguments the host activity uses to open this fragment. The id goes under
     * "campaign_id", which onCreate reads back, and the class name goes under "frag_name".
     * InProgressTabFrag passes this bundle to goToSubActivity.
     */
    protected static Bundle getBundle(String campaignId) {
        Bundle args = new Bundle();
        args.putString("campaign_id", campaignId);
        args.putString("frag_name", InProgressDetailFrag.class.getName());
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with the bundle
        // from getBundle.
        campaignId = getArguments().getString("campaign_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_offers_detail, container, false);
        // Views and listeners are bound before onViewCreated runs, which uses progressBar and the
        // row container.
        getAllIds(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).showHideShareMenu(true);
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(), getClass().toString());
        imageLoader = ImageLoader.getInstance();
        // The inflater field is set here rather than from onCreateView's parameter. Both
        // inflateView overloads use it, so setDetails must not run before this line.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null response means nothing has loaded yet, so a fetch starts. Otherwise the cached
        // response is drawn into the new views.
        if (campaignDetailsResp == null) {
            callCampaignAsyncTask(savedInstanceState);
        } else {
            setDetails();
        }
    }

    /**
     * Returns without drawing if the fragment is detached or there is no data. Rows are added in a
     * fixed order: the install row always, then the keep and play rows when their status is "Y",
     * then one row per sub-campaign when sub-campaigns are enabled.
     */
    private void setDetails() {
        if (getActivity() != null && campaignDetailsResp != null && campaignDetailsResp.getData() != null) {
            Data data = campaignDetailsResp.getData();
            textName.setText(Html.fromHtml(data.getTitle()));
            // The size is followed by the R.string.mb text, so a size of 25 shows as 25 and then
            // that text.
            appSize.setText(data.getAppsize() + getString(R.string.mb));
            description.setText(data.getDescription());
            // A missing total shows the currency symbol followed by "0" instead of passing a null
            // value to roundPriceValue.
            if (data.getTotalValue() != null) {
                btnPriceUpto.setText(SharedPrefUtils.getCurrencySymbole(getActivity()) + HelperClass.roundPriceValue(String.valueOf(data.getTotalValue())));
            } else {
                btnPriceUpto.setText(SharedPrefUtils.getCurrencySymbole(getActivity()) + "0");
            }
            footerDetails.setText(Html.fromHtml(data.getDetail()));
            imageLoader.displayImage(data.getLogo(), imgIcon);
            // Clearing first keeps a redraw from the cached response from stacking a second set of
            // rows.
            subItemsCont.removeAllViews();
            inflateView(data.getInstallMessageAction(), data.getInstallMessage(), data.getPricePerInstall(), data.getInstallPercentage());
            // equals is called on these statuses, so the response must supply a non-null keep
            // status and play status. The sub-campaign status below is null-checked.
            if (data.getDailyKeepStatus().equals("Y")) {
                inflateView(data.getDailyKeepMessageAction(), data.getDailyKeepMessage(), data.getPricePerDailyKeep(), data.getKeepPercentage());
            }
            if (data.getDailyPlayStatus().equals("Y")) {
                inflateView(data.getDailyPlayMessageAction(), data.getDailyPlayMessage(), data.getPricePerDailyPlay(), data.getPlayPercentage());
            }
            // The contact container is only made visible here and never hidden, so without the
            // flag it keeps whatever visibility the layout gives it.
            if (data.getContactButtonDisplay()) {
                contactContainer.setVisibility(View.VISIBLE);
                btnContactUs.setTag(R.id.account, data.getContactButtonUrl());
            }
            if (data.getSubCampaignStatus() != null && data.getSubCampaignStatus().equals("Y")) {
                boolean startButtonSet = false;
                List<SubCampaign> subCampaigns = data.getSubCampaign();
                // Example: with completion percentages [100, 0, 0], index 0 is skipped, index 1
                // sets the button's title and URL, and index 2 is ignored because startButtonSet
                // is already true. If no entry is at 0, the button stays GONE from getAllIds.
                for (int i = 0; i < subCampaigns.size(); i++) {
                    inflateView(subCampaigns.get(i));
                    // The first sub-campaign not yet started becomes the start button's target
                    if (!startButtonSet && subCampaigns.get(i).getCompletePercentage() == 0) {
                        startButtonSet = true;
                        btnStartOffer.setVisibility(View.VISIBLE);
                        btnStartOffer.setText(subCampaigns.get(i).getTitle());
                        btnStartOffer.setTag(R.id.adjust_height, subCampaigns.get(i).getSubtransurl());
                    }
                }
            }
        }
    }

    /**
     * A sub-campaign row always shows the progress rings with its completion value, even at 100,
     * and never the icon. Its sub text is only coloured green; no text is set on it.
     */
    private void inflateView(SubCampaign subCampaign) {
        View linear = inflater.inflate(R.layout.row_inprogress_subitem, null);
        ImageView subOfferImg = (ImageView) linear.findViewById(R.id.row_sub_offer_image);
        TextView offerTxt = (TextView) linear.findViewById(R.id.row_sub_offer_text);
        TextView subText = (TextView) linear.findViewById(R.id.sub_txt);
        TextView priceTxt = (TextView) linear.findViewById(R.id.row_sub_offer_price);
        ProgressBar progressBar = (ProgressBar) linear.findViewById(R.id.circle_progress_bar);
        ProgressBar progressBarBehind = (ProgressBar) linear.findViewById(R.id.circle_progress_bar_behind);
        progressBar.setVisibility(View.VISIBLE);
        progressBarBehind.setVisibility(View.VISIBLE);
        subOfferImg.setVisibility(View.GONE);
        progressBar.setProgress(subCampaign.getCompletePercentage());
        subText.setTextColor(getResources().getColor(R.color.green));
        offerTxt.setText(subCampaign.getTitle());
        String price = subCampaign.getAmount();
        priceTxt.setText(SharedPrefUtils.getCurrencySymbole(getActivity()) + HelperClass.roundPriceValue(price));
        subItemsCont.addView(linear);
    }

    /**
     * Builds an install, keep or play row. A percentage of exactly 100 swaps the rings for the
     * install icon and turns the sub text green. Any other value keeps the rings and sets that
     * progress, for example 40. The Integer is unboxed by the comparison, so it must not be null.
     */
    private void inflateView(String action, String message, String price, Integer percentage) {
        View linear = inflater.inflate(R.layout.row_inprogress_subitem, null);
        ImageView subOfferImg = (ImageView) linear.findViewById(R.id.row_sub_offer_image);
        TextView offerTxt = (TextView) linear.findViewById(R.id.row_sub_offer_text);
        TextView subText = (TextView) linear.findViewById(R.id.sub_txt);
        TextView priceTxt = (TextView) linear.findViewById(R.id.row_sub_offer_price);
        ProgressBar progressBar = (ProgressBar) linear.findViewById(R.id.circle_progress_bar);
        ProgressBar progressBarBehind = (ProgressBar) linear.findViewById(R.id.circle_progress_bar_behind);

        if (percentage == 100) {
            progressBar.setVisibility(View.GONE);
            progressBarBehind.setVisibility(View.GONE);
            subOfferImg.setVisibility(View.VISIBLE);

            subText.setTextColor(getResources().getColor(R.color.green));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBarBehind.setVisibility(View.VISIBLE);
            subOfferImg.setVisibility(View.GONE);
            progressBar.setProgress(percentage);
        }
        subText.setText(action);
        // The icon is set on both paths but is visible only on the completed path.
        subOfferImg.setImageResource(R.mipmap.install_icon);
        offerTxt.setText(message);
        // The price is rounded by HelperClass.roundPriceValue and then prefixed with the stored
        // currency symbol.
        priceTxt.setText(SharedPrefUtils.getCurrencySymbole(getActivity()) + HelperClass.roundPriceValue(price));

        subItemsCont.addView(linear);
    }

    private void getAllIds(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        subItemsCont = (LinearLayout) v.findViewById(R.id.sub_items_container);
        contactContainer = (LinearLayout) v.findViewById(R.id.contact_us_container);
        textName = (TextView) v.findViewById(R.id.row_offer_app_name);
        appSize = (TextView) v.findViewById(R.id.row_offer_app_size);
        footerDetails = (TextView) v.findViewById(R.id.footer_details);
        description = (TextView) v.findViewById(R.id.row_offer_app_discrp);
        imgIcon = (ImageView) v.findViewById(R.id.row_offer_app_image);
        btnPriceUpto = (TextView) v.findViewById(R.id.row_offer_earn_btn);
        btnStartOffer = (Button) v.findViewById(R.id.row_offer_install_btn);
        // The start button stays hidden until setDetails finds a sub-campaign at 0 percent.
        btnStartOffer.setVisibility(View.GONE);
        btnContactUs = (Button) v.findViewById(R.id.btn_contact_us);
        btnContactUs.setOnClickListener(onClick);
        btnStartOffer.setOnClickListener(onClick);

    }

    /**
     * restartLoader drops any existing loader with id 2 in the activity's LoaderManager and
     * creates a new one, and forceLoad starts it at once. The bundle passed as loader args is not
     * read by onCreateLoader. InProgressTabFrag uses 201 in the same manager, so the two ids must
     * differ.
     */
    public void callCampaignAsyncTask(Bundle savedInstanceState) {
        progressBar.setVisibility(View.VISIBLE);
        getActivity().getSupportLoaderManager().restartLoader(2, savedInstanceState, getCampaignCallBack()).
                forceLoad();
    }

    public LoaderManager.LoaderCallbacks<IPoJo> getCampaignCallBack() {
        return new LoaderManager.LoaderCallbacks<IPoJo>() {

            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                // The loader is given this fragment's campaign id. The tab list passes null to the
                // same loader class.
                return new CampaignInProgressAPIDataLoader(getActivity(), campaignId);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, IPoJo data) {

                // The callback can arrive after the fragment is detached. Without this check,
                // getActivity() and the views would be used after detach.
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null && data instanceof CampaignDetailResp) {
                        campaignDetailsResp = (CampaignDetailResp) data;
                        // The access token is replaced from every detail response, before its
                        // status code is examined.
                        SharedPrefUtils.setAccessToken(getActivity(), campaignDetailsResp.getoAuth());
                        // Status "429" logs out through the activity cast to BaseApi and returns
                        // before destroyLoader, so loader 2 stays registered on that path.
                        if (campaignDetailsResp.getStatusCode().equals("429")) {
                            ((BaseApi) getActivity()).logout();
                            return;
                        } else if (campaignDetailsResp.getStatusCode().equals("200")) {
                            setDetails();
                        } else {
                            HelperClass.showSimpleAlertDialog(getActivity(), campaignDetailsResp.getMessage(), null);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                    }
                    // Destroying the loader after handling keeps its cached result from being
                    // delivered again to a later callback.
                    getActivity().getSupportLoaderManager().destroyLoader(2);
                }
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {

            }
        };
    }
}
