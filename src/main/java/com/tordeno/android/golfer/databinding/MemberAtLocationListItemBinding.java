/*
 * Declares the binding for a member-at-location row: one name TextView and one bound
 * MemberAtLocation, set through setMember and applied by the subclass on its next binding pass.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.MemberAtLocation;

/**
 * Binding of member_at_location_list_item: the member's name (bound to the member variable).
 */
public abstract class MemberAtLocationListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView memberAtLocationNameTv;

  /**
   * Written only through setMember in the subclass, which also marks it dirty and requests a
   * rebind; null is allowed and empties the name.
   */
  @Bindable
  protected MemberAtLocation mMember;

  protected MemberAtLocationListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView memberAtLocationNameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memberAtLocationNameTv = memberAtLocationNameTv;
  }

  public abstract void setMember(@Nullable MemberAtLocation member);

  @Nullable
  public MemberAtLocation getMember() {
    return mMember;
  }

  @NonNull
  public static MemberAtLocationListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates the row through the data-binding library with the default component; attachToRoot
    // decides whether the row is added to root right away.
    return ViewDataBinding.<MemberAtLocationListItemBinding>inflateInternal(inflater, R.layout.member_at_location_list_item, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
