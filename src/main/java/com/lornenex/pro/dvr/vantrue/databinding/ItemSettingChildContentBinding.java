/*
 * Binds the item_setting_child_content layout, a CardView root holding a state frame and large and
 * small name text views. bind casts the root to CardView before any lookup, then finds the frame
 * and the two labels in order and stops at the first missing one. rootView and cardView both end
 * up referring to the same CardView.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemSettingChildContentBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    /**
     * Not a child: bind assigns the root itself here, so it is always the same object as rootView.
     */
    @NonNull
    public final CardView cardView;

    /**
     * Frame for the item's state content; the first child id checked.
     */
    @NonNull
    public final FrameLayout flItemStateContent;

    @NonNull
    public final TextView tvNameLarge;

    /**
     * Last child checked; its absence is reported only when the frame and the large name are both
     * present.
     */
    @NonNull
    public final TextView tvNameSmall;

    public ItemSettingChildContentBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull FrameLayout flItemStateContent, @NonNull TextView tvNameLarge, @NonNull TextView tvNameSmall) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.flItemStateContent = flItemStateContent;
        this.tvNameLarge = tvNameLarge;
        this.tvNameSmall = tvNameSmall;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingChildContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingChildContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_setting_child_content, parent, false);
        // Runs only when attachToParent is true, and then needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingChildContentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required child view that is missing.
        int id;
        missingId: {
            // The cast comes first, so a root that is not a CardView throws ClassCastException
            // before any missing child id can be reported.
            CardView cardView = (CardView) rootView;

            id = R.id.fl_item_state_content;
            FrameLayout flItemStateContent = ViewBindings.findChildViewById(rootView, id);
            if (flItemStateContent == null) {
                break missingId;
            }

            id = R.id.tv_name_large;
            TextView tvNameLarge = ViewBindings.findChildViewById(rootView, id);
            if (tvNameLarge == null) {
                break missingId;
            }

            id = R.id.tv_name_small;
            TextView tvNameSmall = ViewBindings.findChildViewById(rootView, id);
            if (tvNameSmall == null) {
                break missingId;
            }

            return new ItemSettingChildContentBinding((CardView) rootView, cardView, flItemStateContent, tvNameLarge,
                    tvNameSmall);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
