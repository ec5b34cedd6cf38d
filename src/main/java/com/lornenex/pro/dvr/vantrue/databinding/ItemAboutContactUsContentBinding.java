/*
 * Binds the item_about_contact_us_content layout, a LinearLayout root holding a logo image and a
 * content text view, to typed fields. Both inflate overloads reach bind, which searches for the
 * two children by ID. bind returns a binding only when both are found, and otherwise reports the
 * first missing one.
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

public final class ItemAboutContactUsContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivAboutLogo;

    @NonNull
    public final TextView tvAboutContent;

    public ItemAboutContactUsContentBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivAboutLogo, @NonNull TextView tvAboutContent) {
        this.rootView = rootView;
        this.ivAboutLogo = ivAboutLogo;
        this.tvAboutContent = tvAboutContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAboutContactUsContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAboutContactUsContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by the explicit addView below rather than by the inflater;
        // attachToParent true with a null parent throws there.
        View root = inflater.inflate(R.layout.item_about_contact_us_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAboutContactUsContentBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up ID as missing.
        int id;
        missingId: {
            // The logo is looked up first, so if both views are missing the exception names
            // iv_about_logo.
            id = R.id.iv_about_logo;
            ImageView ivAboutLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivAboutLogo == null) {
                break missingId;
            }

            id = R.id.tv_about_content;
            TextView tvAboutContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutContent == null) {
                break missingId;
            }

            // This cast throws ClassCastException unless the layout root is a LinearLayout.
            return new ItemAboutContactUsContentBinding((LinearLayout) rootView, ivAboutLogo,
                    tvAboutContent);
        }
        // id holds the ID of the lookup that failed, and getResourceName turns it into the name
        // used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
