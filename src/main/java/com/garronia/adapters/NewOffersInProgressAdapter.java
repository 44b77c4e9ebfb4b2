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
import com.garronia.json_model.new_campaign_api.Data;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Responsible for filling data in row of inrogress page , which contains detail of corresponding click of home or inprogress page
 */
public class NewOffersInProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Single row type with no header, so adapter positions are offersList indexes.
     */
    private final int TYPE_ITEM = 0;
    private Context context;
    private LayoutInflater inflater;
    private List<Data> offersList;
    private View.OnClickListener onClick;
    private ImageLoader imageLoader;

    public NewOffersInProgressAdapter(Context context, View.OnClickListener onClick, List<Data> offersList) {
        this.context = context;
        this.onClick = onClick;
        this.offersList = offersList;
        imageLoader = ImageLoader.getInstance();
        if (context != null) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_in_progress, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Data data = offersList.get(position);
        ((ViewHolder) holder).textName.setText(data.getTitle());
        ((ViewHolder) holder).subOfferCont.removeAllViews();
        // The install sub-row is always added. It follows removeAllViews, which clears sub-rows
        // left from the previous offer this recycled holder showed.
        inflateView(((ViewHolder) holder).subOfferCont, data.getInstallMessage(), data.getPricePerInstall(),
                data.getInstallMessageAction(), data.getInstallPercentage());

        // Keep and play sub-rows are added only for status exactly "Y" (case-sensitive). A null
        // status throws here.
        if (data.getDailyKeepStatus().equals("Y")) {
            inflateView(((ViewHolder) holder).subOfferCont, data.getDailyKeepMessage(), data.getPricePerDailyKeep(), data.getDailyKeepMessageAction(), data.getKeepPercentage());
        }

        if (data.getDailyPlayStatus().equals("Y")) {
            inflateView(((ViewHolder) holder).subOfferCont, data.getDailyPlayMessage(), data.getPricePerDailyPlay(), data.getDailyPlayMessageAction(), data.getPlayPercentage());
        }
        ((ViewHolder) holder).cont.setTag(R.id.info, data.getCampaignId());
        ((ViewHolder) holder).cont.setOnClickListener(onClick);
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list live. Changes made by the caller must be followed by a notify
        // call.
        return offersList.size();
    }

    /**
     * class which holds views for inprogess offer
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textName;
        private final LinearLayout cont;
        private final LinearLayout subOfferCont;

        public ViewHolder(View itemView) {
            super(itemView);
            cont = (LinearLayout) itemView.findViewById(R.id.linear_row_inprog);
            subOfferCont = (LinearLayout) itemView.findViewById(R.id.linear_row_container_sub);
            textName = (TextView) itemView.findViewById(R.id.in_progress_heading_app);

        }
    }

    /**
     * function to inflate view for sub offer
     *
     * @param detailContainer
     * @param message
     * @param price
     * @param action
     * @param percentage
     */
    private void inflateView(LinearLayout detailContainer, String message, String price, String action, Integer percentage) {
        // Inflated without a parent, so the XML root's layout params are not applied. inflater is
        // null if the adapter was built with a null context.
        View linear = inflater.inflate(R.layout.row_inprogress_subitem, null);
        ImageView subOfferImg = (ImageView) linear.findViewById(R.id.row_sub_offer_image);
        TextView offerTxt = (TextView) linear.findViewById(R.id.row_sub_offer_text);
        TextView subText = (TextView) linear.findViewById(R.id.sub_txt);
        TextView priceTxt = (TextView) linear.findViewById(R.id.row_sub_offer_price);
        ProgressBar progressBar = (ProgressBar) linear.findViewById(R.id.circle_progress_bar);
        ProgressBar progressBarBehind = (ProgressBar) linear.findViewById(R.id.circle_progress_bar_behind);
        // percentage is an Integer, so null throws when it is unboxed here. Exactly 100 marks the
        // sub-offer complete: both rings hide, the icon shows and the action text turns green. Any
        // other value shows the rings.
        if (percentage == 100) {
            progressBar.setVisibility(View.GONE);
            progressBarBehind.setVisibility(View.GONE);
            subOfferImg.setVisibility(View.VISIBLE);
            subText.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBarBehind.setVisibility(View.VISIBLE);
            subOfferImg.setVisibility(View.GONE);
            // ProgressBar clamps the value to its range, so values outside 0 to max are drawn at
            // the nearest end.
            progressBar.setProgress(percentage);

        }
        subText.setText(action);
        // The install icon is used for every sub-offer kind, including keep and play.
        subOfferImg.setImageResource(R.mipmap.install_icon);
        offerTxt.setText(message);
        priceTxt.setText(SharedPrefUtils.getCurrencySymbole(context) + HelperClass.roundPriceValue(price));
        // Added after all its views are filled, so the row appears complete.
        detailContainer.addView(linear);
    }
}
