/*
 * Wraps the main player layout, a ConstraintLayout root containing five included sub-layouts for
 * background, casting, countdown, error and loading. bind finds each included view under the root
 * and passes it to that sub-layout's own bind, so the fields are bindings whose views are already
 * resolved. Lookups run in a fixed order. Any failure, here or inside a nested bind, ends
 * construction with an exception, so a returned binding always has all five set.
 */
package com.dravizo.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravizo.sdk.android.R;

/**
 * Binds dravizo_player_view. Each of its five included layouts is wrapped in its own binding, so
 * the fields are bindings rather than views.
 */
public final class DravizoPlayerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DravizoPlayerBackgroundImgBinding backgroundView;

  @NonNull
  public final DravizoPlayerCastingBinding castingView;

  @NonNull
  public final DravizoPlayerCountdownBinding countDownView;

  @NonNull
  public final DravizoPlayerErrorBinding errorView;

  @NonNull
  public final DravizoPlayerLoadingBinding loadingView;

  /**
   * root is the same object as rootView and getRoot, exposed as a public field of its own.
   */
  @NonNull
  public final ConstraintLayout root;

  private DravizoPlayerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DravizoPlayerBackgroundImgBinding backgroundView,
      @NonNull DravizoPlayerCastingBinding castingView,
      @NonNull DravizoPlayerCountdownBinding countDownView,
      @NonNull DravizoPlayerErrorBinding errorView,
      @NonNull DravizoPlayerLoadingBinding loadingView, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.castingView = castingView;
    this.countDownView = countDownView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DravizoPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DravizoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflater layout params, while attaching is done by the addView step,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dravizo_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DravizoPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }
      // The background and casting binds only cast the view that was found, so a wrong view type
      // there shows up as ClassCastException rather than as a missing ID.
      DravizoPlayerBackgroundImgBinding binding_backgroundView = DravizoPlayerBackgroundImgBinding.bind(backgroundView);

      id = R.id.castingView;
      View castingView = ViewBindings.findChildViewById(rootView, id);
      if (castingView == null) {
        break missingId;
      }
      DravizoPlayerCastingBinding binding_castingView = DravizoPlayerCastingBinding.bind(castingView);

      id = R.id.countDownView;
      View countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }
      DravizoPlayerCountdownBinding binding_countDownView = DravizoPlayerCountdownBinding.bind(countDownView);

      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // A nested bind can throw its own exception before the outer lookups finish. For example, an
      // errorView found without tryAgainTextView reports that inner ID, and the loadingView lookup
      // after it never runs.
      DravizoPlayerErrorBinding binding_errorView = DravizoPlayerErrorBinding.bind(errorView);

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      DravizoPlayerLoadingBinding binding_loadingView = DravizoPlayerLoadingBinding.bind(loadingView);

      // The root must be a ConstraintLayout. This cast and the one below refer to the same object,
      // which becomes both rootView and root.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DravizoPlayerViewBinding((ConstraintLayout) rootView, binding_backgroundView,
          binding_castingView, binding_countDownView, binding_errorView, binding_loadingView, root);
    }
    // Reached only from a break, with id holding the first outer ID not found, such as
    // R.id.castingView when that include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
