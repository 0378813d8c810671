/*
 * Wraps a layout whose root view is a TextView, exposed both as castingTextView and through
 * getRoot. bind only checks for a null root and casts it, so there is no child lookup and no
 * missing-ID error.
 */
package com.dravizo.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravizo.sdk.android.R;

/**
 * Binds dravizo_player_casting, whose root is the TextView itself.
 */
public final class DravizoPlayerCastingBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView castingTextView;

  private DravizoPlayerCastingBinding(@NonNull TextView rootView,
      @NonNull TextView castingTextView) {
    this.rootView = rootView;
    this.castingTextView = castingTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DravizoPlayerCastingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DravizoPlayerCastingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflater while attaching waits for the explicit
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dravizo_player_casting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DravizoPlayerCastingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // castingTextView is the root itself; a root of any other type throws ClassCastException here.
    TextView castingTextView = (TextView) rootView;

    return new DravizoPlayerCastingBinding((TextView) rootView, castingTextView);
  }
}
