/*
 * Wraps the full-screen player layout so code can reach its back button, media route button,
 * player container, toolbar and touch view through fields instead of repeated lookups. Callers
 * either use inflate, which inflates the layout and hands the root to bind, or call bind directly
 * on a view that is already inflated. bind finds each child once and throws if any is absent, so
 * every public field is non-null once the binding exists.
 */
package com.dravizo.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravizo.sdk.android.R;

/**
 * Holds the views of activity_dravizo_full_screen, looked up once so callers read these fields
 * instead of searching the hierarchy again.
 */
public final class ActivityDravizoFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View touchView;

  private ActivityDravizoFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull MediaRouteButton mediaRouteButton,
      @NonNull FrameLayout playerContainer, @NonNull ConstraintLayout toolbar,
      @NonNull View touchView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.mediaRouteButton = mediaRouteButton;
    this.playerContainer = playerContainer;
    this.toolbar = toolbar;
    this.touchView = touchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDravizoFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDravizoFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching waits
    // for the next step; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_dravizo_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDravizoFullScreenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that was not found. The message therefore names the first missing view, and
    // later views are not searched: a layout without mediaRouteButton reports that ID even if
    // touchView is also absent.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.mediaRouteButton;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.touchView;
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException instead of the missing-ID error.
      return new ActivityDravizoFullScreenBinding((ConstraintLayout) rootView, backButton,
          mediaRouteButton, playerContainer, toolbar, touchView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, giving a message that
    // ends in something like com.dravizo.sdk.android:id/touchView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
