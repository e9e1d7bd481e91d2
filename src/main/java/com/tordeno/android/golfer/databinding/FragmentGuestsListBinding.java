/*
 * Gives typed access to the guest list screen's views. inflate creates the layout, adds it to the
 * parent only when asked, and passes the root to the private constructor. That constructor looks
 * each child up by id.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.ToolbarView;

/**
 * View binding of fragment_guests_list.
 */
public final class FragmentGuestsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ToolbarView guestListToolbar;

  @NonNull
  public final RecyclerView guestListRecyclerView;

  @NonNull
  public final Button guestListInviteButton;

  @NonNull
  public final FrameLayout guestListFragmentContainer;

  /**
   * All four lookups run once here and search the entire view tree beneath rootView.
   */
  private FragmentGuestsListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.guestListToolbar = rootView.findViewById(R.id.guest_list_toolbar);
    this.guestListRecyclerView = rootView.findViewById(R.id.guest_list_recycler_view);
    this.guestListInviteButton = rootView.findViewById(R.id.guest_list_invite_button);
    this.guestListFragmentContainer = rootView.findViewById(R.id.guest_list_fragment_container);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching makes inflate return the new root rather than parent, which the
    // cast below depends on.
    View root = inflater.inflate(R.layout.fragment_guests_list, parent, false);
    // With attachToParent true, parent must not be null, or addView throws.
    if (attachToParent) parent.addView(root);
    // The layout's root element must be a FrameLayout for this cast to succeed.
    return new FragmentGuestsListBinding((FrameLayout) root);
  }
}
