/*
 * Binds the item_device_setting_system_info layout, a CardView root with a title text view and a
 * value text view. bind finds both children by id, title first, and only then casts the root to
 * CardView. inflate is a convenience that inflates the layout and delegates to bind.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemDeviceSettingSystemInfoBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    /**
     * Label text view; bind resolves it first, so when both children are absent the error names
     * tv_item_title.
     */
    @NonNull
    public final TextView tvItemTitle;

    @NonNull
    public final TextView tvItemValue;

    public ItemDeviceSettingSystemInfoBinding(@NonNull CardView rootView, @NonNull TextView tvItemTitle,
            @NonNull TextView tvItemValue) {
        this.rootView = rootView;
        this.tvItemTitle = tvItemTitle;
        this.tvItemValue = tvItemValue;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceSettingSystemInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent; the caller attaches the returned root itself if
        // needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceSettingSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_device_setting_system_info, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView cannot be called.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceSettingSystemInfoBinding bind(@NonNull View rootView) {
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

            return new ItemDeviceSettingSystemInfoBinding((CardView) rootView, tvItemTitle, tvItemValue);
        }
        // Reached only through a break, so id is the first missing child. For example, it is
        // R.id.tv_item_value when the title exists but the value does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
