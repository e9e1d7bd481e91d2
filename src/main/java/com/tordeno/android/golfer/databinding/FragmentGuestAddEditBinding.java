/*
 * View binding for the guest add/edit form. It holds the root LinearLayout and finds each child by
 * id once, in the private constructor, so callers get typed references without repeating lookups.
 * It can be created only through inflate, which inflates the layout, attaches it to the parent
 * when asked and wraps the root. Nothing here observes data; callers read and write the views
 * themselves.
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

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ToolbarView;

/**
 * View binding of fragment_guest_add_edit.
 */
public final class FragmentGuestAddEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ToolbarView guestToolbarView;
  @NonNull
  public final Button guestImportContactButton;
  @NonNull
  public final PhotoSelectView guestPhotoSelectView;
  @NonNull
  public final TextView guestFirstNameHeaderTv;
  @NonNull
  public final EditTextField guestFirstNameEtf;
  @NonNull
  public final TextView guestLastNameHeaderTv;
  @NonNull
  public final EditTextField guestLastNameEtf;
  @NonNull
  public final TextView guestPhoneHeaderTv;
  @NonNull
  public final EditTextField guestPhoneEtf;
  @NonNull
  public final TextView guestEmailHeaderTv;
  @NonNull
  public final EditTextField guestEmailEtf;
  @NonNull
  public final Button guestAddButton;

  private FragmentGuestAddEditBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.guestToolbarView = rootView.findViewById(R.id.guest_toolbar_view);
    this.guestImportContactButton = rootView.findViewById(R.id.guest_import_contact_button);
    this.guestPhotoSelectView = rootView.findViewById(R.id.guest_photo_select_view);
    this.guestFirstNameHeaderTv = rootView.findViewById(R.id.guest_first_name_header_tv);
    this.guestFirstNameEtf = rootView.findViewById(R.id.guest_first_name_etf);
    this.guestLastNameHeaderTv = rootView.findViewById(R.id.guest_last_name_header_tv);
    this.guestLastNameEtf = rootView.findViewById(R.id.guest_last_name_etf);
    this.guestPhoneHeaderTv = rootView.findViewById(R.id.guest_phone_header_tv);
    this.guestPhoneEtf = rootView.findViewById(R.id.guest_phone_etf);
    this.guestEmailHeaderTv = rootView.findViewById(R.id.guest_email_header_tv);
    this.guestEmailEtf = rootView.findViewById(R.id.guest_email_etf);
    this.guestAddButton = rootView.findViewById(R.id.guest_add_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestAddEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps root as the inflated view; inflating with
    // attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_guest_add_edit, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) parent.addView(root);
    // The cast requires the layout's root element to be a LinearLayout; any other root throws
    // ClassCastException.
    return new FragmentGuestAddEditBinding((LinearLayout) root);
  }
}
