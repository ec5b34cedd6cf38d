/*
 * Binds the item_region_letter_content layout, whose root is itself a TextView holding a letter.
 * The binding exposes that one view twice and performs no child lookups.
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

public final class ItemRegionLetterContentBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    /**
     * Same TextView as rootView; bind passes the root for both arguments.
     */
    @NonNull
    public final TextView letterText;

    public ItemRegionLetterContentBinding(@NonNull TextView rootView, @NonNull TextView letterText) {
        this.rootView = rootView;
        this.letterText = letterText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRegionLetterContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRegionLetterContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_region_letter_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRegionLetterContentBinding bind(@NonNull View rootView) {
        // A null root gets a NullPointerException with the message rootView. A root that is not a
        // TextView fails the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView letterText = (TextView) rootView;

        return new ItemRegionLetterContentBinding(letterText, letterText);
    }
}
