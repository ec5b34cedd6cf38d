/*
 * Wraps the item_about_contact_us layout, whose root is itself a TextView, in a binding with no
 * child views. bind only checks for null and casts the given view.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sanjiang.vantruecam.R;

public final class ItemAboutContactUsBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    public ItemAboutContactUsBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAboutContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated without a parent and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAboutContactUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams during inflation, and attachToParent true requires
        // it to be non-null.
        View root = inflater.inflate(R.layout.item_about_contact_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAboutContactUsBinding bind(@NonNull View rootView) {
        // With no child lookups to fail, this check is the only guard, and it fails immediately
        // with a message naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A non-null view that is not a TextView throws ClassCastException here.
        return new ItemAboutContactUsBinding((TextView) rootView);
    }
}
