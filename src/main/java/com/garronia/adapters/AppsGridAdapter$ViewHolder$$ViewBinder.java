package com.garronia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garronia.R;

public class AppsGridAdapter$ViewHolder$$ViewBinder<T extends AppsGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Both views are required. If the row layout lacks app_name or app_image, findRequiredView
     * throws and names the field.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
      View view;
      view = (View) finder.findRequiredView(source, R.id.app_name, "field 'textName'");
      target.textName = (TextView) finder.castView(view, R.id.app_name, "field 'textName'");
      view = (View) finder.findRequiredView(source, R.id.app_image, "field 'imgIcon'");
      target.imgIcon = (ImageView) finder.castView(view, R.id.app_image, "field 'imgIcon'");
    }

    /**
     * Drops the holder's view references so the views can be released after unbinding.
     */
    @Override public void unbind(T target) {
      target.textName = null;
      target.imgIcon = null;
    }
  }
