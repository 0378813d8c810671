/*
 * Wraps a loading layout: a FrameLayout root holding one required ProgressBar, loading. inflate
 * builds the layout and hands its root to bind, which finds the bar once and throws if it is
 * absent.
 */
package com.dravizo.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravizo.sdk.android.R;

/**
 * Binds dravizo_player_loading, a FrameLayout root holding the loading ProgressBar.
 */
public final class DravizoPlayerLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loading;

  private DravizoPlayerLoadingBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DravizoPlayerLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DravizoPlayerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root from its layout params; the actual attach
    // is the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dravizo_player_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DravizoPlayerLoadingBinding bind(@NonNull View rootView) {
    int id;
    // A missing ProgressBar breaks out with id still set, so the exception names R.id.loading by
    // its resource name.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException instead
      // of the missing-ID error.
      return new DravizoPlayerLoadingBinding((FrameLayout) rootView, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
