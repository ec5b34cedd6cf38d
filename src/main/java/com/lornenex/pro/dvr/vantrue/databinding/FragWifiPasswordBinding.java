/*
 * Resolves the frag_wifi_password layout into a binding that holds an OK button, a password field,
 * a device image, an inner linear layout, a toolbar and a device name label. All entry points
 * funnel into bind, which looks up six children by ID in declaration order before building the
 * binding. A missing child aborts with a NullPointerException naming its resource. The binding
 * only holds the views: it neither reads nor sets the password text or the device name.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragWifiPasswordBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton btnOk;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivDeviceImg;

    /**
     * Found by the ll_parent ID among the root's descendants, so it is a separate view from
     * rootView even though both are LinearLayouts.
     */
    @NonNull
    public final LinearLayout llParent;

    @NonNull
    public final AppToolbar toolbar;

    @NonNull
    public final TextView tvDeviceName;

    public FragWifiPasswordBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnOk, @NonNull EditText etPassword,
            @NonNull ImageView ivDeviceImg, @NonNull LinearLayout llParent,
            @NonNull AppToolbar toolbar, @NonNull TextView tvDeviceName) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.etPassword = etPassword;
        this.ivDeviceImg = ivDeviceImg;
        this.llParent = llParent;
        this.toolbar = toolbar;
        this.tvDeviceName = tvDeviceName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated detached and without a parent, so the caller has to add getRoot()
        // to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; the parent only supplies root
        // LayoutParams, and a true flag with a null parent throws at parent.addView.
        View root = inflater.inflate(R.layout.frag_wifi_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragWifiPasswordBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up ID as missing.
        int id;
        missingId: {
            // Order matters for error reporting: if both btn_ok and et_password are absent, only
            // btn_ok's resource name appears in the exception.
            id = R.id.btn_ok;
            ImageButton btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.iv_device_img;
            ImageView ivDeviceImg = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceImg == null) {
                break missingId;
            }

            id = R.id.ll_parent;
            LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
            if (llParent == null) {
                break missingId;
            }

            id = R.id.toolbar;
            AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the layout root is a LinearLayout.
            return new FragWifiPasswordBinding((LinearLayout) rootView, btnOk, etPassword,
                    ivDeviceImg, llParent, toolbar, tvDeviceName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
