/*
 * Holds the views of the layout_app_version_hint layout: a LinearLayout root with three text
 * views, an image and a card below it. bind finds the five children in declaration order and
 * constructs the holder only when all are present; otherwise it throws NullPointerException naming
 * the first absent ID. The inflate methods just create the tree, optionally attach it, and call
 * bind.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class LayoutAppVersionHintBinding implements ViewBinding {
    /**
     * Cast from the View given to bind only after every child lookup succeeds, so a wrong root
     * type surfaces as ClassCastException after, not before, the missing-view checks.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView snackbarText;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView versionSwitch;

    @NonNull
    public final CardView versionSwitchParent;

    /**
     * Public so a caller can assemble the holder from views it already has; nothing here checks
     * them for null.
     */
    public LayoutAppVersionHintBinding(@NonNull LinearLayout rootView,
            @NonNull TextView snackbarText, @NonNull TextView tvContent, @NonNull TextView tvTitle,
            @NonNull ImageView versionSwitch, @NonNull CardView versionSwitchParent) {
        this.rootView = rootView;
        this.snackbarText = snackbarText;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.versionSwitch = versionSwitch;
        this.versionSwitchParent = versionSwitchParent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAppVersionHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAppVersionHintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_app_version_hint, parent, false);
        // Attaches only on request; with attachToParent true, parent must not be null or addView
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAppVersionHintBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup searches the views below rootView, so an ID set on the root itself would
            // not be found.
            id = R.id.snackbar_text;
            TextView snackbarText = ViewBindings.findChildViewById(rootView, id);
            if (snackbarText == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.version_switch;
            ImageView versionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (versionSwitch == null) {
                break missingId;
            }

            // Last check: reaching the constructor call proves all five views exist.
            id = R.id.version_switch_parent;
            CardView versionSwitchParent = ViewBindings.findChildViewById(rootView, id);
            if (versionSwitchParent == null) {
                break missingId;
            }

            return new LayoutAppVersionHintBinding((LinearLayout) rootView, snackbarText,
                    tvContent, tvTitle, versionSwitch, versionSwitchParent);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
