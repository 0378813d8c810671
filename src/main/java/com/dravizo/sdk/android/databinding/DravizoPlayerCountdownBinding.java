/*
 * Wraps a countdown layout: a LinearLayout root with one required child, countDownTextView.
 * inflate builds the layout and passes its root to bind, which looks the child up once and fails
 * fast if it is absent, so the field is never null afterwards.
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
 * Binds dravizo_player_countdown, a LinearLayout root holding countDownTextView.
 */
public final class DravizoPlayerCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countDownTextView;

  private DravizoPlayerCountdownBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countDownTextView) {
    this.rootView = rootView;
    this.countDownTextView = countDownTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DravizoPlayerCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DravizoPlayerCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflater layout params; attaching is done afterwards by addView, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dravizo_player_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DravizoPlayerCountdownBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and reaches the error path with id still
    // set to the lookup that failed.
    missingId: {
      id = R.id.countDownTextView;
      TextView countDownTextView = ViewBindings.findChildViewById(rootView, id);
      if (countDownTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new DravizoPlayerCountdownBinding((LinearLayout) rootView, countDownTextView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, giving a message
    // ending in com.dravizo.sdk.android:id/countDownTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
