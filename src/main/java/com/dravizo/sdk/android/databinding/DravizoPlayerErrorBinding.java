/*
 * Wraps an error layout: a LinearLayout root holding errorTextView and tryAgainTextView. bind
 * resolves both children once, in that order, and throws on the first one it cannot find. Callers
 * of inflate or bind therefore get either a binding with both fields set or an exception.
 */
package com.dravizo.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravizo.sdk.android.R;

/**
 * Binds dravizo_player_error, a LinearLayout root with errorTextView and tryAgainTextView.
 */
public final class DravizoPlayerErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView tryAgainTextView;

  private DravizoPlayerErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorTextView, @NonNull TextView tryAgainTextView) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.tryAgainTextView = tryAgainTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DravizoPlayerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DravizoPlayerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching happens in the addView
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dravizo_player_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DravizoPlayerErrorBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id naming that view. If both children are missing, only
    // errorTextView is reported, because the search stops there.
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.tryAgainTextView;
      TextView tryAgainTextView = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DravizoPlayerErrorBinding((LinearLayout) rootView, errorTextView, tryAgainTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
