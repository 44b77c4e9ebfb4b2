/*
 * Lists campaign activity in a RecyclerView, loaded through loader id 200 of the activity's loader
 * manager. When the view is created, the load starts only if no response is held yet; otherwise
 * the held response is shown again. A finished load stores the response, saves its oAuth value as
 * the access token and shows either the list or the response message. The loader is then destroyed
 * so the next call starts a fresh load.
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
import com.garronia.adapters.ActivityAdapter;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json.CampaignActionAPIDataLoader;
import com.garronia.json.IPoJo;
import com.garronia.json_model.campaign_activity.CampaignRespActivityResp;
import com.garronia.utilities.SharedPrefUtils;

public class CompletedTabFrag extends BaseFragment{

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ActivityAdapter mAdapter;
    /**
     * Stays null until the first non-null load result and is kept across view recreation of this
     * instance.
     */
    private CampaignRespActivityResp campaignRespActivityResp;
    private ProgressBar progressBar;
    private TextView txtNoItem;

    // On click listener
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Every id falls to the default branch, so item clicks take no action here.
            switch (v.getId()) {

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_completed_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchAllId(view);
        // Reuses the held response instead of fetching again.
        if (campaignRespActivityResp == null) {
            callCampaignActivityAsyncTask(savedInstanceState);
        }else{
            setAdapter();
        }
    }

    private void fetchAllId(View view) {
        txtNoItem = (TextView)view.findViewById(R.id.no_item_text);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_activity);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_activity);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setAdapter() {

        // Only the string status "200" shows the list; any other status hides it and shows the
        // server message instead.
        if (campaignRespActivityResp.getStatusCode().equals("200")) {
            txtNoItem.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter = new ActivityAdapter(getActivity(), onClick, campaignRespActivityResp.getUser());
            recyclerView.setAdapter(mAdapter);
        } else {
            txtNoItem.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            txtNoItem.setText(campaignRespActivityResp.getMessage());
        }
    }

    public void callCampaignActivityAsyncTask(Bundle savedInstanceState) {
        progressBar.setVisibility(View.VISIBLE);
        // restartLoader drops any existing loader 200, and forceLoad starts the new one at once;
        // the passed Bundle is ignored by onCreateLoader.
        getActivity().getSupportLoaderManager().restartLoader(200, savedInstanceState, getCampaignActivityCallBack()).forceLoad();
    }

    public LoaderManager.LoaderCallbacks<IPoJo> getCampaignActivityCallBack() {
        return new LoaderManager.LoaderCallbacks<IPoJo>() {

            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                return new CampaignActionAPIDataLoader(getActivity(), null);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, IPoJo data) {
                // The result may arrive after the fragment has left its activity, and then nothing
                // is touched.
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null) {
                        // The cast relies on this loader returning a CampaignRespActivityResp.
                        campaignRespActivityResp = (CampaignRespActivityResp) data;
                        // The token is refreshed from each response before the list is drawn.
                        SharedPrefUtils.setAccessToken(getActivity(), campaignRespActivityResp.getoAuth());
                        setAdapter();
                    } else {
                        // On a null result a toast is shown and the earlier views stay as they
                        // were.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both success and failure, so loader 200 never lingers as a
                    // running loader in the activity.
                    getActivity().getSupportLoaderManager().destroyLoader(200);
                }
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
            }
        };
    }
}
