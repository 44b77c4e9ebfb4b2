package com.garronia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.json_model.myaccount.TransactionData;
import com.garronia.utilities.SharedPrefUtils;

import java.util.List;

/**
 * Responsible for filling data in row of my account page , which contains detail of taransaction
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference. Changes made by the caller must be followed by a
     * notify call.
     */
    private List<TransactionData> datas;
    private Context context;

    public TransactionHistoryAdapter(Context context, List<TransactionData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_acc_transaction, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The amount is the currency symbol followed by the raw server value, with no rounding.
        final TransactionData data = datas.get(position);
        ((ViewHolder) holder).textName.setText(data.getCampaignName());
        ((ViewHolder) holder).description.setText(data.getCampaignDescription());
        ((ViewHolder) holder).amount.setText(SharedPrefUtils.getCurrencySymbole(context) + data.getCampaignAmount());
        ((ViewHolder) holder).date.setText(data.getCampaignDate());
        // The icon shows only for campaign name "TopUp", compared ignoring case. INVISIBLE keeps
        // its space so rows stay aligned. A null name throws here.
        if (data.getCampaignName().equalsIgnoreCase("TopUp")) {
            ((ViewHolder) holder).imgIcon.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).imgIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * class which holds views for transaction
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textName;
        private final TextView description;
        private final ImageView imgIcon;
        private final TextView amount;
        private final TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.txt_acc_trans_row_name);
            description = (TextView) itemView.findViewById(R.id.txt_acc_trans_row_no);
            imgIcon = (ImageView) itemView.findViewById(R.id.img);
            amount = (TextView) itemView.findViewById(R.id.txt_acc_trans_row_amount);
            date = (TextView) itemView.findViewById(R.id.txt_acc_trans_row_date);

        }
    }

}
