/*
 * Wraps a layout whose root view is an ImageView, exposing it both as backgroundImageView and
 * through getRoot. Both inflate overloads end in bind, which searches no children and only checks
 * and casts the root.
 */
package com.dravizo.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravizo.sdk.android.R;

/**
 * Binds dravizo_player_background_img, whose root is the ImageView itself.
 */
public final class DravizoPlayerBackgroundImgBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView backgroundImageView;

  private DravizoPlayerBackgroundImgBinding(@NonNull ImageView rootView,
      @NonNull ImageView backgroundImageView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DravizoPlayerBackgroundImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DravizoPlayerBackgroundImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater use its layout params while attaching is left to
    // addView; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dravizo_player_background_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DravizoPlayerBackgroundImgBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and backgroundImageView are the same object, so a root that is not an ImageView
    // fails here with a ClassCastException rather than a missing-ID error.
    ImageView backgroundImageView = (ImageView) rootView;

    return new DravizoPlayerBackgroundImgBinding((ImageView) rootView, backgroundImageView);
  }
}
