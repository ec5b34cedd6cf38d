/*
 * Keeps typed references to the root and buttons of the layout_album_local_control_1 layout. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up each required button
 * once, stops at the first one missing, and returns a holder whose fields never change. bind also
 * works on a tree inflated elsewhere.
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

public final class LayoutAlbumLocalControl1Binding implements ViewBinding {
    /**
     * Same object as contentLayout, because bind casts the single root view into both fields.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatImageButton btnFileDel;

    @NonNull
    public final AppCompatImageButton btnFileSync;

    public LayoutAlbumLocalControl1Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageButton btnFileDel,
            @NonNull AppCompatImageButton btnFileSync) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.btnFileDel = btnFileDel;
        this.btnFileSync = btnFileSync;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAlbumLocalControl1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAlbumLocalControl1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so parent only supplies layout params; attaching is
        // done by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_album_local_control_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAlbumLocalControl1Binding bind(@NonNull View rootView) {
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        // Holds the last ID looked up, so after a break it names the first view not found.
        int id;
        missingId: {
            id = R.id.btn_file_del;
            AppCompatImageButton btnFileDel = ViewBindings.findChildViewById(rootView, id);
            if (btnFileDel == null) {
                break missingId;
            }

            id = R.id.btn_file_sync;
            AppCompatImageButton btnFileSync = ViewBindings.findChildViewById(rootView, id);
            if (btnFileSync == null) {
                break missingId;
            }

            return new LayoutAlbumLocalControl1Binding((ConstraintLayout) rootView, contentLayout,
                    btnFileDel, btnFileSync);
        }
        // Example: with btn_file_del present and btn_file_sync absent, id is R.id.btn_file_sync
        // and the message ends in its package:id/btn_file_sync name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
