/*
 * Binds the layout_album_remote_control tree, exposing its root and the delete and download
 * buttons as final fields. Callers either inflate through one of the two inflate methods or hand
 * an existing root to bind. In both paths bind checks that each button exists and throws
 * NullPointerException with the resource name of the first missing one.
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

public final class LayoutAlbumRemoteControlBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Alias of rootView: bind stores the same cast root under both names.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatImageButton btnFileDel;

    @NonNull
    public final AppCompatImageButton btnFileDownload;

    public LayoutAlbumRemoteControlBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageButton btnFileDel,
            @NonNull AppCompatImageButton btnFileDownload) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.btnFileDel = btnFileDel;
        this.btnFileDownload = btnFileDownload;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAlbumRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached tree with no parent, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAlbumRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_album_remote_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAlbumRemoteControlBinding bind(@NonNull View rootView) {
        // A root of another type fails here with ClassCastException before any button is looked
        // up.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        int id;
        missingId: {
            id = R.id.btn_file_del;
            AppCompatImageButton btnFileDel = ViewBindings.findChildViewById(rootView, id);
            if (btnFileDel == null) {
                break missingId;
            }

            // Example: if this lookup returns null, id stays R.id.btn_file_download and the
            // message becomes "Missing required view with ID: " plus that ID's full name.
            id = R.id.btn_file_download;
            AppCompatImageButton btnFileDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnFileDownload == null) {
                break missingId;
            }

            return new LayoutAlbumRemoteControlBinding((ConstraintLayout) rootView, contentLayout,
                    btnFileDel, btnFileDownload);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
