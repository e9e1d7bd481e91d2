/*
 * Resolves layouts and binding variable ids to data binding classes for this package. Its layout
 * tables are empty, so both getDataBinder overloads return null and getLayoutId returns 0. The
 * only real lookup turns a BR id into its variable name. collectDependencies names the base
 * adapters mapper and the app module's mapper, which handle the layouts this mapper cannot.
 */
package com.tordeno.android.golfer.brand;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity 0 and never filled, so a lookup returns the SparseIntArray default of 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Because the table is empty, localizedLayoutId is 0 and the tag check is skipped, so control
    // reaches the final return null for any layout id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which avoids an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, the empty table gives 0, so every call ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag, so callers cannot tell the two cases
    // apart.
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup holds no entries, so tmpVal is null and the result is 0 for every tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the variable name for ids 0 through 75, for example 68 gives "title"; SparseArray
    // returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tordeno.android.golfer.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept as a nested holder class so the table is built by Java class initialization on the first
   * name lookup, not when the mapper is created.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 76 matches the ids 0 to 75 put below; each key and name must stay equal to
     * the constants in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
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
      sKeys.put(71, "viewModel");
      sKeys.put(72, "viewmodel");
      sKeys.put(73, "visit");
      sKeys.put(74, "visitEndsAt");
      sKeys.put(75, "visitStartsAt");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * An empty map with capacity 0, which is why getLayoutId resolves every tag to 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
