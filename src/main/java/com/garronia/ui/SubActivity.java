/*
 * Shows the fragment whose class name arrives in the launching intent, and manages one share
 * action on the toolbar. Fragments call showHideShareMenu while the menu may not exist yet, so the
 * flag is kept in shareVisible and applied in onCreateOptionsMenu. Choosing share sends the stored
 * invite URL through the system chooser. Up and back both pop the fragment back stack first and
 * finish the activity only when it is empty.
 */
package com.garronia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.utilities.SharedPrefUtils;

/**
 * Hosts one screen opened from elsewhere (BaseActivity.goToSubActivity): the fragment named by
 * the extra "frag_name", with the extras as its arguments and its class name as its tag, under a
 * toolbar with an up button and the share item.
 */
public class SubActivity extends BaseActivity {

    /**
     * The screens ask for the share item in onViewCreated, before the menu exists, so their
     * choice is kept for onCreateOptionsMenu.
     */
    private boolean shareVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the inherited context field is already set while
        // BaseActivity's onCreate runs.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the shown fragment itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            replaceFragment(bundle.getString("frag_name"), null, false, bundle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added without an id, so it is recognised later by reference rather than by
        // getItemId.
        menuShare = menu.add(R.string.share);
        menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Applies the choice a fragment made before the menu existed.
        menuShare.setVisible(shareVisible);
        return true;
    }

    @Override
    public void showHideShareMenu(boolean flag) {
        // Stored first, so a menu built after this call still gets the right visibility.
        shareVisible = flag;
        super.showHideShareMenu(flag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up does the same as back, so it pops one fragment before it leaves the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item == menuShare) {
            // The invite link, as the invite screen shares it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_subject));
            intent.putExtra(Intent.EXTRA_TEXT, SharedPrefUtils.getInviteURL(this));
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back (and up) pops this activity's back stack, and finishes it when that is empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
