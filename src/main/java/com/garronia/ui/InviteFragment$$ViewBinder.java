/*
 * Copies views from an inflated layout into an InviteFragment's fields and wires up its copy
 * button, in ButterKnife's binder form. bind looks up each id, casts the view to the field's type
 * and attaches a click listener that forwards to target.onClick. unbind nulls the same fields so
 * the fragment no longer holds the views once they are discarded.
 */
package com.garronia.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronia.R;

public class InviteFragment$$ViewBinder<T extends InviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the id and a description that is used in the error message when the
    // layout lacks that view, so every id here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.invite_share_detail, "field 'mTxtShareMessage'");
    target.mTxtShareMessage = finder.castView(view, R.id.invite_share_detail, "field 'mTxtShareMessage'");
    view = finder.findRequiredView(source, R.id.txt_friends_joined_count, "field 'mTxtFriendsInstalled'");
    target.mTxtFriendsInstalled = finder.castView(view, R.id.txt_friends_joined_count, "field 'mTxtFriendsInstalled'");
    view = finder.findRequiredView(source, R.id.txt_earned_from_invite, "field 'mTxtTotalEarned'");
    target.mTxtTotalEarned = finder.castView(view, R.id.txt_earned_from_invite, "field 'mTxtTotalEarned'");
    view = finder.findRequiredView(source, R.id.txt_rs, "field 'txtRs'");
    target.txtRs = finder.castView(view, R.id.txt_rs, "field 'txtRs'");
    view = finder.findRequiredView(source, R.id.grid_apps, "field 'mAppsGrid'");
    target.mAppsGrid = finder.castView(view, R.id.grid_apps, "field 'mAppsGrid'");
    view = finder.findRequiredView(source, R.id.invite_edt_url, "field 'mEdtShareUrl'");
    target.mEdtShareUrl = finder.castView(view, R.id.invite_edt_url, "field 'mEdtShareUrl'");
    view = finder.findRequiredView(source, R.id.invite_btn_copy, "method 'onClick'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a rapid
    // burst of taps triggers only one copy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six fields are cleared; the click listener stays attached to the button view itself.
   */
  @Override public void unbind(T target) {
    target.mTxtShareMessage = null;
    target.mTxtFriendsInstalled = null;
    target.mTxtTotalEarned = null;
    target.txtRs = null;
    target.mAppsGrid = null;
    target.mEdtShareUrl = null;
  }
}
