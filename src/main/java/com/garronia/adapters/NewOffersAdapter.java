package com.garronia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.json_model.BannerResp;
import com.garronia.json_model.RewardResp;
import com.garronia.json_model.new_campaign_api.Data;
import com.garronia.ui.MainActivity;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Offer list with one header row at position 0, so offer i sits at adapter position i + 1. The
 * header views are kept in adapter fields, so setPoints and setBanner reach them only after a
 * header has been created.
 */
public class NewOffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder picks the layout by comparing against TYPE_HEADER, so the two type values
     * must differ.
     */
    private final int TYPE_HEADER = -1;
    private final int TYPE_ITEM = 0;
    public View showCaseViewTarget;
    private Context context;
    private LayoutInflater inflater;
    private List<Data> offersList;
    private View.OnClickListener onClick;
    private ImageLoader imageLoader;
    /**
     * These are header views. Each new HeaderHolder overwrites them, so they always point at the
     * latest header created.
     */
    private LinearLayout progerssBarContainer;
    private ImageView banner;
    private TextView textPointEarned, txtPercent, txtNeededRupee, txtNoItems;
    private ProgressBar progressCompleted;


    public NewOffersAdapter(Context context, View.OnClickListener onClick, List<Data> offersList) {
        this.context = context;
        this.onClick = onClick;
        this.offersList = offersList;
        imageLoader = ImageLoader.getInstance();
        if (context != null) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * class which holds views for offer adapter
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgIcon;
        private final TextView textName, btnPriceUpto;
        private final LinearLayout cont;

        /**
         * @param itemView
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cont = (LinearLayout) itemView.findViewById(R.id.container);
            textName = (TextView) itemView.findViewById(R.id.row_offer_app_name);
            imgIcon = (ImageView) itemView.findViewById(R.id.row_offer_app_image);
            btnPriceUpto = (TextView) itemView.findViewById(R.id.row_offer_earn_btn);
        }
    }

    /**
     * class which holds views for header
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {


        public HeaderHolder(View itemView) {
            super(itemView);

            progerssBarContainer = (LinearLayout) itemView.findViewById(R.id.bar_cont);
            banner = (ImageView) itemView.findViewById(R.id.banner);
            textPointEarned = (TextView) itemView.findViewById(R.id.point_earned);
            progressCompleted = (ProgressBar) itemView.findViewById(R.id.circle_progress_bar);
            txtPercent = (TextView) itemView.findViewById(R.id.compliance_percentage);
            txtNeededRupee = (TextView) itemView.findViewById(R.id.txt_needed_rupee);
            txtNoItems= (TextView) itemView.findViewById(R.id.no_item_text);

        }
    }

    /**
     * function to check pos is header or not
     */
    public boolean isHeader(int pos) {
        // Only position 0 is the header, even when offersList is empty.
        return pos == 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_new_offers, parent, false);
            return new HeaderHolder(itemView);

        } else {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_offers, parent, false);
            return new ViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_HEADER) {
            // The context must be a MainActivity, or this cast throws. Reward and banner data are
            // read from its public fields on every header bind.
            setPoints(((MainActivity) context).rewardResp);
            setBanner(((MainActivity) context).bannerResp);

            // With no offers the header still shows, now with the empty-list text visible.
            if (offersList.size() == 0) {
                txtNoItems.setVisibility(View.VISIBLE);
            } else {
                txtNoItems.setVisibility(View.GONE);
            }
        } else {

            // Shifts past the header: position 1 is offersList index 0.
            final Data data = offersList.get(position - 1);
            ((ViewHolder) holder).textName.setText(data.getTitle());

            // The price shows the total value when present. For type "other" it is hidden but
            // keeps its space. Otherwise it shows the currency symbol followed by "0".
            if (data.getTotalValue() != null) {
                ((ViewHolder) holder).btnPriceUpto.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).btnPriceUpto.setText(SharedPrefUtils.getCurrencySymbole(context) + data.getTotalValue());
            } else if (data.getType() != null && data.getType().equals("other")) {
                ((ViewHolder) holder).btnPriceUpto.setVisibility(View.INVISIBLE);
            }else {
                ((ViewHolder) holder).btnPriceUpto.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).btnPriceUpto.setText(SharedPrefUtils.getCurrencySymbole(context) + "0");
            }




            imageLoader.displayImage(data.getLogo(), ((ViewHolder) holder).imgIcon);
            // The click tag is the campaign id, or the title when there is no id, so the listener
            // must accept either.
            if (data.getCampaignId() != null)
                ((ViewHolder) holder).cont.setTag(R.id.info, data.getCampaignId());
            else
                ((ViewHolder) holder).cont.setTag(R.id.info, data.getTitle());

            ((ViewHolder) holder).cont.setOnClickListener(onClick);
            // The first offer row, not the header, becomes the showcase target.
            if (position == 1)
                showCaseViewTarget = ((ViewHolder) holder).cont;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so the count is at least 1 even with no offers.
        return offersList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;

    }

    /**
     * function to inflate view for sub offer
     *
     * @param detailContainer
     * @param icon
     * @param message
     * @param price
     */
    private void inflateView(LinearLayout detailContainer, int icon, String message, String price) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        // inflater is null if the adapter was built with a null context.
        View linear = inflater.inflate(R.layout.row_sub_offers, null);
        ImageView subOfferImg = (ImageView) linear.findViewById(R.id.row_sub_offer_image);
        TextView offerTxt = (TextView) linear.findViewById(R.id.row_sub_offer_text);
        TextView priceTxt = (TextView) linear.findViewById(R.id.row_sub_offer_price);
        subOfferImg.setImageResource(icon);
        detailContainer.addView(linear);
        offerTxt.setText(message);
        priceTxt.setText(SharedPrefUtils.getCurrencySymbole(context) + HelperClass.roundPriceValue(price));
    }

    /**
     * function to set banner
     *
     * @param bannerResp
     */
    public void setBanner(BannerResp bannerResp) {
        // Does nothing until both the response and the header's banner view exist.
        if (bannerResp == null || banner == null)
            return;

        if (bannerResp.getBannerDisplay()) {
            banner.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bannerResp.getBannerImagePath(), banner);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * function to setPoints
     *
     * @param rewardResp
     */
    public void setPoints(RewardResp rewardResp) {
        // The earning and every header view must be present. Otherwise the progress block is
        // hidden.
        if (context != null && rewardResp != null && textPointEarned != null&&rewardResp.getTotalEarning()!=null&&progressCompleted!=null&&txtPercent!=null&&txtNeededRupee!=null) {
            try {
                String point = rewardResp.getTotalEarning();
                textPointEarned.setText(HelperClass.roundPriceValue(point));
                int percent = 100;
                int neededRupee = 0;
                // Example: minimum 50 and earning "32.75" give total 32 (truncated), neededRupee
                // 18 and percent 64 (integer division). If the earning meets or passes the
                // minimum, percent stays 100 and neededRupee stays 0.
                int totalMinus = rewardResp.getMinimumRecharge();
                // Non-numeric earnings throw here. The catch below then leaves textPointEarned set
                // but the progress views unchanged.
                int total = (int) Double.parseDouble(point);
                if (totalMinus > total) {
                    neededRupee = totalMinus - total;
                    percent = ((total * 100) / totalMinus);
                }
                progressCompleted.setProgress(percent);
                txtPercent.setText(String.valueOf(percent) + context.getString(R.string.percent));
                txtNeededRupee.setText(SharedPrefUtils.getCurrencySymbole(context) + String.valueOf(neededRupee) + context.getString(R.string.more_rupees_for_reward));
                // Reaching the minimum hides the whole progress block.
                if (neededRupee == 0) {
                    progerssBarContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (progerssBarContainer != null) {
            progerssBarContainer.setVisibility(View.GONE);
        }
    }
}
