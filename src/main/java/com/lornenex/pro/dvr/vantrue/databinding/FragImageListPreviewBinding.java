/*
 * Binds frag_image_list_preview, all under a LinearLayout root: an AppToolbar, a TextView
 * tvImgNum, a PreviewViewPager for the pages, and two ViewStubs, vsLocalControl and
 * vsRemoteControl. inflate loads the tree, and bind resolves the five children in order, throwing
 * with the first absent id. The stubs are held as ViewStub, so their content is not in the tree
 * until it is inflated.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.PreviewViewPager;
import com.lordenor.lib.widget.AppToolbar;

public final class FragImageListPreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final TextView tvImgNum;

  @NonNull
  public final PreviewViewPager viewPagerPhotoPreview;

  /**
   * After ViewStub.inflate() the stub removes itself from its parent and is replaced by the
   * inflated layout. From then on this reference points at the detached stub, so use the view
   * returned by inflate to reach the controls.
   */
  @NonNull
  public final ViewStub vsLocalControl;

  @NonNull
  public final ViewStub vsRemoteControl;

  public FragImageListPreviewBinding(@NonNull LinearLayout rootView, @NonNull AppToolbar toolbar,
      @NonNull TextView tvImgNum, @NonNull PreviewViewPager viewPagerPhotoPreview,
      @NonNull ViewStub vsLocalControl, @NonNull ViewStub vsRemoteControl) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvImgNum = tvImgNum;
    this.viewPagerPhotoPreview = viewPagerPhotoPreview;
    this.vsLocalControl = vsLocalControl;
    this.vsRemoteControl = vsRemoteControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragImageListPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params until it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragImageListPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching happens in the addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.frag_image_list_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragImageListPreviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // With tv_img_num and vs_remote_control both missing, the tv_img_num check breaks first, so
    // the message names tv_img_num.
    missingId: {
      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_img_num;
      TextView tvImgNum = ViewBindings.findChildViewById(rootView, id);
      if (tvImgNum == null) {
        break missingId;
      }

      id = R.id.view_pager_photo_preview;
      PreviewViewPager viewPagerPhotoPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPhotoPreview == null) {
        break missingId;
      }

      id = R.id.vs_local_control;
      ViewStub vsLocalControl = ViewBindings.findChildViewById(rootView, id);
      if (vsLocalControl == null) {
        break missingId;
      }

      id = R.id.vs_remote_control;
      ViewStub vsRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (vsRemoteControl == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new FragImageListPreviewBinding((LinearLayout) rootView, toolbar, tvImgNum,
          viewPagerPhotoPreview, vsLocalControl, vsRemoteControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
