package com.garronia.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Responsible for showing apps in a grid
 */
public class AppsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_HEADER = -1;
    private final int TYPE_ITEM = 0;
    public TextView textPointEarned;
    public View showCaseViewTarget;
    private PackageManager packageManager;
    private LayoutInflater inflater;
    private List<ResolveInfo> appInfo;
    private View.OnClickListener onClick;
    private ImageLoader imageLoader;
    private Context context;

    /**
     * constructor which initialize all required variables
     * @param context
     * @param onClick
     * @param appInfo
     */
    public AppsGridAdapter(Context context, View.OnClickListener onClick, List<ResolveInfo> appInfo) {
        this.context = context;
        this.onClick = onClick;
        this.appInfo = appInfo;
        imageLoader = ImageLoader.getInstance();
        if (context != null) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        this.packageManager = context.getPackageManager();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_app_grid, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is an item and there is no header, so an adapter position is the appInfo
        // index.
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The ResolveInfo is stored on the icon under the R.id.app_name key so the shared click
        // listener can tell which app was tapped. showCaseViewTarget is set only when position 0
        // is bound.
        final ResolveInfo data = appInfo.get(position);
        ((ViewHolder) holder).textName.setText((data.loadLabel(packageManager)));
        ((ViewHolder) holder).imgIcon.setImageDrawable(data.loadIcon(packageManager));
        ((ViewHolder) holder).imgIcon.setTag(R.id.app_name, data);
        ((ViewHolder) holder).imgIcon.setOnClickListener(onClick);

        //assign target for showcase view
        if (position == 0)
            showCaseViewTarget = ((ViewHolder) holder).imgIcon;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list live. Changes made by the caller must be followed by a notify
        // call.
        return appInfo.size();
    }

    /**
     * setViewholder class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are package-private because the generated ViewBinder assigns them directly.
         */
        @Bind(R.id.app_name)
        TextView textName;
        @Bind(R.id.app_image)
        ImageView imgIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills textName and imgIcon through the generated binder. A row layout missing either
            // id fails here.
            ButterKnife.bind(this, itemView);
        }
    }
}
