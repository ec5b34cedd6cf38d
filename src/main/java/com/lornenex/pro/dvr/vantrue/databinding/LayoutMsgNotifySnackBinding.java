/*
 * Wraps a layout_msg_notify_snack tree whose root is a MessageNotifySnack.MsgSnackbarLayout and
 * which has no child views to resolve. inflate creates the tree and passes it to bind, which only
 * checks the root and casts it.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.notify.MessageNotifySnack;

public final class LayoutMsgNotifySnackBinding implements ViewBinding {
    @NonNull
    public final MessageNotifySnack.MsgSnackbarLayout rootView;

    public LayoutMsgNotifySnackBinding(@NonNull MessageNotifySnack.MsgSnackbarLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MessageNotifySnack.MsgSnackbarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMsgNotifySnackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMsgNotifySnackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_msg_notify_snack, parent, false);
        // Attached only when asked; a null parent with attachToParent true throws
        // NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMsgNotifySnackBinding bind(@NonNull View rootView) {
        // Needed because casting null succeeds, so without this check the holder would silently
        // store a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is another view type.
        return new LayoutMsgNotifySnackBinding((MessageNotifySnack.MsgSnackbarLayout) rootView);
    }
}
