package com.garronia.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.garronia.R;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.rest.APIUtils;

/**
 * MainActivity's content: the home tabs. Each tab's screen lives in this fragment's child manager
 * with its class name as tag; it is added the first time its tab is selected and then only hidden
 * and shown, so it keeps its state (and its own child back stack) between visits.
 */
public class HomeFragment extends BaseFragment {

    private static final String CURRENT_TAB = "current_tab";

    /**
     * The screen of each tab, by position: offers, in progress, completed, redeem, invite.
     */
    private static final String[] TAB_FRAGMENTS = {
            NewOffersCont.class.getName(),
            InProgressTabFrag.class.getName(),
            CompletedTabFrag.class.getName(),
            WebViewFragment.class.getName(),
            InviteFragment.class.getName()};

    private static final int[] TAB_TITLES = {
            R.string.tab_offers, R.string.tab_in_progress, R.string.tab_completed,
            R.string.tab_redeem, R.string.tab_invite};

    private TabLayout tabLayout;
    private View tabContainer;
    private int currentTab;
    private boolean inviteOnboardingPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        getAllIds(view);
        return view;
    }

    private void getAllIds(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.home_tabs);
        tabContainer = view.findViewById(R.id.home_tab_container);
        inviteOnboardingPending = false;
        for (int title : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(CURRENT_TAB);
        }
        tabLayout.getTabAt(currentTab).select();
        showTab(currentTab);
        // Added after the first selection, so only the user's (or setCurrentTab's) later choices
        // come through here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_TAB, currentTab);
    }

    /**
     * Hides the other tabs' screens and shows this tab's, adding it on its first visit.
     */
    private void showTab(int position) {
        currentTab = position;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAB_FRAGMENTS[i]);
            if (fragment != null && i != position) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = manager.findFragmentByTag(TAB_FRAGMENTS[position]);
        if (fragment == null) {
            Bundle bundle = position == 3 ? WebViewFragment.getBundle(APIUtils.getRedeemUrl(getActivity())) : null;
            transaction.add(R.id.home_tab_container, Fragment.instantiate(getActivity(), TAB_FRAGMENTS[position], bundle), TAB_FRAGMENTS[position]);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        if (position == 4) {
            showInviteOnboarding();
        }
    }

    /**
     * The invite onboarding points at the first share app, which exists only once the invite
     * screen's grid has been laid out; so it is shown after a layout with that screen on show.
     */
    private void showInviteOnboarding() {
        if (inviteOnboardingPending) {
            return;
        }
        inviteOnboardingPending = true;
        tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Fragment invite = getChildFragmentManager().findFragmentByTag(InviteFragment.class.getName());
                boolean shown = invite != null && invite.isVisible();
                // Waits for a layout with the invite screen on show, unless its tab was left.
                if (shown || currentTab != 4) {
                    tabContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    inviteOnboardingPending = false;
                }
                if (shown && currentTab == 4) {
                    ((InviteFragment) invite).showOnboarding();
                }
            }
        });
    }

    public void setCurrentTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * The screen of the tab on show.
     */
    public Fragment getCurrentChildFragment() {
        return getChildFragmentManager().findFragmentByTag(TAB_FRAGMENTS[currentTab]);
    }

    public void goToOfferTab() {
        setCurrentTab(0);
    }
}
