package com.garronia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.json_model.campaign_activity.User;
import com.garronia.utilities.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Responsible for filling data in row of acivity page , which contains detail of corresponding click of home or activity page
 */
public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference. Changes made by the caller must be followed by a
     * notify call, or getItemCount and binding disagree.
     */
    private List<User> offersList;
    private View.OnClickListener onClick;
    private ImageLoader imageLoader;
    private Context context;

    public ActivityAdapter(Context context, View.OnClickListener onClick, List<User> offersList) {
        this.context = context;
        this.onClick = onClick;
        this.offersList = offersList;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_activity, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final User data = offersList.get(position);
        ((ViewHolder) holder).offerTxt.setText(data.getMessage());

        // Any type other than "CREDIT" (compared ignoring case) is shown as money used. A null
        // type throws here.
        if (data.getType().equalsIgnoreCase("CREDIT")) {
            ((ViewHolder) holder).priceTxt.setText("...you earned Rs " + data.getAmount() + ".");
        } else {
            ((ViewHolder) holder).priceTxt.setText("...used Rs " + data.getAmount() + ".");
        }
        // The add date is shown relative to now, at minute resolution, with a numeric date for
        // older entries. If parsing fails, timeTxt is left empty.
        try {
            ((ViewHolder) holder).timeTxt.setText(DateUtils.getRelativeTimeSpanString(Utility.getTimeInMSFromDOBFromat(data.getAdddate()),
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE));
        } catch (Exception e) {
            ((ViewHolder) holder).timeTxt.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView subOfferImg;
        private final TextView offerTxt;
        private final TextView priceTxt;
        private final TextView timeTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            // subOfferImg is looked up but never filled by onBindViewHolder.
            subOfferImg = (ImageView) itemView.findViewById(R.id.image_activity);
            offerTxt = (TextView) itemView.findViewById(R.id.message_activity);
            priceTxt = (TextView) itemView.findViewById(R.id.earned_rs);
            timeTxt = (TextView) itemView.findViewById(R.id.time_activity);
        }
    }

}
