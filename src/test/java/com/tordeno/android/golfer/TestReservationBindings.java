package com.tordeno.android.golfer;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.databinding.ActivityAmenityBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityComponentEventSlotItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotAttendeeItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotItemBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditVisitBindingImpl;
import com.tordeno.android.golfer.databinding.GuestRegistrationAddGuestItemBindingImpl;
import com.tordeno.android.golfer.databinding.GuestRegistrationFilterViewBindingImpl;
import com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBindingImpl;

import java.lang.reflect.Field;

/**
 * Until the golfer DataBinderMapperImpl (lead-owned, in pending/) is in the build, DataBindingUtil
 * finds no binding: this adds the reservations area's layouts to its mapper for the tests.
 */
public class TestReservationBindings extends DataBinderMapper {

    public static void install() throws Exception {
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        field.setAccessible(true);
        ((MergedDataBinderMapper) field.get(null)).addMapper(new TestReservationBindings());
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_guest_registration_add_edit) return new FragmentGuestRegistrationAddEditBindingImpl(component, view);
        if (layoutId == R.layout.fragment_guest_registration_add_edit_visit) return new FragmentGuestRegistrationAddEditVisitBindingImpl(component, view);
        if (layoutId == R.layout.guest_registration_guest_item) return new GuestRegistrationGuestItemBindingImpl(component, view);
        if (layoutId == R.layout.guest_registration_add_guest_item) return new GuestRegistrationAddGuestItemBindingImpl(component, view);
        if (layoutId == R.layout.guest_registration_filter_view) return new GuestRegistrationFilterViewBindingImpl(component, view);
        if (layoutId == R.layout.activity_amenity) return new ActivityAmenityBindingImpl(component, view);
        if (layoutId == R.layout.amenity_component_slot_item) return new AmenityComponentSlotItemBindingImpl(component, view);
        if (layoutId == R.layout.amenity_component_event_slot_item) return new AmenityComponentEventSlotItemBindingImpl(component, view);
        if (layoutId == R.layout.amenity_component_slot_attendee_item) return new AmenityComponentSlotAttendeeItemBindingImpl(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/guest_registration_guest_item_0".equals(tag) ? R.layout.guest_registration_guest_item : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
