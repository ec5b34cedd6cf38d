/*
 * Gives typed access to the views of the frag_ota_version_update_details layout: a download
 * button, a version list and a toolbar under a LinearLayout root. Both inflate overloads end in
 * bind, which fetches each child by ID in a fixed order and builds the binding only when every
 * lookup succeeds, throwing otherwise. The fields are final and set once, so an instance stays
 * tied to one inflated view tree.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragOtaVersionUpdateDetailsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnDownload;

    @NonNull
    public final RecyclerView recyclerVersionList;

    @NonNull
    public final AppToolbar toolbar;

    public FragOtaVersionUpdateDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnDownload, @NonNull RecyclerView recyclerVersionList,
            @NonNull AppToolbar toolbar) {
        this.rootView = rootView;
        this.btnDownload = btnDownload;
        this.recyclerVersionList = recyclerVersionList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragOtaVersionUpdateDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams for the root, so layout_
        // attributes on the XML root element are not applied by this overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragOtaVersionUpdateDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams, and attaching
        // is left to the check below. Passing attachToParent as true with a null parent fails at
        // parent.addView.
        View root = inflater.inflate(R.layout.frag_ota_version_update_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragOtaVersionUpdateDetailsBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up ID as missing.
        int id;
        missingId: {
            id = R.id.btn_download;
            AppCompatButton btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.recycler_version_list;
            RecyclerView recyclerVersionList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerVersionList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout; any other root
            // type throws ClassCastException here.
            return new FragOtaVersionUpdateDetailsBinding((LinearLayout) rootView, btnDownload,
                    recyclerVersionList, toolbar);
        }
        // If btn_download is found but recycler_version_list is not, id still holds the list's ID,
        // and getResourceName turns it into the full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
