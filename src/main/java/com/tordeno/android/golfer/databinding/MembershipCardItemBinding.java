/*
 * Holds typed references to the views of a single membership card layout: barcode and top images,
 * a logo, a timer text, the member id and the member name, inside a ConstraintLayout root. Callers
 * inflate the layout or wrap an existing view, and both paths end in bind. bind resolves each
 * required child by id and throws an exception naming the first id that cannot be found. The
 * object keeps no state besides these final view references.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class MembershipCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView mcBarcodeIv;

  @NonNull
  public final ConstraintLayout mcItemContainer;

  @NonNull
  public final AppCompatImageView mcItemLogoIv;

  @NonNull
  public final CustomTextView mcItemTimerTv;

  @NonNull
  public final ShapeableImageView mcItemTopIv;

  @NonNull
  public final CustomTextView mcMemberIdTv;

  @NonNull
  public final CustomTextView mcMemberName;

  private MembershipCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView mcBarcodeIv, @NonNull ConstraintLayout mcItemContainer,
      @NonNull AppCompatImageView mcItemLogoIv, @NonNull CustomTextView mcItemTimerTv,
      @NonNull ShapeableImageView mcItemTopIv, @NonNull CustomTextView mcMemberIdTv,
      @NonNull CustomTextView mcMemberName) {
    this.rootView = rootView;
    this.mcBarcodeIv = mcBarcodeIv;
    this.mcItemContainer = mcItemContainer;
    this.mcItemLogoIv = mcItemLogoIv;
    this.mcItemTimerTv = mcItemTimerTv;
    this.mcItemTopIv = mcItemTopIv;
    this.mcMemberIdTv = mcMemberIdTv;
    this.mcMemberName = mcMemberName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding to parent means bind always receives the layout's own
    // root; getRoot returns that root even when the view was attached.
    View root = inflater.inflate(R.layout.membership_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipCardItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup exits the block with id still holding the view being sought, so the error
    // names the first missing view in lookup order.
    missingId: {
      id = R.id.mc_barcode_iv;
      ShapeableImageView mcBarcodeIv = ViewBindings.findChildViewById(rootView, id);
      if (mcBarcodeIv == null) {
        break missingId;
      }

      // The item container is searched for as a child of the root, so it is a separate view from
      // the root returned by getRoot.
      id = R.id.mc_item_container;
      ConstraintLayout mcItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (mcItemContainer == null) {
        break missingId;
      }

      id = R.id.mc_item_logo_iv;
      AppCompatImageView mcItemLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (mcItemLogoIv == null) {
        break missingId;
      }

      id = R.id.mc_item_timer_tv;
      CustomTextView mcItemTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (mcItemTimerTv == null) {
        break missingId;
      }

      id = R.id.mc_item_top_iv;
      ShapeableImageView mcItemTopIv = ViewBindings.findChildViewById(rootView, id);
      if (mcItemTopIv == null) {
        break missingId;
      }

      id = R.id.mc_member_id_tv;
      CustomTextView mcMemberIdTv = ViewBindings.findChildViewById(rootView, id);
      if (mcMemberIdTv == null) {
        break missingId;
      }

      id = R.id.mc_member_name;
      CustomTextView mcMemberName = ViewBindings.findChildViewById(rootView, id);
      if (mcMemberName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child has been found; a root of
      // another type fails here with a ClassCastException.
      return new MembershipCardItemBinding((ConstraintLayout) rootView, mcBarcodeIv,
          mcItemContainer, mcItemLogoIv, mcItemTimerTv, mcItemTopIv, mcMemberIdTv, mcMemberName);
    }
    // The full resource name of the missing id, including package and type, goes into the message,
    // so the failing view can be pinned down without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
