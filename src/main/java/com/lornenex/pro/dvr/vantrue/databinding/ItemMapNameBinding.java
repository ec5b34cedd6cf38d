/*
 * Binds the item_map_name layout, a FrameLayout root wrapping one text view for a map name. bind
 * requires the tv_map_name child and throws a NullPointerException carrying its resource name when
 * that child is absent.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemMapNameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * A child of the root, not the root itself, so it is found through
     * ViewBindings.findChildViewById.
     */
    @NonNull
    public final TextView tvMapName;

    public ItemMapNameBinding(@NonNull FrameLayout rootView, @NonNull TextView tvMapName) {
        this.rootView = rootView;
        this.tvMapName = tvMapName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMapNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMapNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, if given, supplies layout params; attaching is left to the branch below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_map_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMapNameBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required child view that is missing.
        int id;
        missingId: {
            id = R.id.tv_map_name;
            TextView tvMapName = ViewBindings.findChildViewById(rootView, id);
            if (tvMapName == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a root that is not a FrameLayout throws
            // ClassCastException only once tv_map_name has been found.
            return new ItemMapNameBinding((FrameLayout) rootView, tvMapName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
