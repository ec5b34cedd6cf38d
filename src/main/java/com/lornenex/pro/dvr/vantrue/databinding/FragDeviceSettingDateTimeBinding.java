/*
 * Gives typed access to the date and time setting screen: six RecyclerView columns for year,
 * month, day, hour, minute and seconds, date and time container layouts, a commit container with
 * its OK button, and a toolbar, all under a LinearLayout root. inflate creates the root detached,
 * attaches it if asked, and calls bind. bind checks the eleven children one by one before building
 * the binding. Any missing child stops construction with an exception, so code holding an instance
 * can use every field without null checks.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragDeviceSettingDateTimeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageButton okButton;

  @NonNull
  public final FrameLayout commitControl;

  @NonNull
  public final ConstraintLayout dateControl;

  @NonNull
  public final ConstraintLayout timeControl;

  @NonNull
  public final RecyclerView dayListView;

  @NonNull
  public final RecyclerView hourListView;

  @NonNull
  public final RecyclerView minuteListView;

  @NonNull
  public final RecyclerView monthListView;

  @NonNull
  public final RecyclerView secondsListView;

  @NonNull
  public final RecyclerView yearListView;

  @NonNull
  public final AppToolbar toolbar;

  /**
   * Arguments must come in the order bind passes them. dateControl and timeControl share a type,
   * as do the six lists, so swapping two of them compiles but binds the wrong views.
   */
  public FragDeviceSettingDateTimeBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageButton okButton, @NonNull FrameLayout commitControl,
      @NonNull ConstraintLayout dateControl, @NonNull ConstraintLayout timeControl,
      @NonNull RecyclerView dayListView, @NonNull RecyclerView hourListView,
      @NonNull RecyclerView minuteListView, @NonNull RecyclerView monthListView,
      @NonNull RecyclerView secondsListView, @NonNull RecyclerView yearListView,
      @NonNull AppToolbar toolbar) {
    this.rootLayout = rootLayout;
    this.okButton = okButton;
    this.commitControl = commitControl;
    this.dateControl = dateControl;
    this.timeControl = timeControl;
    this.dayListView = dayListView;
    this.hourListView = hourListView;
    this.minuteListView = minuteListView;
    this.monthListView = monthListView;
    this.secondsListView = secondsListView;
    this.yearListView = yearListView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragDeviceSettingDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps only the layout params its own XML gives it and is not placed
    // in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDeviceSettingDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The explicit addView attaches the root and needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_device_setting_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceSettingDateTimeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups follow a fixed order: the button and the three containers first, then the lists in
    // alphabetical order of id, then the toolbar. The first null breaks out, so a layout lacking
    // both rv_hour_list and toolbar reports only rv_hour_list.
    missingId: {
      id = R.id.btn_ok;
      ImageButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.control_commit;
      FrameLayout commitControl = ViewBindings.findChildViewById(rootView, id);
      if (commitControl == null) {
        break missingId;
      }

      id = R.id.control_date;
      ConstraintLayout dateControl = ViewBindings.findChildViewById(rootView, id);
      if (dateControl == null) {
        break missingId;
      }

      id = R.id.control_time;
      ConstraintLayout timeControl = ViewBindings.findChildViewById(rootView, id);
      if (timeControl == null) {
        break missingId;
      }

      id = R.id.rv_day_list;
      RecyclerView dayListView = ViewBindings.findChildViewById(rootView, id);
      if (dayListView == null) {
        break missingId;
      }

      id = R.id.rv_hour_list;
      RecyclerView hourListView = ViewBindings.findChildViewById(rootView, id);
      if (hourListView == null) {
        break missingId;
      }

      id = R.id.rv_minute_list;
      RecyclerView minuteListView = ViewBindings.findChildViewById(rootView, id);
      if (minuteListView == null) {
        break missingId;
      }

      id = R.id.rv_month_list;
      RecyclerView monthListView = ViewBindings.findChildViewById(rootView, id);
      if (monthListView == null) {
        break missingId;
      }

      id = R.id.rv_seconds_list;
      RecyclerView secondsListView = ViewBindings.findChildViewById(rootView, id);
      if (secondsListView == null) {
        break missingId;
      }

      id = R.id.rv_year_list;
      RecyclerView yearListView = ViewBindings.findChildViewById(rootView, id);
      if (yearListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding any other root type throws ClassCastException
      // even when every child was found.
      return new FragDeviceSettingDateTimeBinding((LinearLayout) rootView, okButton, commitControl,
          dateControl, timeControl, dayListView, hourListView, minuteListView, monthListView,
          secondsListView, yearListView, toolbar);
    }
    // id holds the last id assigned before the break, which getResourceName expands into a full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
