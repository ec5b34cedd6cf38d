/*
 * Binds the item_mileage_content layout, a LinearLayout root holding a title text view and a value
 * text view. It resolves the same two child ids as the system-info item binding but expects a
 * LinearLayout root. bind would therefore throw ClassCastException if handed the root of that
 * CardView layout.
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

public final class ItemMileageContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Title label; when both children are absent, bind fails on this id first.
     */
    @NonNull
    public final TextView tvItemTitle;

    /**
     * Value label, looked up after the title.
     */
    @NonNull
    public final TextView tvItemValue;

    public ItemMileageContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemTitle,
            @NonNull TextView tvItemValue) {
        this.rootView = rootView;
        this.tvItemTitle = tvItemTitle;
        this.tvItemValue = tvItemValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMileageContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMileageContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Builds layout params from parent if one is given. The root is attached below only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_mileage_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMileageContentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required child view that is missing.
        int id;
        missingId: {
            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            id = R.id.tv_item_value;
            TextView tvItemValue = ViewBindings.findChildViewById(rootView, id);
            if (tvItemValue == null) {
                break missingId;
            }

            // Both children exist at this point, so the constructor receives only non-null views.
            return new ItemMileageContentBinding((LinearLayout) rootView, tvItemTitle, tvItemValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
