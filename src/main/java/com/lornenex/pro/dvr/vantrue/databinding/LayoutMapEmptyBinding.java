/*
 * Binds the layout_map_empty layout: a FrameLayout root holding a single error text view. inflate
 * builds the tree, and bind fetches that text view, returning the holder or throwing
 * NullPointerException when it is absent.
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

public final class LayoutMapEmptyBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Non-null after bind, so callers can set the error text without checking.
     */
    @NonNull
    public final TextView tvMapErrorContent;

    public LayoutMapEmptyBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvMapErrorContent) {
        this.rootView = rootView;
        this.tvMapErrorContent = tvMapErrorContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMapEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMapEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout params at this point; the view is joined to it
        // just below if attachToParent is true.
        View root = inflater.inflate(R.layout.layout_map_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMapEmptyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With one required view, a failure here is the only path to the error message, which
            // then always names tv_map_error_content.
            id = R.id.tv_map_error_content;
            TextView tvMapErrorContent = ViewBindings.findChildViewById(rootView, id);
            if (tvMapErrorContent == null) {
                break missingId;
            }

            return new LayoutMapEmptyBinding((FrameLayout) rootView, tvMapErrorContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
