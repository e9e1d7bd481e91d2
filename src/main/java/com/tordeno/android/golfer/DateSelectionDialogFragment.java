/*
 * Shows a date picker in a dialog and hands the picked day, or a first and last day, to the
 * listener. onCreateView wires the select button and calls show, which titles the dialog by mode
 * and moves the picker to a day. In RANGE_START, select stores the pick in rangeStart, switches to
 * RANGE_END and calls show again, so one dialog asks twice before it dismisses and calls
 * onDateRangeSelected.
 */
package com.tordeno.android.golfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.golfer.databinding.DateSelectionViewBinding;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks one day, or a range of days: in RANGE_START mode the first pick is the range's first day
 * and the dialog then asks for its last day (not before the first). Each picked date is the start
 * of that day.
 */
public class DateSelectionDialogFragment extends DialogFragment {

    /**
     * RANGE_END is normally reached from RANGE_START inside select; show reads rangeStart in that
     * mode, so rangeStart must already be set.
     */
    public enum DateSelectionMode { SINGLE, RANGE_START, RANGE_END }

    public interface DateSelectionDialogFragmentListener {
        void onDateSelected(Date date);

        void onDateRangeSelected(Date fromDate, Date toDate);
    }

    /** The day shown first (today when null). */
    public Date date;
    public DateSelectionDialogFragmentListener listener;
    public DateSelectionMode dateSelectionMode = DateSelectionMode.SINGLE;

    private DateSelectionViewBinding binding;
    /**
     * The range's first day at midnight, set by the first select; show also uses it as the
     * picker's minimum in RANGE_END.
     */
    private Date rangeStart;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DateSelectionViewBinding.inflate(inflater, container, false);
        binding.dateSelectionSelectButton.setOnClickListener(v -> select());
        show(date);
        return binding.getRoot();
    }

    private void show(Date day) {
        binding.setTitle(getString(dateSelectionMode == DateSelectionMode.RANGE_START ? R.string.date_selection_range_start_title
                : dateSelectionMode == DateSelectionMode.RANGE_END ? R.string.date_selection_range_end_title
                : R.string.date_selection_title));
        // Applies the new title now rather than on the next frame, because show is called again
        // mid-dialog when the mode changes.
        binding.executePendingBindings();
        Calendar c = Calendar.getInstance();
        if (day != null) c.setTime(day);
        // The minimum keeps the last day from coming before the first day.
        if (dateSelectionMode == DateSelectionMode.RANGE_END) binding.dateSelectionDatePicker.setMinDate(rangeStart.getTime());
        binding.dateSelectionDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private void select() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so a day picked at 14:35 yields 00:00:00.000 of that day
        // in the local zone.
        c.clear();
        c.set(binding.dateSelectionDatePicker.getYear(), binding.dateSelectionDatePicker.getMonth(),
                binding.dateSelectionDatePicker.getDayOfMonth());
        Date picked = c.getTime();
        if (dateSelectionMode == DateSelectionMode.RANGE_START) {
            rangeStart = picked;
            dateSelectionMode = DateSelectionMode.RANGE_END;
            show(picked);
            return;
        }
        // The dialog is dismissed even with no listener, in which case the pick is dropped.
        dismiss();
        if (listener == null) return;
        if (dateSelectionMode == DateSelectionMode.RANGE_END) listener.onDateRangeSelected(rangeStart, picked);
        else listener.onDateSelected(picked);
    }
}
