/*
 * Gives typed access to the guest invite screen's views. inflate builds the layout and optionally
 * adds it to a parent. The private constructor then resolves each child by id from the root, so a
 * binding is obtained only through inflate.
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
 * View binding of fragment_guests_invite.
 */
public final class FragmentGuestsInviteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ToolbarView guestsInviteToolbar;

  @NonNull
  public final RecyclerView guestsInviteRecyclerView;

  @NonNull
  public final Button guestsInviteContinueButton;

  @NonNull
  public final FrameLayout guestsInviteFragmentContainer;

  /**
   * findViewById searches the whole tree under rootView, so these views may sit at any depth in
   * the layout.
   */
  private FragmentGuestsInviteBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.guestsInviteToolbar = rootView.findViewById(R.id.guests_invite_toolbar);
    this.guestsInviteRecyclerView = rootView.findViewById(R.id.guests_invite_recycler_view);
    this.guestsInviteContinueButton = rootView.findViewById(R.id.guests_invite_continue_button);
    this.guestsInviteFragmentContainer = rootView.findViewById(R.id.guests_invite_fragment_container);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestsInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps root as the inflated view itself; with true, inflate would return parent
    // instead. Passing parent still lets the root's layout parameters be resolved against it.
    View root = inflater.inflate(R.layout.fragment_guests_invite, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) parent.addView(root);
    // The cast requires the layout's root element to be a FrameLayout, or a ClassCastException is
    // thrown.
    return new FragmentGuestsInviteBinding((FrameLayout) root);
  }
}
