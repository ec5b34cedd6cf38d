/*
 * Binds item_about_custom_title, a LinearLayout root with one title text view, to typed fields.
 * The inflate overloads delegate to bind, which builds the binding only if that child is found and
 * otherwise throws naming its ID.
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

public final class ItemAboutCustomTitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    public ItemAboutCustomTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAboutCustomTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated without a parent and is not attached, so the caller must add it to
        // a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAboutCustomTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams for the root; a null parent with attachToParent
        // true fails at parent.addView.
        View root = inflater.inflate(R.layout.item_about_custom_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAboutCustomTitleBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up ID as missing.
        int id;
        missingId: {
            // The result is assigned to a TextView, so the view with the tvTitle ID must be a
            // TextView or a subclass.
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, otherwise it throws
            // ClassCastException.
            return new ItemAboutCustomTitleBinding((LinearLayout) rootView, tvTitle);
        }
        // Only reached when tvTitle is absent, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
