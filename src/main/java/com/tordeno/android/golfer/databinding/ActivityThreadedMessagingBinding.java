/*
 * Inflates the chat support layout and binds it; bind checks each required view in turn and fails
 * with the name of the first one that is missing.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.ToolbarView;

/** Holds direct references to the views of the chat support (threaded messaging) layout. */
public final class ActivityThreadedMessagingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout tmFragmentContainer;

  @NonNull
  public final ToolbarView tmToolbar;

  private ActivityThreadedMessagingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout tmFragmentContainer, @NonNull ToolbarView tmToolbar) {
    this.rootView = rootView;
    this.tmFragmentContainer = tmFragmentContainer;
    this.tmToolbar = tmToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadedMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadedMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind always runs on the layout's own root; addView
    // then attaches it if asked.
    View root = inflater.inflate(R.layout.activity_threaded_messaging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadedMessagingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view being looked up, so breaking out of the labeled block leaves it
    // naming the missing view for the error below.
    missingId: {
      id = R.id.tm_fragment_container;
      FrameLayout tmFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tmFragmentContainer == null) {
        break missingId;
      }

      // The toolbar is looked up only after the container was found; a layout missing both reports
      // the container.
      id = R.id.tm_toolbar;
      ToolbarView tmToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tmToolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new ActivityThreadedMessagingBinding((LinearLayout) rootView, tmFragmentContainer,
          tmToolbar);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
