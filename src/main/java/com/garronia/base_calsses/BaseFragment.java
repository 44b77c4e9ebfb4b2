package com.garronia.base_calsses;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garronia.R;

/**
 * <p>Base fragment providing replaceFragment to open child fragments</p>
 */

public class BaseFragment extends Fragment {


    /**
     * True between onPause and onResume. While it is set, replaceFragment does nothing, so no
     * transaction is committed while the fragment is paused.
     */
    private boolean pause;

    public BaseFragment() {
    }

    /**
     * <p>Replace fragment in current context; does nothing while paused</p><br>
     *
     * @param <var>TAG</var><br>          for new Fragment
     * @param <var>BACKSTACK_TAG</var><br>           for backStack
     * @param <var>addtoBackStack</var><br>          to add fragment to backstack<br>
     *                                               if set true | you can pop fragment using BACKSTACK TAG<br>
     * @param <var>bundle</var><br>                  to pass data to new fragment. Null if nothing to pass
     */
    public void replaceFragment(String TAG, String BACKSTACK_TAG, boolean addtoBackStack, Bundle bundle) {

        if (!pause) {
            // This uses the child manager, so R.id.container must be inside this fragment's own
            // view.
            FragmentManager manager = getChildFragmentManager();
            Fragment newFragment = manager.findFragmentByTag(TAG);

            if (newFragment != null) {
                // The old fragment with the same tag goes in its own transaction, before the
                // replace.
                manager.beginTransaction().remove(newFragment).commit();
            }

            Fragment fragment = Fragment.instantiate(getActivity(), TAG, bundle);
            if (addtoBackStack) {
                manager.beginTransaction().replace(R.id.container, fragment, TAG).addToBackStack(BACKSTACK_TAG).commit();
            } else {
                manager.beginTransaction().replace(R.id.container, fragment, TAG).commit();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        pause = false;
    }

}
