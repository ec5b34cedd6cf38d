/*
 * Binds the frag_welcome layout, a LinearLayout root with a single text view, to typed fields. The
 * inflate overloads delegate to bind, which throws if that one child cannot be found by its ID.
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

public final class FragWelcomeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView welcomeText;

    public FragWelcomeBinding(@NonNull LinearLayout rootView, @NonNull TextView welcomeText) {
        this.rootView = rootView;
        this.welcomeText = welcomeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the root gets no parent
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragWelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, because the code below calls
        // parent.addView on it directly.
        View root = inflater.inflate(R.layout.frag_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragWelcomeBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up ID as missing.
        int id;
        missingId: {
            // The view found under the appCompatImageView ID is assigned to a TextView, so
            // whatever view carries that ID must be a TextView or a subclass, or this line throws
            // ClassCastException.
            id = R.id.appCompatImageView;
            TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
            if (welcomeText == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new FragWelcomeBinding((LinearLayout) rootView, welcomeText);
        }
        // The resource name of appCompatImageView goes into the message, since it is the only ID
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
