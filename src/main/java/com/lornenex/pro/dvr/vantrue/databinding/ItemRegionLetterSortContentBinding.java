/*
 * Binds the item_region_letter_sort_content layout, a single TextView root used for a sort letter.
 * Like the letter item binding, it wraps the root without searching for children.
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

public final class ItemRegionLetterSortContentBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    /**
     * Alias of rootView, set from the same cast in bind.
     */
    @NonNull
    public final TextView sortLetterText;

    public ItemRegionLetterSortContentBinding(@NonNull TextView rootView, @NonNull TextView sortLetterText) {
        this.rootView = rootView;
        this.sortLetterText = sortLetterText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRegionLetterSortContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRegionLetterSortContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching happens below and then needs parent
        // to be non-null.
        View root = inflater.inflate(R.layout.item_region_letter_sort_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRegionLetterSortContentBinding bind(@NonNull View rootView) {
        // Null is rejected before the cast, giving a NullPointerException with the message
        // rootView rather than a later failure.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView sortLetterText = (TextView) rootView;

        return new ItemRegionLetterSortContentBinding(sortLetterText, sortLetterText);
    }
}
