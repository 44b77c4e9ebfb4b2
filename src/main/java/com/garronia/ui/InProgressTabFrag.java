/*
 * Lists the user's in-progress campaigns in a RecyclerView and opens the detail screen for a
 * tapped row. Data comes from the activity's support loader 201, which runs
 * CampaignInProgressAPIDataLoader with a null campaign id. The result is cached in campaignResp so
 * a recreated view rebinds without reloading. The adapter receives the shared click listener,
 * which reads the campaign id from the row's R.id.info tag and passes
 * InProgressDetailFrag.getBundle(campaignId) to the activity's goToSubActivity.
 */
package com.garronia.ui;

import android.os.Bundle;
import android.os.Handler;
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
import com.garronia.adapters.NewOffersInProgressAdapter;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json.CampaignInProgressAPIDataLoader;
import com.garronia.json.IPoJo;
import com.garronia.json_model.new_campaign_api.CampaignResp;

public class InProgressTabFrag extends BaseFragment {
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private NewOffersInProgressAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView txtNoItems;
    private CampaignResp campaignResp;
    private Handler  handler;
    /**
     * Only the row id linear_row_inprog is handled. The tag under R.id.info must hold the campaign
     * id as a String, which the adapter is expected to set.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_row_inprog:
                    String campaignId = (String) v.getTag(R.id.info);
                    ((BaseActivity) getActivity()).goToSubActivity(InProgressDetailFrag.getBundle(campaignId));
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_in_progress, container, false);
        handler=new Handler();
        getAllIds(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null cache means no list has loaded yet, so a fetch starts. Otherwise the saved
        // response is rebound to the new RecyclerView.
        if (campaignResp == null) {
            callCampaignInProgressAsyncTask(savedInstanceState);
        } else {
            setAdapter();
        }
    }

    private void setAdapter() {
        // A null or empty list shows the response's message in txtNoItems and hides the list.
        // Otherwise a new adapter is built over the data each time this runs.
        if (campaignResp.getData() != null && campaignResp.getData().size() != 0) {
            txtNoItems.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter = new NewOffersInProgressAdapter(getActivity(), onClick, campaignResp.getData());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            txtNoItems.setText(campaignResp.getMessage());
            txtNoItems.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }


    private void getAllIds(View v) {
        txtNoItems = (TextView) v.findViewById(R.id.no_item_text);
        progressBar=(ProgressBar) v.findViewById(R.id.progress_bar_in_progress);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_in_progress);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public void callCampaignInProgressAsyncTask(Bundle savedInstanceState) {
        progressBar.setVisibility(View.VISIBLE);
        // Id 201 keeps this load apart from the detail fragment's loader 2 in the same activity
        // LoaderManager. forceLoad starts the new loader immediately.
        getActivity().getSupportLoaderManager().restartLoader(201, savedInstanceState, getCampaignInProgressCallBack()).
                forceLoad();
    }

    public LoaderManager.LoaderCallbacks<IPoJo> getCampaignInProgressCallBack(){
        return new LoaderManager.LoaderCallbacks<IPoJo>() {

    @Override
    public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
        // A null campaign id makes this loader fetch the list rather than one campaign's details.
        return new CampaignInProgressAPIDataLoader(getActivity(), null);
    }

    @Override
    public void onLoadFinished(Loader<IPoJo> loader, IPoJo data) {
        // Unlike the detail screen, no status code is checked here: any CampaignResp is cached and
        // drawn, and its message is shown when the list is empty.
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
        if (data != null && data instanceof CampaignResp) {
            campaignResp = (CampaignResp) data;
                setAdapter();
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
        }
            // Destroying the loader after handling keeps its result from being delivered again.
            getActivity().getSupportLoaderManager().destroyLoader(201);
        }
    }

    @Override
    public void onLoaderReset(Loader<IPoJo> loader) {

    }
       };
       }
}
