/*
 * Connects a ProfileFragment to its inflated views. bind looks up each required view by id in the
 * source, casts it into the matching field of the target, and wires click listeners on the date
 * field and the done button to the target's onClick1 and onClick. unbind clears the same seven
 * fields.
 */
package com.garronia.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronia.R;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with its description string if the id is absent, so the layout must contain
   * all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etDob, "field 'etDob' and method 'onClick1'");
    target.etDob = finder.castView(view, R.id.etDob, "field 'etDob'");
    // The debouncing listener swallows a click that follows another too quickly, so a double tap
    // opens the picker once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick1(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.spEmail, "field 'spEmail'");
    target.spEmail = finder.castView(view, R.id.spEmail, "field 'spEmail'");
    view = finder.findRequiredView(source, R.id.etCity, "field 'etCity'");
    target.etCity = finder.castView(view, R.id.etCity, "field 'etCity'");
    view = finder.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClick'");
    target.btnDone = finder.castView(view, R.id.btnDone, "field 'btnDone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rg, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg, "field 'radioGroup'");
  }

  /**
   * Nulling the fields lets the views be released once the view hierarchy is gone while the target
   * object lives on.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.etName = null;
    target.etDob = null;
    target.spEmail = null;
    target.etCity = null;
    target.btnDone = null;
    target.radioGroup = null;
  }
}
