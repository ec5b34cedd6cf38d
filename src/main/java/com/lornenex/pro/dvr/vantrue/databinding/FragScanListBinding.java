/*
 * Binds the frag_scan_list layout, a LinearLayout root holding a refresh button, a scan list, a
 * SmartRefreshLayout and a toolbar, to final typed fields. Inflating always goes through bind, so
 * a binding only exists once all four children have been found by ID. The first child that cannot
 * be found stops the lookups, and its resource name is reported in a NullPointerException.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lordenor.lib.widget.AppToolbar;

public final class FragScanListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageButton btnRefresh;

    @NonNull
    public final RecyclerView recyclerScanList;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final AppToolbar toolbar;

    public FragScanListBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageButton btnRefresh, @NonNull RecyclerView recyclerScanList,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull AppToolbar toolbar) {
        this.rootView = rootView;
        this.btnRefresh = btnRefresh;
        this.recyclerScanList = recyclerScanList;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragScanListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller receives a detached root
        // that it must add to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragScanListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, even when attachToParent is true, because attaching is
        // done separately just after. A null parent combined with attachToParent true throws at
        // parent.addView.
        View root = inflater.inflate(R.layout.frag_scan_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragScanListBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up ID as missing.
        int id;
        missingId: {
            // Lookups run in a fixed order, so when several views are absent only the first is
            // named. For example, with btn_refresh present and both recycler_scan_list and
            // refresh_layout missing, id stops at recycler_scan_list.
            id = R.id.btn_refresh;
            AppCompatImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.recycler_scan_list;
            RecyclerView recyclerScanList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerScanList == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            // The refresh layout and the list are each looked up from the root on their own, so
            // bind does not check that one is nested inside the other.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout throws ClassCastException when the inflated root is
            // any other type.
            return new FragScanListBinding((LinearLayout) rootView, btnRefresh, recyclerScanList,
                    refreshLayout, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
