/*
 * Binds item_about_appearance, a LinearLayout root holding a group container and two text views,
 * to final typed fields. Inflation always ends in bind, which finds each of the three children by
 * ID in a fixed order. The binding is built only when all three are present; otherwise the first
 * missing ID's resource name is thrown in a NullPointerException.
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

public final class ItemAboutAppearanceBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Declared as a LinearLayout, so the view under rg_day_night must be a LinearLayout or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rgDayNight;

    @NonNull
    public final TextView tvDark;

    @NonNull
    public final TextView tvLight;

    public ItemAboutAppearanceBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rgDayNight, @NonNull TextView tvDark, @NonNull TextView tvLight) {
        this.rootView = rootView;
        this.rgDayNight = rgDayNight;
        this.tvDark = tvDark;
        this.tvLight = tvLight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAboutAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload passes no parent, so LayoutParams on the layout's root element are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAboutAppearanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes LayoutParams here, and attaching happens below when requested. A
        // null parent together with attachToParent true fails at parent.addView.
        View root = inflater.inflate(R.layout.item_about_appearance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAboutAppearanceBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up ID as missing.
        int id;
        missingId: {
            id = R.id.rg_day_night;
            LinearLayout rgDayNight = ViewBindings.findChildViewById(rootView, id);
            if (rgDayNight == null) {
                break missingId;
            }

            // tv_dark is looked up before tv_light, so when both are missing only tv_dark is
            // reported.
            id = R.id.tv_dark;
            TextView tvDark = ViewBindings.findChildViewById(rootView, id);
            if (tvDark == null) {
                break missingId;
            }

            id = R.id.tv_light;
            TextView tvLight = ViewBindings.findChildViewById(rootView, id);
            if (tvLight == null) {
                break missingId;
            }

            // The root view must be a LinearLayout for this cast to succeed.
            return new ItemAboutAppearanceBinding((LinearLayout) rootView, rgDayNight, tvDark,
                    tvLight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
