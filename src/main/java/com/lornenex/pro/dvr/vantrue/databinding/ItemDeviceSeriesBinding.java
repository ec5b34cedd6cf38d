/*
 * Binds the item_device_series layout, whose root is itself the single AppCompatTextView shown for
 * a series name, so no child lookup is needed.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.sanjiang.vantruecam.R;

public final class ItemDeviceSeriesBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    /**
     * Same object as rootView; bind passes the root for both constructor arguments.
     */
    @NonNull
    public final AppCompatTextView seriesName;

    public ItemDeviceSeriesBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView seriesName) {
        this.rootView = rootView;
        this.seriesName = seriesName;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceSeriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceSeriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here and is never attached by the inflater; the
        // branch below needs parent to be non-null.
        View root = inflater.inflate(R.layout.item_device_series, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceSeriesBinding bind(@NonNull View rootView) {
        // The explicit null check throws a NullPointerException with the message rootView before
        // the cast. A non-null root that is not an AppCompatTextView throws ClassCastException
        // instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        AppCompatTextView seriesName = (AppCompatTextView) rootView;

        return new ItemDeviceSeriesBinding(seriesName, seriesName);
    }
}
