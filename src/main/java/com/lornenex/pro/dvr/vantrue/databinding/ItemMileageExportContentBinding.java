/*
 * Binds the item_mileage_export_content layout, a square ConstraintLayoutSquareView cell with a
 * thumbnail, a download-state icon, a selection-state icon and a file name. bind resolves those
 * four children in a fixed order and stops at the first one that is absent, naming its id in a
 * NullPointerException. Once all four are found it casts the root and builds the binding, so
 * callers can use every field without null checks.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.ConstraintLayoutSquareView;

public final class ItemMileageExportContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayoutSquareView rootView;

    /**
     * First child checked in bind; if it is absent, none of the later ones are looked up.
     */
    @NonNull
    public final ImageView ivAlbumThumbnail;

    /**
     * Checked second, after the thumbnail.
     */
    @NonNull
    public final ImageView ivFileDownloadState;

    /**
     * Checked third, after the download-state icon.
     */
    @NonNull
    public final ImageView ivSelectState;

    /**
     * Checked last; its absence is reported only when all three image views exist.
     */
    @NonNull
    public final TextView tvFileName;

    public ItemMileageExportContentBinding(@NonNull ConstraintLayoutSquareView rootView,
            @NonNull ImageView ivAlbumThumbnail, @NonNull ImageView ivFileDownloadState,
            @NonNull ImageView ivSelectState, @NonNull TextView tvFileName) {
        this.rootView = rootView;
        this.ivAlbumThumbnail = ivAlbumThumbnail;
        this.ivFileDownloadState = ivFileDownloadState;
        this.ivSelectState = ivSelectState;
        this.tvFileName = tvFileName;
    }

    @Override
    @NonNull
    public ConstraintLayoutSquareView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMileageExportContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMileageExportContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachment off. The branch below adds it to parent, which
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_mileage_export_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMileageExportContentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required child view that is missing.
        int id;
        missingId: {
            id = R.id.iv_album_thumbnail;
            ImageView ivAlbumThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumThumbnail == null) {
                break missingId;
            }

            id = R.id.iv_file_download_state;
            ImageView ivFileDownloadState = ViewBindings.findChildViewById(rootView, id);
            if (ivFileDownloadState == null) {
                break missingId;
            }

            id = R.id.iv_select_state;
            ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectState == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            return new ItemMileageExportContentBinding((ConstraintLayoutSquareView) rootView, ivAlbumThumbnail,
                    ivFileDownloadState, ivSelectState, tvFileName);
        }
        // For example, with the thumbnail and download icon present but iv_select_state absent,
        // the third check breaks out and id holds R.id.iv_select_state.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
