/*
 * Binds the live-view layout. It inflates frag_live, looks up twenty-eight required child views by
 * id, and keeps each one in a public final field beside the LinearLayout root. Both inflate
 * overloads end in bind, and bind is the only path that checks the tree; the constructor just
 * stores what it is given. The lookups run in field order inside a labeled block. The first one
 * that comes back null ends the block and becomes a NullPointerException naming that id, so at
 * most one missing view is reported per call.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.app.lib.player.view.YQLiveVideoView;
import com.lornenex.pro.dvr.vantrue.widget.CrossView;
import com.lordenor.lib.widget.AppToolbar;

public final class FragLiveBinding implements ViewBinding {
  /**
   * This is the inflated root, cast to LinearLayout in bind, and getRoot hands back this same
   * reference.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind looks up the ten image buttons first, in this declaration order. A layout missing several
   * of them reports only the earliest one.
   */
  @NonNull
  public final AppCompatImageButton albumButton;

  @NonNull
  public final AppCompatImageButton audioSwitchButton;

  @NonNull
  public final AppCompatImageButton changeCameraButton;

  @NonNull
  public final AppCompatImageButton crossViewButton;

  @NonNull
  public final AppCompatImageButton crossViewFullButton;

  @NonNull
  public final AppCompatImageButton liveFullButton;

  @NonNull
  public final AppCompatImageButton liveMenuButton;

  /**
   * This is bound from btn_mileage_export, the same R id constant that FragMileageManagerBinding
   * uses for its export button. R ids are shared across layouts, so only the tree passed to bind
   * decides which view this is.
   */
  @NonNull
  public final AppCompatImageButton mileageExportButton;

  @NonNull
  public final AppCompatImageButton recordStateButton;

  @NonNull
  public final AppCompatImageButton snapshotButton;

  @NonNull
  public final LinearLayout controlRecordingInfo;

  @NonNull
  public final FrameLayout flRecordStateFull;

  @NonNull
  public final FrameLayout flSnapshotSuccess;

  @NonNull
  public final ImageView ivLeftLogo;

  @NonNull
  public final ImageView ivLeftLogoFull;

  @NonNull
  public final ImageView ivRecordState;

  @NonNull
  public final ImageView ivRecordStateFull;

  @NonNull
  public final ImageView ivSnapshotSuccess;

  @NonNull
  public final ConstraintLayout liveControl;

  @NonNull
  public final YQLiveVideoView liveVideo;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final TextView tvRecordState;

  @NonNull
  public final TextView tvRecordStateFull;

  @NonNull
  public final TextView tvVideoSize;

  @NonNull
  public final CrossView vCrossLine;

  /**
   * This holds the stub itself, not its layout. Once the stub is inflated it leaves the hierarchy,
   * and its content is reached through the view that its inflate call returns.
   */
  @NonNull
  public final ViewStub viewStubFullscreenBottomControl;

  @NonNull
  public final FrameLayout layoutDeviceTip;

  @NonNull
  public final TextView tvDeviceTip;

  public FragLiveBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton albumButton,
      @NonNull AppCompatImageButton audioSwitchButton,
      @NonNull AppCompatImageButton changeCameraButton,
      @NonNull AppCompatImageButton crossViewButton,
      @NonNull AppCompatImageButton crossViewFullButton,
      @NonNull AppCompatImageButton liveFullButton, @NonNull AppCompatImageButton liveMenuButton,
      @NonNull AppCompatImageButton mileageExportButton,
      @NonNull AppCompatImageButton recordStateButton,
      @NonNull AppCompatImageButton snapshotButton,
      @NonNull LinearLayout controlRecordingInfo, @NonNull FrameLayout flRecordStateFull,
      @NonNull FrameLayout flSnapshotSuccess, @NonNull ImageView ivLeftLogo,
      @NonNull ImageView ivLeftLogoFull, @NonNull ImageView ivRecordState,
      @NonNull ImageView ivRecordStateFull, @NonNull ImageView ivSnapshotSuccess,
      @NonNull ConstraintLayout liveControl, @NonNull YQLiveVideoView liveVideo,
      @NonNull AppToolbar toolbar, @NonNull TextView tvRecordState,
      @NonNull TextView tvRecordStateFull, @NonNull TextView tvVideoSize,
      @NonNull CrossView vCrossLine, @NonNull ViewStub viewStubFullscreenBottomControl,
      @NonNull FrameLayout layoutDeviceTip, @NonNull TextView tvDeviceTip) {
    this.rootView = rootView;
    this.albumButton = albumButton;
    this.audioSwitchButton = audioSwitchButton;
    this.changeCameraButton = changeCameraButton;
    this.crossViewButton = crossViewButton;
    this.crossViewFullButton = crossViewFullButton;
    this.liveFullButton = liveFullButton;
    this.liveMenuButton = liveMenuButton;
    this.mileageExportButton = mileageExportButton;
    this.recordStateButton = recordStateButton;
    this.snapshotButton = snapshotButton;
    this.controlRecordingInfo = controlRecordingInfo;
    this.flRecordStateFull = flRecordStateFull;
    this.flSnapshotSuccess = flSnapshotSuccess;
    this.ivLeftLogo = ivLeftLogo;
    this.ivLeftLogoFull = ivLeftLogoFull;
    this.ivRecordState = ivRecordState;
    this.ivRecordStateFull = ivRecordStateFull;
    this.ivSnapshotSuccess = ivSnapshotSuccess;
    this.liveControl = liveControl;
    this.liveVideo = liveVideo;
    this.toolbar = toolbar;
    this.tvRecordState = tvRecordState;
    this.tvRecordStateFull = tvRecordStateFull;
    this.tvVideoSize = tvVideoSize;
    this.vCrossLine = vCrossLine;
    this.viewStubFullscreenBottomControl = viewStubFullscreenBottomControl;
    this.layoutDeviceTip = layoutDeviceTip;
    this.tvDeviceTip = tvDeviceTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As with the other bindings, the view is inflated with attachToRoot false so the parent's
    // layout params still apply, then attached by hand. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.frag_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragLiveBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so its last value survives the break and names the
    // lookup that failed.
    int id;
    missingId: {
      // Each step sets id before it searches and breaks on null. findChildViewById searches only
      // below rootView and never matches rootView itself.
      id = R.id.btn_album;
      AppCompatImageButton albumButton = ViewBindings.findChildViewById(rootView, id);
      if (albumButton == null) {
        break missingId;
      }

      id = R.id.btn_audio_switch;
      AppCompatImageButton audioSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (audioSwitchButton == null) {
        break missingId;
      }

      id = R.id.btn_change_camera;
      AppCompatImageButton changeCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCameraButton == null) {
        break missingId;
      }

      id = R.id.btn_cross_view;
      AppCompatImageButton crossViewButton = ViewBindings.findChildViewById(rootView, id);
      if (crossViewButton == null) {
        break missingId;
      }

      // The full-screen button is a separate id from btn_cross_view, so both must exist in the
      // layout even though only one may be shown at a time.
      id = R.id.btn_cross_view_full;
      AppCompatImageButton crossViewFullButton = ViewBindings.findChildViewById(rootView, id);
      if (crossViewFullButton == null) {
        break missingId;
      }

      id = R.id.btn_live_full;
      AppCompatImageButton liveFullButton = ViewBindings.findChildViewById(rootView, id);
      if (liveFullButton == null) {
        break missingId;
      }

      id = R.id.btn_live_menu;
      AppCompatImageButton liveMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (liveMenuButton == null) {
        break missingId;
      }

      id = R.id.btn_mileage_export;
      AppCompatImageButton mileageExportButton = ViewBindings.findChildViewById(rootView, id);
      if (mileageExportButton == null) {
        break missingId;
      }

      id = R.id.btn_record_state;
      AppCompatImageButton recordStateButton = ViewBindings.findChildViewById(rootView, id);
      if (recordStateButton == null) {
        break missingId;
      }

      id = R.id.btn_snapshot;
      AppCompatImageButton snapshotButton = ViewBindings.findChildViewById(rootView, id);
      if (snapshotButton == null) {
        break missingId;
      }

      id = R.id.control_recording_info;
      LinearLayout controlRecordingInfo = ViewBindings.findChildViewById(rootView, id);
      if (controlRecordingInfo == null) {
        break missingId;
      }

      id = R.id.fl_record_state_full;
      FrameLayout flRecordStateFull = ViewBindings.findChildViewById(rootView, id);
      if (flRecordStateFull == null) {
        break missingId;
      }

      id = R.id.fl_snapshot_success;
      FrameLayout flSnapshotSuccess = ViewBindings.findChildViewById(rootView, id);
      if (flSnapshotSuccess == null) {
        break missingId;
      }

      id = R.id.iv_left_logo;
      ImageView ivLeftLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftLogo == null) {
        break missingId;
      }

      // Like the cross-view pair, the normal and full-screen logo views are checked independently,
      // and either one missing aborts the whole bind.
      id = R.id.iv_left_logo_full;
      ImageView ivLeftLogoFull = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftLogoFull == null) {
        break missingId;
      }

      id = R.id.iv_record_state;
      ImageView ivRecordState = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordState == null) {
        break missingId;
      }

      id = R.id.iv_record_state_full;
      ImageView ivRecordStateFull = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStateFull == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_success;
      ImageView ivSnapshotSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotSuccess == null) {
        break missingId;
      }

      id = R.id.live_control;
      ConstraintLayout liveControl = ViewBindings.findChildViewById(rootView, id);
      if (liveControl == null) {
        break missingId;
      }

      id = R.id.live_video;
      // The lookup is generic, so a view under live_video that is not a YQLiveVideoView throws
      // ClassCastException at this assignment, not the missing-view exception.
      YQLiveVideoView liveVideo = ViewBindings.findChildViewById(rootView, id);
      if (liveVideo == null) {
        break missingId;
      }

      // toolbar is a generic id that the two mileage manager bindings also bind. findViewById
      // returns the first match in traversal, so the layout must hold only one view with this id
      // for the field to be the one intended.
      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_record_state;
      TextView tvRecordState = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordState == null) {
        break missingId;
      }

      id = R.id.tv_record_state_full;
      TextView tvRecordStateFull = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStateFull == null) {
        break missingId;
      }

      id = R.id.tv_video_size;
      TextView tvVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSize == null) {
        break missingId;
      }

      id = R.id.v_cross_line;
      CrossView vCrossLine = ViewBindings.findChildViewById(rootView, id);
      if (vCrossLine == null) {
        break missingId;
      }

      // The stub must still be uninflated when bind runs. An inflated ViewStub removes itself from
      // its parent, so this lookup would then return null and bind would throw.
      id = R.id.view_stub_fullscreen_bottom_control;
      ViewStub viewStubFullscreenBottomControl = ViewBindings.findChildViewById(rootView, id);
      if (viewStubFullscreenBottomControl == null) {
        break missingId;
      }

      // The device-tip pair is checked last, so it is reported missing only when every earlier
      // view was found.
      id = R.id.layout_device_tip;
      FrameLayout layoutDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceTip == null) {
        break missingId;
      }

      id = R.id.tv_device_tip;
      TextView tvDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTip == null) {
        break missingId;
      }

      // This line is reached only when all twenty-eight lookups succeeded. The cast throws
      // ClassCastException if the layout root is not a LinearLayout. The argument order must match
      // the constructor's parameter list: many neighbours share a type, so a swap would still
      // compile and bind the wrong views.
      return new FragLiveBinding((LinearLayout) rootView, albumButton, audioSwitchButton,
          changeCameraButton, crossViewButton, crossViewFullButton, liveFullButton, liveMenuButton,
          mileageExportButton, recordStateButton, snapshotButton, controlRecordingInfo,
          flRecordStateFull, flSnapshotSuccess, ivLeftLogo, ivLeftLogoFull, ivRecordState,
          ivRecordStateFull, ivSnapshotSuccess, liveControl, liveVideo, toolbar, tvRecordState,
          tvRecordStateFull, tvVideoSize, vCrossLine, viewStubFullscreenBottomControl,
          layoutDeviceTip, tvDeviceTip);
    }
    // For example, if btn_change_camera is absent but btn_album and btn_audio_switch exist, id
    // still equals R.id.btn_change_camera here, and the message ends with its
    // package:id/btn_change_camera name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
