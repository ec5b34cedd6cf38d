/*
 * Gives typed access to the ConstraintLayout root and five image buttons of the
 * layout_live_video_fullscreen_bottom_control layout. inflate creates the tree, adds it to the
 * parent when asked, and passes it to bind. bind checks the buttons one by one and returns the
 * holder only when all five are found. The returned object's fields replace repeated findViewById
 * calls.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class LayoutLiveVideoFullscreenBottomControlBinding implements ViewBinding {
    /**
     * getRoot returns this reference, typed as ConstraintLayout through the covariant override.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton btnAudioSwitchFull;

    @NonNull
    public final AppCompatImageButton btnChangeCameraFull;

    @NonNull
    public final AppCompatImageButton btnFullExt;

    @NonNull
    public final AppCompatImageButton btnRecordStateFull;

    @NonNull
    public final AppCompatImageButton btnSnapshotFull;

    /**
     * Takes the views in the same order bind finds them; no argument is validated here.
     */
    public LayoutLiveVideoFullscreenBottomControlBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton btnAudioSwitchFull,
            @NonNull AppCompatImageButton btnChangeCameraFull,
            @NonNull AppCompatImageButton btnFullExt,
            @NonNull AppCompatImageButton btnRecordStateFull,
            @NonNull AppCompatImageButton btnSnapshotFull) {
        this.rootView = rootView;
        this.btnAudioSwitchFull = btnAudioSwitchFull;
        this.btnChangeCameraFull = btnChangeCameraFull;
        this.btnFullExt = btnFullExt;
        this.btnRecordStateFull = btnRecordStateFull;
        this.btnSnapshotFull = btnSnapshotFull;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLiveVideoFullscreenBottomControlBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is given, so the root is created without container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLiveVideoFullscreenBottomControlBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false; if it were true, inflate would return parent instead of
        // the new root and the binding would wrap the wrong view.
        View root = inflater.inflate(R.layout.layout_live_video_fullscreen_bottom_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLiveVideoFullscreenBottomControlBinding bind(@NonNull View rootView) {
        // Updated before every lookup so the error path below knows which one failed.
        int id;
        missingId: {
            id = R.id.btn_audio_switch_full;
            AppCompatImageButton btnAudioSwitchFull = ViewBindings.findChildViewById(rootView, id);
            if (btnAudioSwitchFull == null) {
                break missingId;
            }

            id = R.id.btn_change_camera_full;
            AppCompatImageButton btnChangeCameraFull = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeCameraFull == null) {
                break missingId;
            }

            id = R.id.btn_full_ext;
            AppCompatImageButton btnFullExt = ViewBindings.findChildViewById(rootView, id);
            if (btnFullExt == null) {
                break missingId;
            }

            id = R.id.btn_record_state_full;
            AppCompatImageButton btnRecordStateFull = ViewBindings.findChildViewById(rootView, id);
            if (btnRecordStateFull == null) {
                break missingId;
            }

            // Example: with the first four buttons found and this one missing, control breaks out
            // with id equal to R.id.btn_snapshot_full and the exception names btn_snapshot_full.
            id = R.id.btn_snapshot_full;
            AppCompatImageButton btnSnapshotFull = ViewBindings.findChildViewById(rootView, id);
            if (btnSnapshotFull == null) {
                break missingId;
            }

            // The cast runs only after all five lookups succeed, so a non-ConstraintLayout root
            // with every button present fails here with ClassCastException.
            return new LayoutLiveVideoFullscreenBottomControlBinding((ConstraintLayout) rootView,
                    btnAudioSwitchFull, btnChangeCameraFull, btnFullExt, btnRecordStateFull, btnSnapshotFull);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
