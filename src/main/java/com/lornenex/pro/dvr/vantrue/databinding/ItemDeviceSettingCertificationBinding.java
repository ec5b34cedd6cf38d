/*
 * Binds the item_device_setting_certification layout, a ConstraintLayoutSquareView root holding
 * one certification logo image. inflate builds the view tree and hands its root to bind, which
 * requires the iv_certification_logo child and then casts the root to ConstraintLayoutSquareView.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.ConstraintLayoutSquareView;

public final class ItemDeviceSettingCertificationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayoutSquareView rootView;

    /**
     * Found among the root's descendants by id; bind never leaves it null.
     */
    @NonNull
    public final ImageView ivCertificationLogo;

    public ItemDeviceSettingCertificationBinding(@NonNull ConstraintLayoutSquareView rootView,
            @NonNull ImageView ivCertificationLogo) {
        this.rootView = rootView;
        this.ivCertificationLogo = ivCertificationLogo;
    }

    @Override
    @NonNull
    public ConstraintLayoutSquareView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceSettingCertificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the returned root is detached and has no layout params supplied
        // by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceSettingCertificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_device_setting_certification, parent, false);
        // When true, the view is added to parent after inflation, so parent must not be null in
        // that case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceSettingCertificationBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required child view that is missing.
        int id;
        missingId: {
            id = R.id.iv_certification_logo;
            ImageView ivCertificationLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivCertificationLogo == null) {
                break missingId;
            }

            // The root cast happens only after the logo is found, so a missing logo is reported
            // before a wrong root type would be.
            return new ItemDeviceSettingCertificationBinding((ConstraintLayoutSquareView) rootView, ivCertificationLogo);
        }
        // id still holds R.id.iv_certification_logo here, the only id checked, so the message
        // always names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
