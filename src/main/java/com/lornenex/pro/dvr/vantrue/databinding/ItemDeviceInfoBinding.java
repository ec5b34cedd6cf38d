/*
 * Holds direct references to the views of the item_device_info layout. That layout is a swipeable
 * row with a SwipeHorizontalMenuLayout root, content and right-menu panels, a delete button, two
 * device images and a name label. Callers get an instance either from inflate, which inflates the
 * layout and passes the root to bind, or from bind on a view that is already inflated. bind looks
 * up each required child by id and throws a NullPointerException naming the first absent id, so
 * every field is non-null once construction succeeds.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.swipe.SwipeHorizontalMenuLayout;

public final class ItemDeviceInfoBinding implements ViewBinding {
    /**
     * The layout root; bind stores this same object in swipeLayout as well.
     */
    @NonNull
    public final SwipeHorizontalMenuLayout rootView;

    @NonNull
    public final ImageButton ibDel;

    @NonNull
    public final ImageView ivDeviceImg;

    @NonNull
    public final ImageView ivDeviceImgCover;

    @NonNull
    public final LinearLayout smContentView;

    @NonNull
    public final LinearLayout smMenuViewRight;

    /**
     * Not a child lookup: bind casts the root itself into this field, so it always equals
     * rootView.
     */
    @NonNull
    public final SwipeHorizontalMenuLayout swipeLayout;

    @NonNull
    public final TextView tvDeviceName;

    public ItemDeviceInfoBinding(@NonNull SwipeHorizontalMenuLayout rootView, @NonNull ImageButton ibDel,
            @NonNull ImageView ivDeviceImg, @NonNull ImageView ivDeviceImgCover,
            @NonNull LinearLayout smContentView, @NonNull LinearLayout smMenuViewRight,
            @NonNull SwipeHorizontalMenuLayout swipeLayout, @NonNull TextView tvDeviceName) {
        this.rootView = rootView;
        this.ibDel = ibDel;
        this.ivDeviceImg = ivDeviceImg;
        this.ivDeviceImgCover = ivDeviceImgCover;
        this.smContentView = smContentView;
        this.smMenuViewRight = smMenuViewRight;
        this.swipeLayout = swipeLayout;
        this.tvDeviceName = tvDeviceName;
    }

    @Override
    @NonNull
    public SwipeHorizontalMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build layout params for that container, while false
        // keeps it from attaching. Attaching happens on the next lines instead, so the caller must
        // pass a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_device_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required child view that is missing.
        int id;
        missingId: {
            id = R.id.ib_del;
            ImageButton ibDel = ViewBindings.findChildViewById(rootView, id);
            if (ibDel == null) {
                break missingId;
            }

            id = R.id.iv_device_img;
            ImageView ivDeviceImg = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceImg == null) {
                break missingId;
            }

            id = R.id.iv_device_img_cover;
            ImageView ivDeviceImgCover = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceImgCover == null) {
                break missingId;
            }

            id = R.id.smContentView;
            LinearLayout smContentView = ViewBindings.findChildViewById(rootView, id);
            if (smContentView == null) {
                break missingId;
            }

            id = R.id.smMenuViewRight;
            LinearLayout smMenuViewRight = ViewBindings.findChildViewById(rootView, id);
            if (smMenuViewRight == null) {
                break missingId;
            }

            // The cast runs before the tv_device_name lookup, so a root of another type throws
            // ClassCastException even if that child is also absent.
            SwipeHorizontalMenuLayout swipeLayout = (SwipeHorizontalMenuLayout) rootView;

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            return new ItemDeviceInfoBinding((SwipeHorizontalMenuLayout) rootView, ibDel, ivDeviceImg,
                    ivDeviceImgCover, smContentView, smMenuViewRight, swipeLayout, tvDeviceName);
        }
        // For example, if iv_device_img is absent, id still holds R.id.iv_device_img. The message
        // then ends with that id's resource name, such as one ending in id/iv_device_img.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
