/*
 * Wraps the action sheet layout, whose root LinearLayout is also exposed as menuDialogContainer.
 * Unlike the neighbouring bindings, inflate lets LayoutInflater do the attaching itself. It then
 * has to recover the new view from the parent before resolving the remaining children by id.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/**
 * Holds the views of the action sheet: its container, title, dismiss button and list.
 */
public final class FragmentMenuBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout menuDialogContainer;

  @NonNull
  public final CustomTextView menuDialogTitleTv;

  @NonNull
  public final ImageButton menuDialogDismissIb;

  @NonNull
  public final RecyclerView menuDialogRv;

  private FragmentMenuBottomSheetDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The root is itself the container, so both fields refer to the same LinearLayout object.
    this.menuDialogContainer = rootView;
    this.menuDialogTitleTv = rootView.findViewById(R.id.menu_dialog_title_tv);
    this.menuDialogDismissIb = rootView.findViewById(R.id.menu_dialog_dismiss_ib);
    this.menuDialogRv = rootView.findViewById(R.id.menu_dialog_rv);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, inflate adds the new view to parent and returns parent, not the
    // new view. With false, it returns the new view.
    View root = inflater.inflate(R.layout.fragment_menu_bottom_sheet_dialog, parent, attachToParent);
    // When attached, the new view is the parent's last child. For example, a parent with 2
    // children before the call has 3 after it, and getChildAt(3 - 1) returns the new one. parent
    // must be non-null in that case.
    return new FragmentMenuBottomSheetDialogBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
