/*
 * Butter Knife binder for DailyCheckInDialog: bind finds each required view by id in the source
 * and casts it into the matching target field, and unbind sets both fields back to null.
 */
package com.garronia.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garronia.R;

public class DailyCheckInDialog$$ViewBinder<T extends DailyCheckInDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.won_message, "field 'txtWonMessage'");
    target.txtWonMessage = finder.castView(view, R.id.won_message, "field 'txtWonMessage'");
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
    target.mAppIcon = finder.castView(view, R.id.app_icon, "field 'mAppIcon'");
  }

  @Override public void unbind(T target) {
    target.txtWonMessage = null;
    target.mAppIcon = null;
  }
}
