/*
 * Same shape as the snack binding but for layout_msg_notify_snack_toast: the root is a
 * MessageNotifySnack.MsgSnackbarLayout with no child fields. bind null-checks and casts that root,
 * and both inflate overloads end by calling bind.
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

public final class LayoutMsgNotifySnackToastBinding implements ViewBinding {
    /**
     * The only field; getRoot returns it unchanged.
     */
    @NonNull
    public final MessageNotifySnack.MsgSnackbarLayout rootView;

    public LayoutMsgNotifySnackToastBinding(@NonNull MessageNotifySnack.MsgSnackbarLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MessageNotifySnack.MsgSnackbarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMsgNotifySnackToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMsgNotifySnackToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the new root even when parent is given, because attachToRoot is false; addView
        // below does the attaching.
        View root = inflater.inflate(R.layout.layout_msg_notify_snack_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMsgNotifySnackToastBinding bind(@NonNull View rootView) {
        // Rejects null before the cast, since a cast of null would pass and leave rootView null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LayoutMsgNotifySnackToastBinding((MessageNotifySnack.MsgSnackbarLayout) rootView);
    }
}
