/*
 * Maps the frag_store layout's eleven named children onto final typed fields of one binding whose
 * root is a LinearLayout: four card views, four image views, a region frame with its text view,
 * and a toolbar. Callers either inflate the layout, optionally attaching it to a parent, or pass
 * an already inflated view to bind. bind resolves every child by ID in a fixed order and returns a
 * binding only if all eleven exist. The first absent ID becomes a NullPointerException that
 * carries its resource name.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragStoreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The field name differs in spelling from the card_shop_alixpress ID and the ivShopAliexpress
     * field, so a search by one spelling will not find the other.
     */
    @NonNull
    public final CardView cardAlixpress;

    @NonNull
    public final CardView cardAmazon;

    @NonNull
    public final CardView cardJd;

    @NonNull
    public final CardView cardVantrue;

    @NonNull
    public final FrameLayout flRegion;

    @NonNull
    public final ImageView ivShopAliexpress;

    @NonNull
    public final ImageView ivShopAmazon;

    @NonNull
    public final ImageView ivShopJd;

    @NonNull
    public final ImageView ivShopVantrue;

    @NonNull
    public final AppToolbar toolbar;

    @NonNull
    public final TextView tvRegion;

    /**
     * The twelve parameters are positional, and four CardViews and four ImageViews share a type
     * each. Swapping two of them compiles without error and silently binds the wrong view, so the
     * argument order must match the field order used in bind.
     */
    public FragStoreBinding(@NonNull LinearLayout rootView, @NonNull CardView cardAlixpress,
            @NonNull CardView cardAmazon, @NonNull CardView cardJd, @NonNull CardView cardVantrue,
            @NonNull FrameLayout flRegion, @NonNull ImageView ivShopAliexpress,
            @NonNull ImageView ivShopAmazon, @NonNull ImageView ivShopJd,
            @NonNull ImageView ivShopVantrue, @NonNull AppToolbar toolbar,
            @NonNull TextView tvRegion) {
        this.rootView = rootView;
        this.cardAlixpress = cardAlixpress;
        this.cardAmazon = cardAmazon;
        this.cardJd = cardJd;
        this.cardVantrue = cardVantrue;
        this.flRegion = flRegion;
        this.ivShopAliexpress = ivShopAliexpress;
        this.ivShopAmazon = ivShopAmazon;
        this.ivShopJd = ivShopJd;
        this.ivShopVantrue = ivShopVantrue;
        this.toolbar = toolbar;
        this.tvRegion = tvRegion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragStoreBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent yields a root without parent LayoutParams, and the result is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragStoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; the parent only supplies LayoutParams
        // for the root, and the explicit addView below does the attaching when requested.
        View root = inflater.inflate(R.layout.frag_store, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragStoreBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up ID as missing.
        int id;
        missingId: {
            // The eleven lookups run from card_shop_alixpress to tv_region in this order. Each one
            // overwrites id before searching, so an early break leaves id pointing at exactly the
            // view that failed.
            id = R.id.card_shop_alixpress;
            CardView cardAlixpress = ViewBindings.findChildViewById(rootView, id);
            if (cardAlixpress == null) {
                break missingId;
            }

            id = R.id.card_shop_amazon;
            CardView cardAmazon = ViewBindings.findChildViewById(rootView, id);
            if (cardAmazon == null) {
                break missingId;
            }

            id = R.id.card_shop_jd;
            CardView cardJd = ViewBindings.findChildViewById(rootView, id);
            if (cardJd == null) {
                break missingId;
            }

            id = R.id.card_shop_vantrue;
            CardView cardVantrue = ViewBindings.findChildViewById(rootView, id);
            if (cardVantrue == null) {
                break missingId;
            }

            // fl_region and tv_region are resolved separately from the root, so bind does not
            // require the text view to sit inside the frame.
            id = R.id.fl_region;
            FrameLayout flRegion = ViewBindings.findChildViewById(rootView, id);
            if (flRegion == null) {
                break missingId;
            }

            id = R.id.iv_shop_aliexpress;
            ImageView ivShopAliexpress = ViewBindings.findChildViewById(rootView, id);
            if (ivShopAliexpress == null) {
                break missingId;
            }

            id = R.id.iv_shop_amazon;
            ImageView ivShopAmazon = ViewBindings.findChildViewById(rootView, id);
            if (ivShopAmazon == null) {
                break missingId;
            }

            id = R.id.iv_shop_jd;
            ImageView ivShopJd = ViewBindings.findChildViewById(rootView, id);
            if (ivShopJd == null) {
                break missingId;
            }

            id = R.id.iv_shop_vantrue;
            ImageView ivShopVantrue = ViewBindings.findChildViewById(rootView, id);
            if (ivShopVantrue == null) {
                break missingId;
            }

            id = R.id.toolbar;
            AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_region;
            TextView tvRegion = ViewBindings.findChildViewById(rootView, id);
            if (tvRegion == null) {
                break missingId;
            }

            // Arguments here must follow the constructor's parameter order exactly, since
            // same-typed views would be accepted in any order.
            return new FragStoreBinding((LinearLayout) rootView, cardAlixpress, cardAmazon, cardJd,
                    cardVantrue, flRegion, ivShopAliexpress, ivShopAmazon, ivShopJd, ivShopVantrue,
                    toolbar, tvRegion);
        }
        // Reached only through a break, when id holds the ID of the first missing view;
        // getResourceName turns that int into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
