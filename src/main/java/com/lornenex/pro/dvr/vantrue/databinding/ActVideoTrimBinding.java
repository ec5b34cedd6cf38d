/*
 * Binds the video trim layout, exposing seventeen views under a LinearLayout root: an image
 * button, two FrameLayouts and a LinearLayout, a plain position view, the range seek bar, the
 * thumbnail list, the toolbar, the trim player and eight text views. inflate creates the tree from
 * act_video_trim and passes its root to bind. bind looks up every id in a fixed order and builds
 * the holder only once all of them exist. Callers get either a complete binding or an exception
 * naming the first missing id; there is never a partial result.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.rangeview.RangeSeekBarView;
import com.lornenex.pro.dvr.vantrue.widget.video.TrimVideoView;
import com.lordenor.lib.widget.AppToolbar;

public final class ActVideoTrimBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton btnStartTrim;

  @NonNull
  public final FrameLayout flTrimParent;

  /**
   * position is typed only as View, so callers get no widget-specific methods on it without a
   * cast.
   */
  @NonNull
  public final View position;

  @NonNull
  public final RangeSeekBarView rangeView;

  @NonNull
  public final RecyclerView recyclerThumbnailList;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final LinearLayout trimControl;

  @NonNull
  public final FrameLayout trimNotSupport;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvSoundOff;

  @NonNull
  public final TextView tvSoundOn;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvVideoSize720;

  @NonNull
  public final TextView tvVideoSizeOriginal;

  @NonNull
  public final TrimVideoView videoPlayer;

  /**
   * The parameters follow the same order as the lookups in bind, and the constructor copies them
   * as given. Nothing here checks for null, so anyone calling it directly must pass real views.
   */
  public ActVideoTrimBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnStartTrim,
      @NonNull FrameLayout flTrimParent, @NonNull View position,
      @NonNull RangeSeekBarView rangeView, @NonNull RecyclerView recyclerThumbnailList,
      @NonNull AppToolbar toolbar, @NonNull LinearLayout trimControl,
      @NonNull FrameLayout trimNotSupport, @NonNull TextView tvEndTime,
      @NonNull TextView tvFileSize, @NonNull TextView tvSoundOff, @NonNull TextView tvSoundOn,
      @NonNull TextView tvStartTime, @NonNull TextView tvTotalTime,
      @NonNull TextView tvVideoSize720, @NonNull TextView tvVideoSizeOriginal,
      @NonNull TrimVideoView videoPlayer) {
    this.rootView = rootView;
    this.btnStartTrim = btnStartTrim;
    this.flTrimParent = flTrimParent;
    this.position = position;
    this.rangeView = rangeView;
    this.recyclerThumbnailList = recyclerThumbnailList;
    this.toolbar = toolbar;
    this.trimControl = trimControl;
    this.trimNotSupport = trimNotSupport;
    this.tvEndTime = tvEndTime;
    this.tvFileSize = tvFileSize;
    this.tvSoundOff = tvSoundOff;
    this.tvSoundOn = tvSoundOn;
    this.tvStartTime = tvStartTime;
    this.tvTotalTime = tvTotalTime;
    this.tvVideoSize720 = tvVideoSize720;
    this.tvVideoSizeOriginal = tvVideoSizeOriginal;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActVideoTrimBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached; placing it is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVideoTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. Attaching happens in the following addView, only after
    // inflation succeeded, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.act_video_trim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActVideoTrimBinding bind(@NonNull View rootView) {
    // id keeps the first required view that could not be found, for the error message.
    int id;
    missingId: {
      // The ids are searched in alphabetical order, from btn_start_trim to video_player. For
      // example, if the first five are found but toolbar is not, id still holds R.id.toolbar at
      // the break, and the later ids are never searched.
      id = R.id.btn_start_trim;
      ImageButton btnStartTrim = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrim == null) {
        break missingId;
      }

      id = R.id.fl_trim_parent;
      FrameLayout flTrimParent = ViewBindings.findChildViewById(rootView, id);
      if (flTrimParent == null) {
        break missingId;
      }

      id = R.id.position;
      // This lookup accepts any view class. For the typed lookups, a found view of a different
      // class throws ClassCastException at the assignment rather than reaching the null check.
      View position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.range_view;
      RangeSeekBarView rangeView = ViewBindings.findChildViewById(rootView, id);
      if (rangeView == null) {
        break missingId;
      }

      id = R.id.recycler_thumbnail_list;
      RecyclerView recyclerThumbnailList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerThumbnailList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trim_control;
      LinearLayout trimControl = ViewBindings.findChildViewById(rootView, id);
      if (trimControl == null) {
        break missingId;
      }

      id = R.id.trim_not_support;
      FrameLayout trimNotSupport = ViewBindings.findChildViewById(rootView, id);
      if (trimNotSupport == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_sound_off;
      TextView tvSoundOff = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundOff == null) {
        break missingId;
      }

      id = R.id.tv_sound_on;
      TextView tvSoundOn = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundOn == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_video_size_720;
      TextView tvVideoSize720 = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSize720 == null) {
        break missingId;
      }

      id = R.id.tv_video_size_original;
      TextView tvVideoSizeOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSizeOriginal == null) {
        break missingId;
      }

      id = R.id.video_player;
      TrimVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // This line is reached only when all seventeen lookups succeeded. The root cast requires the
      // layout's top element to be a LinearLayout.
      return new ActVideoTrimBinding((LinearLayout) rootView, btnStartTrim, flTrimParent, position,
          rangeView, recyclerThumbnailList, toolbar, trimControl, trimNotSupport, tvEndTime,
          tvFileSize, tvSoundOff, tvSoundOn, tvStartTime, tvTotalTime, tvVideoSize720,
          tvVideoSizeOriginal, videoPlayer);
    }
    // The missing id's resource name, in package:id/name form, puts the exact layout element that
    // was not found into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
