/*
 * Exposes the root and the delete and sync buttons of the layout_mileage_control layout as final
 * fields. Creation goes through inflate, which passes the new tree to bind, or through bind on an
 * existing tree. bind requires both buttons and throws NullPointerException with the resource name
 * of whichever is missing first.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class LayoutMileageControlBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Shares its object with rootView; bind casts the one root into both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatImageButton btnFileDel;

    @NonNull
    public final AppCompatImageButton btnFileSync;

    public LayoutMileageControlBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageButton btnFileDel,
            @NonNull AppCompatImageButton btnFileSync) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.btnFileDel = btnFileDel;
        this.btnFileSync = btnFileSync;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMileageControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload for a detached root with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMileageControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_mileage_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMileageControlBinding bind(@NonNull View rootView) {
        // Performed before the lookups, so a root that is not a ConstraintLayout throws
        // ClassCastException even when both buttons exist.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        int id;
        missingId: {
            // Looked up first; if both buttons are missing, only btn_file_del appears in the
            // message.
            id = R.id.btn_file_del;
            AppCompatImageButton btnFileDel = ViewBindings.findChildViewById(rootView, id);
            if (btnFileDel == null) {
                break missingId;
            }

            id = R.id.btn_file_sync;
            AppCompatImageButton btnFileSync = ViewBindings.findChildViewById(rootView, id);
            if (btnFileSync == null) {
                break missingId;
            }

            return new LayoutMileageControlBinding((ConstraintLayout) rootView, contentLayout,
                    btnFileDel, btnFileSync);
        }
        // Reached only through a break, where id still holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
