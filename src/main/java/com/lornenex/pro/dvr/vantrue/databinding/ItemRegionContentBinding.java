/*
 * Binds the item_region_content layout, a LinearLayout row with a selection-mark image and a
 * region text view. bind requires both children, checking the image first, and casts the root to
 * LinearLayout only after both are found. inflate wraps inflation plus bind.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemRegionContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Selection indicator image; it is looked up before the text, so it is the id reported when
     * both are absent.
     */
    @NonNull
    public final ImageView ivIsSelected;

    /**
     * Region label text view, the second required child.
     */
    @NonNull
    public final TextView tvRegionContent;

    public ItemRegionContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIsSelected,
            @NonNull TextView tvRegionContent) {
        this.rootView = rootView;
        this.ivIsSelected = ivIsSelected;
        this.tvRegionContent = tvRegionContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRegionContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment; the result is a standalone row.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRegionContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_region_content, parent, false);
        if (attachToParent) {
            // Attached only on request; parent must be non-null in that case.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRegionContentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required child view that is missing.
        int id;
        missingId: {
            id = R.id.iv_is_selected;
            ImageView ivIsSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivIsSelected == null) {
                break missingId;
            }

            id = R.id.tv_region_content;
            TextView tvRegionContent = ViewBindings.findChildViewById(rootView, id);
            if (tvRegionContent == null) {
                break missingId;
            }

            return new ItemRegionContentBinding((LinearLayout) rootView, ivIsSelected, tvRegionContent);
        }
        // id is R.id.iv_is_selected or R.id.tv_region_content, whichever check broke out first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
