/*
 * Maps Android layout resource ids and view tags to the matching AndroidX data binding classes,
 * and maps binding property ids to their names. A caller passes a layout id and an inflated root
 * view to getDataBinder. That method turns the resource id into a small private number through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag is the one expected string for that
 * layout, and builds the binding. getLayoutId runs the other way, from a tag string back to the
 * resource id. The two nested lookup classes hold static tables that are filled once, when each
 * class is first used.
 */
package com.tordeno.android.golfer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.databinding.ActivityAmenityBindingImpl;
import com.tordeno.android.golfer.databinding.ActivityHomeBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityBottomSheetTopBarBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityComponentEventSlotItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotAttendeeItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityConfirmationFooterItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityConfirmationHeaderViewBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityConfirmationParticipantsItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityFilterPickerItemBindingImpl;
import com.tordeno.android.golfer.databinding.DateSelectionViewBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenityComponentSlotReviewBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenityComponentSlotsBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenityConfirmationBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenityFilterBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenitySearchPathsDialogBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditVisitBindingImpl;
import com.tordeno.android.golfer.databinding.GenericMessageItemBindingImpl;
import com.tordeno.android.golfer.databinding.GuestRegistrationAddGuestItemBindingImpl;
import com.tordeno.android.golfer.databinding.GuestRegistrationFilterViewBindingImpl;
import com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBindingImpl;
import com.tordeno.android.golfer.databinding.HomeScreenPromoItemBindingImpl;
import com.tordeno.android.golfer.databinding.HomeTopContentBindingImpl;
import com.tordeno.android.golfer.databinding.MemberAtLocationListItemBindingImpl;
import com.tordeno.android.golfer.databinding.NewsfeedFilterViewBindingImpl;
import com.tordeno.android.golfer.databinding.PhotoAlbumItemBindingImpl;
import com.tordeno.android.golfer.databinding.ShadowTitleItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles 28 layouts, each with one internal id, one switch case and one tag string. Layouts it
 * does not recognise make the binder methods return null, and collectDependencies names one more
 * mapper for those. Adding a layout means updating four places together: a LAYOUT_ constant, a put
 * in the static block, a case in getDataBinder, and an entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run from 1 to 28 with no gaps or repeats, and each is used as a switch label
   * below. They must stay above zero, because getDataBinder treats a lookup result of 0 as an
   * unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAMENITY = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_AMENITYBOTTOMSHEETTOPBAR = 3;

  private static final int LAYOUT_AMENITYCOMPONENTEVENTSLOTITEM = 4;

  private static final int LAYOUT_AMENITYCOMPONENTSLOTATTENDEEITEM = 5;

  private static final int LAYOUT_AMENITYCOMPONENTSLOTITEM = 6;

  private static final int LAYOUT_AMENITYCONFIRMATIONFOOTERITEM = 7;

  private static final int LAYOUT_AMENITYCONFIRMATIONHEADERVIEW = 8;

  private static final int LAYOUT_AMENITYCONFIRMATIONPARTICIPANTSITEM = 9;

  private static final int LAYOUT_AMENITYFILTERPICKERITEM = 10;

  private static final int LAYOUT_DATESELECTIONVIEW = 11;

  private static final int LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTREVIEW = 12;

  private static final int LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTS = 13;

  private static final int LAYOUT_FRAGMENTAMENITYCONFIRMATION = 14;

  private static final int LAYOUT_FRAGMENTAMENITYFILTER = 15;

  private static final int LAYOUT_FRAGMENTAMENITYSEARCHPATHSDIALOG = 16;

  private static final int LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDIT = 17;

  private static final int LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDITVISIT = 18;

  private static final int LAYOUT_GENERICMESSAGEITEM = 19;

  private static final int LAYOUT_GUESTREGISTRATIONADDGUESTITEM = 20;

  private static final int LAYOUT_GUESTREGISTRATIONFILTERVIEW = 21;

  private static final int LAYOUT_GUESTREGISTRATIONGUESTITEM = 22;

  private static final int LAYOUT_HOMESCREENPROMOITEM = 23;

  private static final int LAYOUT_HOMETOPCONTENT = 24;

  private static final int LAYOUT_MEMBERATLOCATIONLISTITEM = 25;

  private static final int LAYOUT_NEWSFEEDFILTERVIEW = 26;

  private static final int LAYOUT_PHOTOALBUMITEM = 27;

  private static final int LAYOUT_SHADOWTITLEITEM = 28;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why no internal id uses 0. The
   * initial capacity of 28 matches the number of puts in the static block, so the array is not
   * resized while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Keys are the resource ids from R.layout and values are the private constants above. A layout
    // left out of this block is never matched, even if it has a case in the switch, because
    // lookups for it return 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_amenity, LAYOUT_ACTIVITYAMENITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_bottom_sheet_top_bar, LAYOUT_AMENITYBOTTOMSHEETTOPBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_component_event_slot_item, LAYOUT_AMENITYCOMPONENTEVENTSLOTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_component_slot_attendee_item, LAYOUT_AMENITYCOMPONENTSLOTATTENDEEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_component_slot_item, LAYOUT_AMENITYCOMPONENTSLOTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_confirmation_footer_item, LAYOUT_AMENITYCONFIRMATIONFOOTERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_confirmation_header_view, LAYOUT_AMENITYCONFIRMATIONHEADERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_confirmation_participants_item, LAYOUT_AMENITYCONFIRMATIONPARTICIPANTSITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_filter_picker_item, LAYOUT_AMENITYFILTERPICKERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_selection_view, LAYOUT_DATESELECTIONVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_component_slot_review, LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_component_slots, LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_confirmation, LAYOUT_FRAGMENTAMENITYCONFIRMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_filter, LAYOUT_FRAGMENTAMENITYFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_search_paths_dialog, LAYOUT_FRAGMENTAMENITYSEARCHPATHSDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guest_registration_add_edit, LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guest_registration_add_edit_visit, LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDITVISIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.generic_message_item, LAYOUT_GENERICMESSAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_registration_add_guest_item, LAYOUT_GUESTREGISTRATIONADDGUESTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_registration_filter_view, LAYOUT_GUESTREGISTRATIONFILTERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_registration_guest_item, LAYOUT_GUESTREGISTRATIONGUESTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_screen_promo_item, LAYOUT_HOMESCREENPROMOITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_top_content, LAYOUT_HOMETOPCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.member_at_location_list_item, LAYOUT_MEMBERATLOCATIONLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.newsfeed_filter_view, LAYOUT_NEWSFEEDFILTERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_album_item, LAYOUT_PHOTOALBUMITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shadow_title_item, LAYOUT_SHADOWTITLEITEM);
  }

  /**
   * Builds the binding for a single root view. The layout id first goes through
   * INTERNAL_LAYOUT_ID_LOOKUP. For a known layout, the root's tag must then equal that layout's
   * exact tag string before the matching BindingImpl is built from the component and the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_home gives 2, which leads to the LAYOUT_ACTIVITYHOME case. A
    // resource id that was never put into the table gives 0, which skips straight to the final
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this mapper. Views for other
      // layouts are therefore never required to carry a tag here.
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails with a RuntimeException, not an
      // IllegalArgumentException. This check comes before the switch, so it covers every case in
      // one place.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one string. Because the call is "constant".equals(tag), a tag
      // that is not a String, or is a String with any other text, fails the test and reaches the
      // throw, which puts the received tag into the message.
      switch(localizedLayoutId) {
        // Example: layout id R.layout.activity_amenity with tag "layout/activity_amenity_0"
        // returns a new ActivityAmenityBindingImpl. The same layout with any other tag throws, and
        // nothing is built.
        case  LAYOUT_ACTIVITYAMENITY: {
          if ("layout/activity_amenity_0".equals(tag)) {
            return new ActivityAmenityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_amenity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYBOTTOMSHEETTOPBAR: {
          if ("layout/amenity_bottom_sheet_top_bar_0".equals(tag)) {
            return new AmenityBottomSheetTopBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_bottom_sheet_top_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCOMPONENTEVENTSLOTITEM: {
          if ("layout/amenity_component_event_slot_item_0".equals(tag)) {
            return new AmenityComponentEventSlotItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_component_event_slot_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCOMPONENTSLOTATTENDEEITEM: {
          if ("layout/amenity_component_slot_attendee_item_0".equals(tag)) {
            return new AmenityComponentSlotAttendeeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_component_slot_attendee_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCOMPONENTSLOTITEM: {
          if ("layout/amenity_component_slot_item_0".equals(tag)) {
            return new AmenityComponentSlotItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_component_slot_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCONFIRMATIONFOOTERITEM: {
          if ("layout/amenity_confirmation_footer_item_0".equals(tag)) {
            return new AmenityConfirmationFooterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_confirmation_footer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCONFIRMATIONHEADERVIEW: {
          if ("layout/amenity_confirmation_header_view_0".equals(tag)) {
            return new AmenityConfirmationHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_confirmation_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCONFIRMATIONPARTICIPANTSITEM: {
          if ("layout/amenity_confirmation_participants_item_0".equals(tag)) {
            return new AmenityConfirmationParticipantsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_confirmation_participants_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYFILTERPICKERITEM: {
          if ("layout/amenity_filter_picker_item_0".equals(tag)) {
            return new AmenityFilterPickerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_filter_picker_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DATESELECTIONVIEW: {
          if ("layout/date_selection_view_0".equals(tag)) {
            return new DateSelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for date_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTREVIEW: {
          if ("layout/fragment_amenity_component_slot_review_0".equals(tag)) {
            return new FragmentAmenityComponentSlotReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_component_slot_review is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTS: {
          if ("layout/fragment_amenity_component_slots_0".equals(tag)) {
            return new FragmentAmenityComponentSlotsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_component_slots is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYCONFIRMATION: {
          if ("layout/fragment_amenity_confirmation_0".equals(tag)) {
            return new FragmentAmenityConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYFILTER: {
          if ("layout/fragment_amenity_filter_0".equals(tag)) {
            return new FragmentAmenityFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYSEARCHPATHSDIALOG: {
          if ("layout/fragment_amenity_search_paths_dialog_0".equals(tag)) {
            return new FragmentAmenitySearchPathsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_search_paths_dialog is invalid. Received: " + tag);
        }
        // This tag is a prefix of the tag in the next case. Only full-string equality keeps a view
        // tagged for the visit layout from being taken as this one, so a prefix or startsWith test
        // would mix the two up.
        case  LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDIT: {
          if ("layout/fragment_guest_registration_add_edit_0".equals(tag)) {
            return new FragmentGuestRegistrationAddEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guest_registration_add_edit is invalid. Received: " + tag);
        }
        // The tag differs from the previous case only by the "_visit" part. A view tagged
        // "layout/fragment_guest_registration_add_edit_0" but passed with this layout id throws
        // here.
        case  LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDITVISIT: {
          if ("layout/fragment_guest_registration_add_edit_visit_0".equals(tag)) {
            return new FragmentGuestRegistrationAddEditVisitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guest_registration_add_edit_visit is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERICMESSAGEITEM: {
          if ("layout/generic_message_item_0".equals(tag)) {
            return new GenericMessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for generic_message_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GUESTREGISTRATIONADDGUESTITEM: {
          if ("layout/guest_registration_add_guest_item_0".equals(tag)) {
            return new GuestRegistrationAddGuestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guest_registration_add_guest_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GUESTREGISTRATIONFILTERVIEW: {
          if ("layout/guest_registration_filter_view_0".equals(tag)) {
            return new GuestRegistrationFilterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guest_registration_filter_view is invalid. Received: " + tag);
        }
        case  LAYOUT_GUESTREGISTRATIONGUESTITEM: {
          if ("layout/guest_registration_guest_item_0".equals(tag)) {
            return new GuestRegistrationGuestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guest_registration_guest_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESCREENPROMOITEM: {
          if ("layout/home_screen_promo_item_0".equals(tag)) {
            return new HomeScreenPromoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_screen_promo_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETOPCONTENT: {
          if ("layout/home_top_content_0".equals(tag)) {
            return new HomeTopContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_top_content is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERATLOCATIONLISTITEM: {
          if ("layout/member_at_location_list_item_0".equals(tag)) {
            return new MemberAtLocationListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for member_at_location_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSFEEDFILTERVIEW: {
          if ("layout/newsfeed_filter_view_0".equals(tag)) {
            return new NewsfeedFilterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for newsfeed_filter_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PHOTOALBUMITEM: {
          if ("layout/photo_album_item_0".equals(tag)) {
            return new PhotoAlbumItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for photo_album_item is invalid. Received: " + tag);
        }
        // This is the last case, and it matches the highest internal id, 28. The switch has no
        // default branch, so an id found in the table but missing from the switch would fall
        // through to return null without throwing.
        case  LAYOUT_SHADOWTITLEITEM: {
          if ("layout/shadow_title_item_0".equals(tag)) {
            return new ShadowTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shadow_title_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, or when a known id has
    // no case. Null tells the caller that this mapper produced no binding, so a caller that also
    // consults the mapper from collectDependencies can try that one.
    return null;
  }

  /**
   * Overload for layouts that inflate into several root views. Only the first root's tag is
   * examined, and none of the 28 layouts has a case on this path. A call that does not throw
   * therefore returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before anything else runs. That is what makes the
    // views[0] access below safe from an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a layout this mapper knows, a first root view without a tag throws the same
    // RuntimeException as the single-view overload. A tag that is present is not compared with any
    // expected string.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the binder lookup: it goes from a tag string to the R.layout resource id through
   * InnerLayoutIdLookup. The result is 0 both for a null tag and for a tag that is not in the
   * table.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/home_top_content_0" gives R.layout.home_top_content, and
    // "layout/home_top_content_1" gives null. The ternary below turns that null into 0 and so
    // avoids a NullPointerException from unboxing a null Integer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the property name for a binding property id in InnerBrLookup. SparseArray.get returns
   * null for a missing key, so ids outside 0 to 75 give null rather than throwing. Example: 62
   * gives "slot".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, with a fresh instance of the AndroidX base
   * adapters mapper. Layouts and ids that this class returns null or 0 for may be resolved there.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested static holder for the property-name table. Java initialises it only when sKeys is first
   * touched, so the 76 strings are not loaded until convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    /**
     * Holds 76 entries, one for each id from 0 to 75 with no gaps, which matches the initial
     * capacity. Ids are in alphabetical order of their names.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
      // Id 0 maps to "_all" and sits before the alphabetical names that start at id 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "access");
      sKeys.put(2, "addGuestTitle");
      sKeys.put(3, "album");
      sKeys.put(4, "amenityLogoUrl");
      sKeys.put(5, "appContext");
      sKeys.put(6, "appContextResourceLiveData");
      sKeys.put(7, "attendee");
      sKeys.put(8, "booked");
      sKeys.put(9, "bookingClosed");
      sKeys.put(10, "bookingClosedTitle");
      sKeys.put(11, "bottomHeader");
      sKeys.put(12, "clickListener");
      sKeys.put(13, "company");
      sKeys.put(14, "companyEnabled");
      sKeys.put(15, "companyName");
      sKeys.put(16, "companyTitle");
      sKeys.put(17, "configName");
      sKeys.put(18, "date");
      sKeys.put(19, "dateFormat");
      sKeys.put(20, "defaultParticipantUrl");
      sKeys.put(21, "detail");
      sKeys.put(22, "editGuestTitle");
      sKeys.put(23, "enableCharging");
      sKeys.put(24, "enablePass");
      sKeys.put(25, "endDate");
      sKeys.put(26, "endDateEnabled");
      sKeys.put(27, "endsAt");
      sKeys.put(28, "endsAtCalendar");
      sKeys.put(29, "event");
      sKeys.put(30, "filter");
      sKeys.put(31, "firstName");
      sKeys.put(32, "footerContent");
      sKeys.put(33, "footerTitle");
      sKeys.put(34, "fragment");
      sKeys.put(35, "guest");
      sKeys.put(36, "guestName");
      sKeys.put(37, "headerName");
      sKeys.put(38, "homeConfiguration");
      sKeys.put(39, "index");
      sKeys.put(40, "lastName");
      sKeys.put(41, "linkedFeatureOverrideText");
      sKeys.put(42, "listener");
      sKeys.put(43, "loading");
      sKeys.put(44, "member");
      sKeys.put(45, "memberCount");
      sKeys.put(46, "menu");
      sKeys.put(47, "message");
      sKeys.put(48, "mode");
      sKeys.put(49, "parent");
      sKeys.put(50, "participant");
      sKeys.put(51, "permanent");
      sKeys.put(52, "permanentEnabled");
      sKeys.put(53, "personTitle");
      sKeys.put(54, "previewBackgroundImagePath");
      sKeys.put(55, "price");
      sKeys.put(56, "promoItem");
      sKeys.put(57, "request");
      sKeys.put(58, "showComponentName");
      sKeys.put(59, "showNext");
      sKeys.put(60, "showPrevious");
      sKeys.put(61, "showTitleProgressBar");
      sKeys.put(62, "slot");
      sKeys.put(63, "startDate");
      sKeys.put(64, "startsAt");
      sKeys.put(65, "startsAtCalendar");
      sKeys.put(66, "startsAtTimestamp");
      sKeys.put(67, "style");
      sKeys.put(68, "title");
      sKeys.put(69, "topHeader");
      sKeys.put(70, "totalPromoItems");
      // "viewModel" at 71 and "viewmodel" at 72 differ only in letter case, yet they are separate
      // ids with separate names. Any lookup by name has to keep case to tell them apart.
      sKeys.put(71, "viewModel");
      sKeys.put(72, "viewmodel");
      sKeys.put(73, "visit");
      sKeys.put(74, "visitEndsAt");
      sKeys.put(75, "visitStartsAt");
    }
  }

  /**
   * Nested static holder for the tag-to-resource-id table used by getLayoutId. It is filled on the
   * first call that reaches sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 28 entries. Each key must be the exact string tested in the matching getDataBinder
     * case: if a key here differs, getLayoutId and getDataBinder disagree about which tag belongs
     * to a layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Example round trip: "layout/activity_amenity_0" gives R.layout.activity_amenity here.
      // INTERNAL_LAYOUT_ID_LOOKUP turns that id into 1, and case 1 accepts the same tag string.
      sKeys.put("layout/activity_amenity_0", com.tordeno.android.golfer.R.layout.activity_amenity);
      sKeys.put("layout/activity_home_0", com.tordeno.android.golfer.R.layout.activity_home);
      sKeys.put("layout/amenity_bottom_sheet_top_bar_0", com.tordeno.android.golfer.R.layout.amenity_bottom_sheet_top_bar);
      sKeys.put("layout/amenity_component_event_slot_item_0", com.tordeno.android.golfer.R.layout.amenity_component_event_slot_item);
      sKeys.put("layout/amenity_component_slot_attendee_item_0", com.tordeno.android.golfer.R.layout.amenity_component_slot_attendee_item);
      sKeys.put("layout/amenity_component_slot_item_0", com.tordeno.android.golfer.R.layout.amenity_component_slot_item);
      sKeys.put("layout/amenity_confirmation_footer_item_0", com.tordeno.android.golfer.R.layout.amenity_confirmation_footer_item);
      sKeys.put("layout/amenity_confirmation_header_view_0", com.tordeno.android.golfer.R.layout.amenity_confirmation_header_view);
      sKeys.put("layout/amenity_confirmation_participants_item_0", com.tordeno.android.golfer.R.layout.amenity_confirmation_participants_item);
      sKeys.put("layout/amenity_filter_picker_item_0", com.tordeno.android.golfer.R.layout.amenity_filter_picker_item);
      sKeys.put("layout/date_selection_view_0", com.tordeno.android.golfer.R.layout.date_selection_view);
      sKeys.put("layout/fragment_amenity_component_slot_review_0", com.tordeno.android.golfer.R.layout.fragment_amenity_component_slot_review);
      sKeys.put("layout/fragment_amenity_component_slots_0", com.tordeno.android.golfer.R.layout.fragment_amenity_component_slots);
      sKeys.put("layout/fragment_amenity_confirmation_0", com.tordeno.android.golfer.R.layout.fragment_amenity_confirmation);
      sKeys.put("layout/fragment_amenity_filter_0", com.tordeno.android.golfer.R.layout.fragment_amenity_filter);
      sKeys.put("layout/fragment_amenity_search_paths_dialog_0", com.tordeno.android.golfer.R.layout.fragment_amenity_search_paths_dialog);
      sKeys.put("layout/fragment_guest_registration_add_edit_0", com.tordeno.android.golfer.R.layout.fragment_guest_registration_add_edit);
      sKeys.put("layout/fragment_guest_registration_add_edit_visit_0", com.tordeno.android.golfer.R.layout.fragment_guest_registration_add_edit_visit);
      sKeys.put("layout/generic_message_item_0", com.tordeno.android.golfer.R.layout.generic_message_item);
      sKeys.put("layout/guest_registration_add_guest_item_0", com.tordeno.android.golfer.R.layout.guest_registration_add_guest_item);
      sKeys.put("layout/guest_registration_filter_view_0", com.tordeno.android.golfer.R.layout.guest_registration_filter_view);
      sKeys.put("layout/guest_registration_guest_item_0", com.tordeno.android.golfer.R.layout.guest_registration_guest_item);
      sKeys.put("layout/home_screen_promo_item_0", com.tordeno.android.golfer.R.layout.home_screen_promo_item);
      sKeys.put("layout/home_top_content_0", com.tordeno.android.golfer.R.layout.home_top_content);
      sKeys.put("layout/member_at_location_list_item_0", com.tordeno.android.golfer.R.layout.member_at_location_list_item);
      sKeys.put("layout/newsfeed_filter_view_0", com.tordeno.android.golfer.R.layout.newsfeed_filter_view);
      sKeys.put("layout/photo_album_item_0", com.tordeno.android.golfer.R.layout.photo_album_item);
      // Last of the 28 entries, and the counterpart of the final put in INTERNAL_LAYOUT_ID_LOOKUP
      // and of case LAYOUT_SHADOWTITLEITEM. A new layout needs a matching line here as well.
      sKeys.put("layout/shadow_title_item_0", com.tordeno.android.golfer.R.layout.shadow_title_item);
    }
  }
}
