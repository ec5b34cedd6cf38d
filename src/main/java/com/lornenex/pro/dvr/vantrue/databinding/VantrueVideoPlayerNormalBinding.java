/*
 * Inflates or wraps the portrait-style video player layout and exposes its LinearLayout root plus
 * seventeen required child views, including two ViewStub placeholders and a map container. The
 * inflate overloads create the tree and delegate to bind. bind resolves each id in turn and throws
 * on the first miss, naming that id. The stubs are captured as stubs, so bind has to run before
 * either of them is inflated.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

/**
 * Every field is final and non-null once bind returns. The same child ids as the landscape binding
 * appear here, alongside the map and album stub views.
 */
public final class VantrueVideoPlayerNormalBinding implements ViewBinding {
  /**
   * bind casts the received root to LinearLayout, so handing it a view of another type fails after
   * all child lookups succeed.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton btnMapChange;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final TextView current;

  @NonNull
  public final FrameLayout flMapContent;

  @NonNull
  public final ImageButton fullscreen;

  @NonNull
  public final ImageView ivThumbnail;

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

  /**
   * A ViewStub removes itself from its parent when inflated, so after that call this field refers
   * to a detached stub, and the inflated content has to be reached through the view that inflate
   * returns.
   */
  @NonNull
  public final ViewStub vsAlbumLocal;

  @NonNull
  public final ViewStub vsAlbumRemote;

  /**
   * Assigns the views unchecked. Only the bind path ensures all seventeen children exist.
   */
  public VantrueVideoPlayerNormalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnMapChange, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPrevious, @NonNull TextView current,
      @NonNull FrameLayout flMapContent, @NonNull ImageButton fullscreen,
      @NonNull ImageView ivThumbnail, @NonNull ProgressBar loading, @NonNull SeekBar progress,
      @NonNull ImageButton start, @NonNull FrameLayout surfaceContainer,
      @NonNull RelativeLayout thumb, @NonNull TextView title, @NonNull AppToolbar toolbar,
      @NonNull TextView total, @NonNull ViewStub vsAlbumLocal, @NonNull ViewStub vsAlbumRemote) {
    this.rootView = rootView;
    this.btnMapChange = btnMapChange;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.current = current;
    this.flMapContent = flMapContent;
    this.fullscreen = fullscreen;
    this.ivThumbnail = ivThumbnail;
    this.loading = loading;
    this.progress = progress;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.title = title;
    this.toolbar = toolbar;
    this.total = total;
    this.vsAlbumLocal = vsAlbumLocal;
    this.vsAlbumRemote = vsAlbumRemote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so nothing is attached and the root's layout_* attributes are not
   * applied until the caller gives it layout params.
   */
  @NonNull
  public static VantrueVideoPlayerNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is never delegated to the inflater. The root is added by hand when attachToParent is
   * true, which requires a non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static VantrueVideoPlayerNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vantrue_video_player_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VantrueVideoPlayerNormalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out on the first null leaves later ids unchecked. For example, if fl_map_content
    // and vs_album_remote are both absent, only fl_map_content is reported.
    missingId: {
      id = R.id.btn_map_change;
      ImageButton btnMapChange = ViewBindings.findChildViewById(rootView, id);
      if (btnMapChange == null) {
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

      id = R.id.fl_map_content;
      FrameLayout flMapContent = ViewBindings.findChildViewById(rootView, id);
      if (flMapContent == null) {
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

      // The start and title lookups use ids from the androidx transition and media R classes, so
      // the layout's views must be declared with exactly those ids.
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

      // These two lookups succeed only while the stubs are still in the tree. Calling bind on a
      // root whose stubs were already inflated makes them fail.
      id = R.id.vs_album_local;
      ViewStub vsAlbumLocal = ViewBindings.findChildViewById(rootView, id);
      if (vsAlbumLocal == null) {
        break missingId;
      }

      id = R.id.vs_album_remote;
      ViewStub vsAlbumRemote = ViewBindings.findChildViewById(rootView, id);
      if (vsAlbumRemote == null) {
        break missingId;
      }

      // All seventeen lookups have succeeded at this point, so the constructor receives no nulls.
      return new VantrueVideoPlayerNormalBinding((LinearLayout) rootView, btnMapChange, btnNext,
          btnPrevious, current, flMapContent, fullscreen, ivThumbnail, loading, progress, start,
          surfaceContainer, thumb, title, toolbar, total, vsAlbumLocal, vsAlbumRemote);
    }
    // id is the lookup that broke out of the block. Its resource name is appended to the message
    // of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
