/*
 * Wraps the inflated layout_album_local_control_2 tree behind final typed fields; this layout adds
 * a trim button to the delete and sync pair. The inflate overloads only create the views and
 * delegate to bind. bind resolves the three buttons in a fixed order and either builds the holder
 * or throws NullPointerException naming the missing ID.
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

public final class LayoutAlbumLocalControl2Binding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Refers to the root itself rather than a child; bind assigns the same cast view to both
     * rootView and contentLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatImageButton btnFileDel;

    @NonNull
    public final AppCompatImageButton btnFileSync;

    @NonNull
    public final AppCompatImageButton btnFileTrim;

    /**
     * Assigns the views with no checks; only bind verifies that they exist.
     */
    public LayoutAlbumLocalControl2Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageButton btnFileDel,
            @NonNull AppCompatImageButton btnFileSync, @NonNull AppCompatImageButton btnFileTrim) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.btnFileDel = btnFileDel;
        this.btnFileSync = btnFileSync;
        this.btnFileTrim = btnFileTrim;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAlbumLocalControl2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAlbumLocalControl2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView separately means the returned root is always the
        // inflated layout, not the parent.
        View root = inflater.inflate(R.layout.layout_album_local_control_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAlbumLocalControl2Binding bind(@NonNull View rootView) {
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        int id;
        // Labeled block: any failed lookup breaks out to the error path below, skipping the
        // constructor call.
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

            // Checked last, so when several buttons are missing the message names btn_file_del or
            // btn_file_sync before this one.
            id = R.id.btn_file_trim;
            AppCompatImageButton btnFileTrim = ViewBindings.findChildViewById(rootView, id);
            if (btnFileTrim == null) {
                break missingId;
            }

            return new LayoutAlbumLocalControl2Binding((ConstraintLayout) rootView, contentLayout,
                    btnFileDel, btnFileSync, btnFileTrim);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
