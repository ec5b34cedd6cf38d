/*
 * Binds a LinearLayout-rooted layout of thirteen TextViews for trip figures: times, distances,
 * altitudes, speeds, a device name and a disclaimer. The inflate overloads build the tree and pass
 * its root to bind. bind searches for each text view by id in a fixed order, reusing one id
 * variable. The first lookup that returns null ends the search and throws with that id's resource
 * name. Only when every view is found does bind cast the root and build the binding.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class MileageInfoExportBinding implements ViewBinding {
@NonNull
public final LinearLayout rootLayout;

@NonNull
public final TextView altitudeHighest;

@NonNull
public final TextView createTime;

@NonNull
public final TextView deviceName;

@NonNull
public final TextView drivingTime;

@NonNull
public final TextView endTime;

@NonNull
public final TextView mileageAltitudeTotal;

@NonNull
public final TextView mileageDisclaimers;

@NonNull
public final TextView mileageTotal;

@NonNull
public final TextView restTime;

@NonNull
public final TextView speedAverage;

@NonNull
public final TextView speedMax;

@NonNull
public final TextView startTime;

@NonNull
public final TextView totalTime;

/**
 * The text views arrive in the same order bind looks them up, which is alphabetical by id. Every
 * parameter after the root is a TextView, so swapping two arguments still compiles but binds views
 * to the wrong fields. The signature and the call in bind must change together.
 */
public MileageInfoExportBinding(@NonNull LinearLayout rootLayout,
    @NonNull TextView altitudeHighest, @NonNull TextView createTime,
    @NonNull TextView deviceName, @NonNull TextView drivingTime, @NonNull TextView endTime,
    @NonNull TextView mileageAltitudeTotal, @NonNull TextView mileageDisclaimers,
    @NonNull TextView mileageTotal, @NonNull TextView restTime, @NonNull TextView speedAverage,
    @NonNull TextView speedMax, @NonNull TextView startTime, @NonNull TextView totalTime) {
  this.rootLayout = rootLayout;
  this.altitudeHighest = altitudeHighest;
  this.createTime = createTime;
  this.deviceName = deviceName;
  this.drivingTime = drivingTime;
  this.endTime = endTime;
  this.mileageAltitudeTotal = mileageAltitudeTotal;
  this.mileageDisclaimers = mileageDisclaimers;
  this.mileageTotal = mileageTotal;
  this.restTime = restTime;
  this.speedAverage = speedAverage;
  this.speedMax = speedMax;
  this.startTime = startTime;
  this.totalTime = totalTime;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootLayout;
}

@NonNull
public static MileageInfoExportBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static MileageInfoExportBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The root takes layout params from parent and is attached only by the addView below. parent
  // must be non-null whenever attachToParent is true.
  View root = inflater.inflate(R.layout.mileage_info_export, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static MileageInfoExportBinding bind(@NonNull View rootView) {
  // Leaves the block with the id of the first missing view.
  int id;
  missingId: {
    // Each step writes id before its search, so a break always leaves the id of the lookup that
    // failed.
    id = R.id.tv_altitude_highest;
    TextView altitudeHighest = ViewBindings.findChildViewById(rootView, id);
    if (altitudeHighest == null) {
      break missingId;
    }

    id = R.id.tv_create_time;
    TextView createTime = ViewBindings.findChildViewById(rootView, id);
    if (createTime == null) {
      break missingId;
    }

    id = R.id.tv_device_name;
    TextView deviceName = ViewBindings.findChildViewById(rootView, id);
    if (deviceName == null) {
      break missingId;
    }

    id = R.id.tv_driving_time;
    TextView drivingTime = ViewBindings.findChildViewById(rootView, id);
    if (drivingTime == null) {
      break missingId;
    }

    id = R.id.tv_end_time;
    TextView endTime = ViewBindings.findChildViewById(rootView, id);
    if (endTime == null) {
      break missingId;
    }

    id = R.id.tv_mileage_altitude_total;
    TextView mileageAltitudeTotal = ViewBindings.findChildViewById(rootView, id);
    if (mileageAltitudeTotal == null) {
      break missingId;
    }

    id = R.id.tv_mileage_disclaimers;
    TextView mileageDisclaimers = ViewBindings.findChildViewById(rootView, id);
    if (mileageDisclaimers == null) {
      break missingId;
    }

    // Reaching this lookup means the seven ids before it, altitude through disclaimers, were all
    // found.
    id = R.id.tv_mileage_total;
    TextView mileageTotal = ViewBindings.findChildViewById(rootView, id);
    if (mileageTotal == null) {
      break missingId;
    }

    id = R.id.tv_rest_time;
    TextView restTime = ViewBindings.findChildViewById(rootView, id);
    if (restTime == null) {
      break missingId;
    }

    id = R.id.tv_speed_average;
    TextView speedAverage = ViewBindings.findChildViewById(rootView, id);
    if (speedAverage == null) {
      break missingId;
    }

    id = R.id.tv_speed_max;
    TextView speedMax = ViewBindings.findChildViewById(rootView, id);
    if (speedMax == null) {
      break missingId;
    }

    id = R.id.tv_start_time;
    TextView startTime = ViewBindings.findChildViewById(rootView, id);
    if (startTime == null) {
      break missingId;
    }

    // Last of the thirteen lookups; only when it succeeds does control reach the constructor call.
    id = R.id.tv_total_time;
    TextView totalTime = ViewBindings.findChildViewById(rootView, id);
    if (totalTime == null) {
      break missingId;
    }

    // No cast happens before the lookups, so a root that is not a LinearLayout fails here with
    // ClassCastException, and only after every text view has been found.
    return new MileageInfoExportBinding((LinearLayout) rootView, altitudeHighest, createTime,
        deviceName, drivingTime, endTime, mileageAltitudeTotal, mileageDisclaimers, mileageTotal,
        restTime, speedAverage, speedMax, startTime, totalTime);
  }
  // Suppose tv_create_time is present and tv_device_name is not. The break runs with id at
  // R.id.tv_device_name, the ten later lookups never run, and the message ends with that
  // resource's name.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
