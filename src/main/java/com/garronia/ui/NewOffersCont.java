package com.garronia.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronia.R;
import com.garronia.base_calsses.BaseFragment;

/**
 * this class is to set tabs for new offers fragment
 */

public class NewOffersCont extends BaseFragment {

    /**
     * It also stays false if the transaction throws, though the activity is then finished.
     */
    private boolean isContentSet = false;  // to add the tab fragment only once


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // clear the back stack up to this container's entry, then add the tab fragment
        if (savedInstanceState == null && !isContentSet) {
            FragmentManager fragmentManager = getChildFragmentManager();
            try {
                // Pops the entry named after this class and every entry above it; if no such entry
                // exists, nothing is popped.
                fragmentManager.popBackStack(NewOffersCont.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().add(R.id.container, new NewOffersTabFrag(), NewOffersTabFrag.class.getName()).commit();
                isContentSet = true;
            } catch (Exception e) {
                // Any failure while popping or committing closes the host activity instead of
                // leaving an empty container.
                if (getActivity() != null)
                    getActivity().finish();
            }
        }

    }
}
