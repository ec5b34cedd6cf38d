/*
 * Holds direct references to the views of the item_setting_gps_info layout: a CardView root, a
 * GPSChartView and a FrameLayout content area. bind finds the chart and the content area by ID
 * under the root and throws naming the first one missing. The inflate methods only create the view
 * tree and pass it to bind.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.GPSChartView;

public final class ItemSettingGpsInfoBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final GPSChartView chartView;

  @NonNull
  public final FrameLayout flItemContent;

  public ItemSettingGpsInfoBinding(@NonNull CardView rootView, @NonNull GPSChartView chartView,
      @NonNull FrameLayout flItemContent) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.flItemContent = flItemContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingGpsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingGpsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent shapes only the layout parameters. Attaching happens in the addView step, so
    // the root is never added twice.
    View root = inflater.inflate(R.layout.item_setting_gps_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingGpsInfoBinding bind(@NonNull View rootView) {
    // Binds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.chart_view;
      // findChildViewById returns the view typed to the target variable, so a view under
      // chart_view that is not a GPSChartView throws ClassCastException rather than taking the
      // missing-view path.
      GPSChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.fl_item_content;
      FrameLayout flItemContent = ViewBindings.findChildViewById(rootView, id);
      if (flItemContent == null) {
        break missingId;
      }

      return new ItemSettingGpsInfoBinding((CardView) rootView, chartView, flItemContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
