/*
 * Shows a three-column grid of offers and keeps it updated. Each offer can open a detail screen or
 * launch an external offer wall. Three activity-level loaders fetch data: id 2 gets the main
 * campaign list, id 3 gets campaigns from other walls, and id 4 gets the ordered list of
 * third-party walls. Every successful response feeds the same in-place list, campaignResp. Entries
 * for apps already installed are dropped, and one synthetic "other" entry is appended per wall;
 * then setAdapter rebuilds the grid. On the first run, after the adapter is attached, a showcase
 * tour points at the first offer.
 */
package com.garronia.ui;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.adapters.NewOffersAdapter;
import com.garronia.base_calsses.AdManager;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseApi;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.json.CampaignAPIDataLoader;
import com.garronia.json.CampaignAPIDataLoaderOtherOfferWall;
import com.garronia.json.IPoJo;
import com.garronia.json_model.BannerResp;
import com.garronia.json_model.RewardResp;
import com.garronia.json_model.new_campaign_api.CampaignResp;
import com.garronia.json_model.new_campaign_api.Data;
import com.garronia.json_model.third_party.ThirdPartyOfferWallSequence;
import com.garronia.json_model.third_party.ThirdPartyOfferWallSequnceLoader;
import com.garronia.models.CampaignOfferwallParam;
import com.garronia.services.AppUsageHelper;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class NewOffersTabFrag extends BaseFragment {

	/**
	 * Shared Universal Image Loader instance; it is used only to preload the first logo before the
	 * tour.
	 */
	private ImageLoader imageLoader;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressBar;
	private GridLayoutManager mLayoutManager;
	private RecyclerView mRecyclerView;
	private NewOffersAdapter mAdapter;
	private Handler handler;
	/**
	 * campaignResp is the single list the grid shows. Responses are merged into it, installed apps
	 * are removed from it and wall entries are appended to it. The adapter receives its data list
	 * directly.
	 */
	private CampaignResp campaignResp, campaignRespOtherOfferWall;
	private CampaignOfferwallParam campaignOfferwallParam;
	/**
	 * The first-run tour, built in showOnboarding. It is hidden whenever an offer is opened.
	 */
	private ShowcaseView sv;
	/**
	 * Wall sequence from loader 4. Its names are matched against tapped campaign ids to choose
	 * between opening a wall and opening a detail screen.
	 */
	private ThirdPartyOfferWallSequence thirdPartyOfferWallSequence;
	private String [] mOtherOfferWallNameList;
	private AdManager mAdManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		imageLoader = ImageLoader.getInstance();
		mOtherOfferWallNameList = getActivity().getResources().getStringArray(R.array.offer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_offers, container, false);
		getAllIds(view);
		return view;
	}

	/**
	 * Fields survive when only the view is recreated. So cached data is rebound with setAdapter
	 * instead of being fetched again, and the wall list and ad manager are created only once.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The check-in/push dialog appears only once the first-run tour is finished, so it never
		// covers the tour.
		if(SharedPrefUtils.isFirstOnboardingShown(getActivity())) {
			showDailyCheckinDialog();
		}

		if(thirdPartyOfferWallSequence == null) {
			callThirdPartyOfferWall(false);
		}

		if(campaignResp == null) {
			callCampaignAsyncTask(true);
		} else {
			setAdapter();
		}

		if(mAdManager == null){
			mAdManager = AdManager.newInstance();
			mAdManager.setBasicSetup(getActivity());
		}
	}
	
	/**
	 * showPushDialog reports whether it showed something. The daily check-in runs only when it did
	 * not, so at most one of the two dialogs appears.
	 */
	private void showDailyCheckinDialog() {
		boolean dialogShown = ((BaseActivity)getActivity()).showPushDialog();
		if (!dialogShown) {
			((BaseActivity)getActivity()).dailyCheckIn();
		}
	}

	/**
	 * The tour runs only when the adapter has exposed a target view and the tour has not been
	 * completed yet.
	 */
	private void showOnboarding() {
		if(mAdapter != null && mAdapter.showCaseViewTarget != null && !SharedPrefUtils.isFirstOnboardingShown(getActivity())) {
			((MainActivity) getActivity()).closeDrawer();
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			lps.addRule(RelativeLayout.CENTER_IN_PARENT);
			lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// 12 dp converted to pixels. For example, at density 2.0 the margin is 24 px on each
			// side.
			final int margin = (int) (12 * getResources().getDisplayMetrics().density);
			lps.setMargins(margin, margin, margin, margin);
			ViewTarget target = new ViewTarget(mAdapter.showCaseViewTarget);
			sv = new ShowcaseView.Builder(getActivity())
					.withMaterialShowcase()
					.setTarget(target)
					.setContentTitle(getString(R.string.tap_on_the_app))
					.setStyle(R.style.CustomShowcaseTheme2)
					.setShowcaseEventListener(new OnShowcaseEventListener() {
						@Override
						public void onShowcaseViewHide(ShowcaseView showcaseView) {
							// Marks the tour as done however it is dismissed, so later setAdapter
							// calls take the direct path and no tour is shown again.
							SharedPrefUtils.setFirstOnboardingShown(getActivity(), true);
						}

						@Override
						public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

						}

						@Override
						public void onShowcaseViewShow(ShowcaseView showcaseView) {

						}

						@Override
						public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
						}
					})
					.build();
			sv.setButtonText(getString(R.string.next));
			// The tour button acts like a tap on the first offer. The button view is tagged with
			// that offer's campaign id and sent through the normal offerDetails flow.
			sv.overrideButtonClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setTag(R.id.info, campaignResp.getData().get(0).getCampaignId());
					offerDetails(v);
				}
			});
			sv.setButtonPosition(lps);
		}
	}
	
	/**
	 * Posted 100 ms after an adapter is attached, which gives the RecyclerView time to bind rows
	 * so that the adapter's showcase target exists.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			showOnboarding();
		}
	};

	private void setAdapter() {
		// Installed apps are removed before any adapter is built, so the grid never shows them,
		// including the tour's first item.
		removeInstalledApps();

		// After the first-run tour an empty list is shown too, as the header's empty-list text.
		if(campaignResp != null && campaignResp.getData() != null) {
			if(SharedPrefUtils.isFirstOnboardingShown(getActivity())) {
				mAdapter = new NewOffersAdapter(getActivity(), onClick, campaignResp.getData());
				mRecyclerView.setAdapter(mAdapter);
				handler.postDelayed(runnable, 100);
			} else if(campaignResp.getData().size() > 0) {
				// Before onboarding, the adapter is created only once the first logo has loaded,
				// so the showcase target shows its image, or has failed to load.
				imageLoader.loadImage(campaignResp.getData().get(0).getLogo(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						onLoadingComplete(s, view, null);
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						mAdapter = new NewOffersAdapter(getActivity(), onClick, campaignResp.getData());
						mRecyclerView.setAdapter(mAdapter);
						handler.postDelayed(runnable, 100);
					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});
			}
		}
	}

	/**
	 * Appends one entry of type "other" per offer-wall item, titled with its name; openOfferWall later
	 * matches taps against these names.
	 */
	private void addOtherOfferWall(){
		// The duplicate check looks only at the first wall's name. If that entry is already in the
		// list, the whole set is skipped, so repeated responses never append the walls twice.
		if(thirdPartyOfferWallSequence != null
				&& thirdPartyOfferWallSequence.getOfferwall() != null
				&& thirdPartyOfferWallSequence.getOfferwall().size() > 0) {
			if(campaignResp != null
					&& campaignResp.getData() != null
					&& !hasOfferWall(thirdPartyOfferWallSequence.getOfferwall().get(0).getName())) {
				if(campaignResp != null
						&& campaignResp.getData() != null && thirdPartyOfferWallSequence != null && thirdPartyOfferWallSequence.getOfferwall().size() > 0) {
					for (int i = 0; i < thirdPartyOfferWallSequence.getOfferwall().size(); i++) {
						Data data = new Data();
						data.setTitle(thirdPartyOfferWallSequence.getOfferwall().get(i).getName());
						data.setType("other");
						data.setLogo(thirdPartyOfferWallSequence.getOfferwall().get(i).getImage());
						double totalValue = 0;
						try {
							// The price string becomes the entry's total value, so "12.5" gives
							// 12.5. A price that cannot be parsed leaves the value unset, and the
							// entry is still added.
							totalValue = Double.parseDouble(thirdPartyOfferWallSequence.getOfferwall().get(i).getPrice());
							data.setTotalValue(totalValue);
						} catch (Exception e) {
							Log.e("addOtherOfferWall", e.getMessage());
						}
						// Added to the end of the shared list, so wall entries follow the
						// campaigns that were present when this ran.
						campaignResp.getData().add(data);
					}
				}
			}
		}
	}

	/** True when the list already holds the entry of the named offer wall. */
	private boolean hasOfferWall(String name) {
		// Assumes campaignResp and its data are non-null. The only caller checks both first.
		for (Data data : campaignResp.getData()) {
			if ("other".equals(data.getType()) && data.getTitle() != null && data.getTitle().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove installed apps
	 */
	private void removeInstalledApps() {

		if (getActivity() == null) return;

		// Returns the device's app entries. A null result leaves the list untouched.
		List<ResolveInfo> pkgAppsList = AppUsageHelper.getInstance().fetchAppDetails(getActivity());

		if(pkgAppsList == null || campaignResp == null || campaignResp.getData() == null) return;

		// Compares every installed package with every entry. For entries [A, B, A] with A
		// installed, index 0 is removed and j steps back, then B is kept, then the second A (now
		// at index 1) is removed, leaving [B].
		for(int i=0;i<pkgAppsList.size();i++) {
			for (int j = 0; j < campaignResp.getData().size(); j++){
				if (campaignResp.getData().get(j).getPackageName() != null && campaignResp.getData().get(j).getPackageName().equals(pkgAppsList.get(i).activityInfo.packageName)) {
					campaignResp.getData().remove(campaignResp.getData().get(j));
					// the next entry has moved into slot j
					j--;
				}
			}
		}
	}

	private void getAllIds(View view) {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

		// three-column grid, headers span the full width
		mLayoutManager = new GridLayoutManager(getActivity(), 3);
		mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Headers take all three columns and every other item takes one, so ordinary
				// offers fill three per row.
				return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
			}
		});
		mRecyclerView.setLayoutManager(mLayoutManager);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads only the main campaign list and shows no extra progress
				// bar. That list's callback clears the refresh spinner.
				callCampaignAsyncTask(false);
			}
		});
	}

	// Container OnClickListener
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The whole row and its install button behave the same way. Both rely on the campaign
			// id stored under R.id.info.
			switch (v.getId()) {
				case R.id.container:
				case R.id.row_offer_install_btn:
					offerDetails(v);
					break;
			}
		}
	};

	private void offerDetails(View v){
		if(sv != null && sv.getVisibility() == View.VISIBLE){
			sv.hide();
		}

		// The tag holds either a real campaign id or, for synthetic entries, a wall name.
		String campaignId = ((String) v.getTag(R.id.info));

		// Returns true when a wall was launched. Otherwise the id is treated as a campaign and its
		// detail screen opens in a sub-activity.
		if(!openOfferWall(campaignId)){
			((BaseActivity) getActivity()).goToSubActivity(NewOffersDetailFrag.getBundle(campaignId));
		}

	}

	private boolean openOfferWall(String campaignId) {

		if (thirdPartyOfferWallSequence != null && thirdPartyOfferWallSequence.getOfferwall().size() > 0) {
			for (int pos = 0; pos < thirdPartyOfferWallSequence.getOfferwall().size(); pos++) {
				// An exact, case-sensitive match against each wall name in sequence order; the
				// first match wins.
				if (thirdPartyOfferWallSequence.getOfferwall().get(pos).getName().equals(campaignId)) {
					callWebView(pos);
					return true;
				}
			}
		}
		return false;
	}

	private void callWebView(int pos) {
		// A name with no case does nothing, and openOfferWall still reports the tap as handled.
		switch (thirdPartyOfferWallSequence.getOfferwall().get(pos).getName()){
			case "Aarki":
				// The start URL carries the unique device id, the telephony device id and the
				// stored user id as query parameters. It opens in a WebViewFragment hosted by this
				// activity.
				String startUrl = "https://ar.aarki.net/garden?src=YOUR_AARKI_SOURCE_ID&device_id="+ Utility.getUniqueDeviceId(getActivity())+"&phone_id="+getPhoneId()+"&user_id="+ SharedPrefUtils.getUserId(getActivity());
				((BaseActivity)getActivity()).replaceFragment(WebViewFragment.class.getName(), NewOffersTabFrag.class.getName(), true, WebViewFragment.getBundle(startUrl));
				break;
			case "Woobi":
				((MainActivity)getActivity()).startWoobiAdScreen();
				break;
			case "Nativex":
				((MainActivity)getActivity()).startNativexAdScreen();
				break;
			case "Sponsorpay":
				((MainActivity)getActivity()).startSponsorPayAdScreen();
				break;
			case "Personaly":
				((MainActivity) getActivity()).startPersonaLy();
				break;
		}

	}

	private String getPhoneId() {
		TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
		// Reads the device identifier from the telephony service.
		return telephonyManager.getDeviceId();
	}

	public void callThirdPartyOfferWall(boolean showProgress){
		if(showProgress) progressBar.setVisibility(View.VISIBLE);
		// restartLoader drops any earlier loader with this id and forceLoad starts the fetch now.
		// The ids live in the activity's loader manager, so they are shared across the activity.
		getActivity().getSupportLoaderManager().restartLoader(4, null, getThirdPartyOfferWall()).forceLoad();
	}

	public LoaderManager.LoaderCallbacks<IPoJo> getThirdPartyOfferWall(){
		return new LoaderManager.LoaderCallbacks<IPoJo>(){

			@Override
			public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
				return new ThirdPartyOfferWallSequnceLoader(getActivity());
			}

			@Override
			public void onLoadFinished(Loader<IPoJo> loader, IPoJo data) {
				// The fragment may have been detached while the load ran. In that case the result
				// is dropped and the loader is not destroyed.
				if(getActivity() == null)return;
				progressBar.setVisibility(View.GONE);
				if(data != null && data instanceof ThirdPartyOfferWallSequence){
					thirdPartyOfferWallSequence = ((ThirdPartyOfferWallSequence) data);
					// The status codes are handled the same way as in the two campaign callbacks:
					// 429 logs out, 200 merges and rebinds, and anything else shows the server
					// message.
					if (thirdPartyOfferWallSequence.getStatusCode().equals("429")) {
						((BaseApi) getActivity()).logout();
						return;
					}else if(thirdPartyOfferWallSequence.getStatusCode().equals("200")){
						// The walls may arrive before the campaigns. In that case
						// addOtherOfferWall does nothing, and the wall entries are added when
						// loader 2 finishes.
						addOtherOfferWall();
						setAdapter();
					}else{
						if (getActivity() != null)
							HelperClass.showSimpleAlertDialog(getActivity(), thirdPartyOfferWallSequence.getMessage(), null);
					}
				}else{
					Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
				}
				// Destroying the loader after use means the next call always creates a new one
				// rather than reusing a finished one.
				getActivity().getSupportLoaderManager().destroyLoader(4);
			}

			@Override
			public void onLoaderReset(Loader<IPoJo> loader) {

			}
		};
	}

	public void callCampaignAsyncTaskOtherOfferWall(boolean showProgress){
		if(showProgress) progressBar.setVisibility(View.VISIBLE);
		// Loader 3 fetches campaigns from the other walls and merges them into the main list.
		getActivity().getSupportLoaderManager().restartLoader(3, null, getCampaignCallBackOther()).forceLoad();
	}

	public LoaderManager.LoaderCallbacks<IPoJo> getCampaignCallBackOther(){
		return new LoaderManager.LoaderCallbacks<IPoJo>(){

			@Override
			public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
				return new CampaignAPIDataLoaderOtherOfferWall(getActivity(), null);
			}

			@Override
			public void onLoadFinished(Loader<IPoJo> loader, IPoJo data) {
				if(getActivity() == null)return;
				progressBar.setVisibility(View.GONE);
				if(data != null && data instanceof CampaignResp){
					campaignRespOtherOfferWall = ((CampaignResp) data);
					if (campaignRespOtherOfferWall.getStatusCode().equals("429")) {
						((BaseApi) getActivity()).logout();
						return;
					}else if(campaignRespOtherOfferWall.getStatusCode().equals("200")){
						// The other walls' campaigns join the list that is shown.
						if (campaignResp == null) campaignResp = campaignRespOtherOfferWall;
						else campaignResp.getData().addAll(campaignRespOtherOfferWall.getData());
						addOtherOfferWall();
						setAdapter();
					}else{
						if (getActivity() != null) HelperClass.showSimpleAlertDialog(getActivity(), campaignRespOtherOfferWall.getMessage(), null);
					}
				}else{
					Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
				}
				// The loader is destroyed here, on every path except logout and detachment.
				getActivity().getSupportLoaderManager().destroyLoader(3);
			}

			@Override
			public void onLoaderReset(Loader<IPoJo> loader) {

			}
		};
	}

	/**
	 * Loader 2 fetches the main campaign list. It runs on first view creation and on
	 * pull-to-refresh.
	 */
	public void callCampaignAsyncTask(boolean showProgress){
		if(showProgress) progressBar.setVisibility(View.VISIBLE);
		getActivity().getSupportLoaderManager().restartLoader(2, null, getCampaignCallBack()).forceLoad();
	}

	public LoaderManager.LoaderCallbacks<IPoJo> getCampaignCallBack(){
		return new LoaderManager.LoaderCallbacks<IPoJo>(){

			@Override
			public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
				return new CampaignAPIDataLoader(getActivity(), null);
			}

			@Override
			public void onLoadFinished(Loader<IPoJo> loader, IPoJo data) {
				if(getActivity() == null)return;
				progressBar.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
				if(data != null && data instanceof CampaignResp){
					// Each response replaces the whole list, which drops any merged entries and
					// wall entries. They are then re-added by addOtherOfferWall below.
					campaignResp = ((CampaignResp) data);
					// The returned OAuth token is saved before the status is checked, so it is
					// stored even for error responses.
					SharedPrefUtils.setAccessToken(getActivity(), campaignResp.getoAuth());
					if (campaignResp.getStatusCode().equals("429")) {
						((BaseApi) getActivity()).logout();
						return;
					}else if(campaignResp.getStatusCode().equals("200")){
						addOtherOfferWall();
						setAdapter();
					}else{
						if (getActivity() != null) HelperClass.showSimpleAlertDialog(getActivity(), campaignResp.getMessage(), null);
					}
				}else{
					Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();
				}
				getActivity().getSupportLoaderManager().destroyLoader(2);
			}

			@Override
			public void onLoaderReset(Loader<IPoJo> loader) {

			}
		};
	}

	/**
	 * Points and banner updates go to the current adapter. If they arrive before any adapter
	 * exists, they are dropped.
	 */
	public void setPoints(RewardResp rewardResp){
		if(mAdapter != null){
			mAdapter.setPoints(rewardResp);
		}
	}

	public void setBanner(BannerResp bannerResp){
		if(mAdapter != null){
			mAdapter.setBanner(bannerResp);
		}
	}

}
