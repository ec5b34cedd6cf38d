/*
 * Inflates or wraps the landscape video player layout and exposes its root plus eighteen required
 * child views as typed final fields. Both inflate overloads build the view tree and then hand it
 * to bind. bind looks up each child by id in a fixed order and stops at the first one it cannot
 * find, throwing with that id's resource name. It builds the object only when every lookup
 * succeeds, so a returned binding never holds a null view.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

/**
 * Holds one final reference per required child plus the root, so each field can be read directly
 * with no null check once bind has returned.
 */
public final class VantrueVideoPlayerLandBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts whatever root it receives to RelativeLayout, so a root
   * of another type fails with ClassCastException after all child lookups have passed.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnFileDel;

  @NonNull
  public final ImageButton btnFileDownload;

  /**
   * Typed as AppCompatImageButton rather than ImageButton, so the view found under btn_file_sync
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton btnFileSync;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageButton fullscreen;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageButton start;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView tvXFull;

  /**
   * Stores the views as given without checking them. The guarantee that none is missing comes only
   * from bind, which calls this after every lookup succeeds.
   */
  public VantrueVideoPlayerLandBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnFileDel, @NonNull ImageButton btnFileDownload,
      @NonNull AppCompatImageButton btnFileSync, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPrevious, @NonNull TextView current,
      @NonNull ImageButton fullscreen, @NonNull ImageView ivThumbnail,
      @NonNull ConstraintLayout layoutBottom, @NonNull ProgressBar loading,
      @NonNull SeekBar progress, @NonNull ImageButton start,
      @NonNull FrameLayout surfaceContainer, @NonNull RelativeLayout thumb,
      @NonNull TextView title, @NonNull AppToolbar toolbar, @NonNull TextView total,
      @NonNull TextView tvXFull) {
    this.rootView = rootView;
    this.btnFileDel = btnFileDel;
    this.btnFileDownload = btnFileDownload;
    this.btnFileSync = btnFileSync;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.current = current;
    this.fullscreen = fullscreen;
    this.ivThumbnail = ivThumbnail;
    this.layoutBottom = layoutBottom;
    this.loading = loading;
    this.progress = progress;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.title = title;
    this.toolbar = toolbar;
    this.total = total;
    this.tvXFull = tvXFull;
  }

  /**
   * Returns the same RelativeLayout that bind received, which is the view a caller attaches or
   * sets as content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root's own layout_* attributes have no container to
   * resolve against and the caller must supply layout parameters when adding it.
   */
  @NonNull
  public static VantrueVideoPlayerLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. The parent only lets it build matching layout
   * params, and the root is added by hand afterwards when asked. A true flag with a null parent
   * throws NullPointerException at addView.
   */
  @NonNull
  public static VantrueVideoPlayerLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vantrue_video_player_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VantrueVideoPlayerLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this block and skips the constructor. The lookup order
    // decides which id is reported when several are missing. For example, with both btn_next and
    // total absent, only btn_next is named.
    missingId: {
      id = R.id.btn_file_del;
      ImageButton btnFileDel = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDel == null) {
        break missingId;
      }

      id = R.id.btn_file_download;
      ImageButton btnFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDownload == null) {
        break missingId;
      }

      id = R.id.btn_file_sync;
      AppCompatImageButton btnFileSync = ViewBindings.findChildViewById(rootView, id);
      if (btnFileSync == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageButton fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The start id comes from the androidx transition R class, not the app's own R, so the
      // layout must give its play button that same id for the lookup to match.
      id = androidx.transition.R.id.start;
      ImageButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // The title id comes from the androidx media R class, so the layout's title text view must
      // carry that id.
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.tv_x_full;
      TextView tvXFull = ViewBindings.findChildViewById(rootView, id);
      if (tvXFull == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view, so every argument here is
      // non-null.
      return new VantrueVideoPlayerLandBinding((RelativeLayout) rootView, btnFileDel,
          btnFileDownload, btnFileSync, btnNext, btnPrevious, current, fullscreen, ivThumbnail,
          layoutBottom, loading, progress, start, surfaceContainer, thumb, title, toolbar, total,
          tvXFull);
    }
    // id still holds the lookup that failed. getResourceName turns it into a package:type/entry
    // string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
