/*
 * Finds and holds the views of the mobile_keys_view layout, with no data binding. inflate creates
 * the layout and hands its root to bind. bind looks up the six child views by id and passes them,
 * with the root, to the private constructor. The caller keeps the returned object, reads the
 * public view fields and gets the top LinearLayout from getRoot.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.tordeno.android.golfer.R;

/**
 * Holds the views of the mobile keys dialog (mobile_keys_view). Once bind() returns, every field
 * is non-null.
 */
public final class MobileKeysViewBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts the given view to one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mkActionButton;

  @NonNull
  public final LottieAnimationView mkLottieAnimationView;

  @NonNull
  public final TextView mkMessageTextView;

  @NonNull
  public final Button mkSecondaryButton;

  @NonNull
  public final TextView mkTopTextView;

  @NonNull
  public final View mkVerticalDivider;

  /**
   * Private, so instances come only from bind, which supplies all six child views and the root.
   */
  private MobileKeysViewBinding(@NonNull LinearLayout rootView, @NonNull Button mkActionButton,
      @NonNull LottieAnimationView mkLottieAnimationView, @NonNull TextView mkMessageTextView,
      @NonNull Button mkSecondaryButton, @NonNull TextView mkTopTextView,
      @NonNull View mkVerticalDivider) {
    this.rootView = rootView;
    this.mkActionButton = mkActionButton;
    this.mkLottieAnimationView = mkLottieAnimationView;
    this.mkMessageTextView = mkMessageTextView;
    this.mkSecondaryButton = mkSecondaryButton;
    this.mkTopTextView = mkTopTextView;
    this.mkVerticalDivider = mkVerticalDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileKeysViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params
    // without adding the view; it is added below only when asked.
    View root = inflater.inflate(R.layout.mobile_keys_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileKeysViewBinding bind(@NonNull View rootView) {
    // Each lookup searches rootView's children for the given id; the six ids map to the public
    // fields in constructor order.
    return new MobileKeysViewBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.mk_action_button),
        ViewBindings.findChildViewById(rootView, R.id.mk_lottie_animation_view),
        ViewBindings.findChildViewById(rootView, R.id.mk_message_text_view),
        ViewBindings.findChildViewById(rootView, R.id.mk_secondary_button),
        ViewBindings.findChildViewById(rootView, R.id.mk_top_text_view),
        ViewBindings.findChildViewById(rootView, R.id.mk_vertical_divider));
  }
}
