/*
 * Lists a reservation's actions in a bottom sheet and reports which one the member picked.
 * newInstance stores the reservation in the arguments, and onCreateView reads it back, titles the
 * sheet with the reservation's first text and inflates one option row per entry of its actions
 * list. A tap dismisses the sheet, then passes the sheet, the reservation and the option's index
 * to the listener set by setListener. The listener can map that index back to an action with
 * MyReservation.getAction.
 */
package com.tordeno.android.golfer.myreservations.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.myreservations.models.MyReservation;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

/** The options sheet of a reservation: its title, then one row per action; a tap hands the option's index on. */
public class MyReservationsListBottomSheetFragment extends BottomSheetDialogFragment {

    private static final String RESERVATION_KEY = "reservation";

    private MyReservation reservation;
    /**
     * Held only in a field, not in the arguments, so a sheet the framework recreates starts with
     * no listener and its taps then only dismiss it.
     */
    private MyReservationsListBottomSheetListener listener;

    public static MyReservationsListBottomSheetFragment newInstance(MyReservation reservation) {
        MyReservationsListBottomSheetFragment fragment = new MyReservationsListBottomSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable(RESERVATION_KEY, reservation);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MyReservationsListBottomSheetListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        reservation = (MyReservation) requireArguments().getSerializable(RESERVATION_KEY);
        View view = inflater.inflate(R.layout.fragment_my_reservations_bottom_sheet, container, false);
        CustomTextView titleTextView = view.findViewById(R.id.mrl_bottom_sheet_title_text_view);
        titleTextView.setText(reservation.firstText);
        titleTextView.setCustomFont(FontType.BOLD, 18f, true);

        LinearLayout options = view.findViewById(R.id.mrl_bottom_sheet_options_layout);
        // actions must be non-null here; an empty list gives a sheet with only the title.
        for (int i = 0; i < reservation.actions.size(); i++) {
            // Copies the index into an effectively final local so each click lambda keeps its own
            // position, so the third row reports 2.
            int position = i;
            CustomTextView option = (CustomTextView) inflater.inflate(R.layout.my_reservations_option_item, options, false);
            option.setText(reservation.actions.get(i).title);
            option.setOnClickListener(v -> {
                // Dismisses first; the listener still receives this sheet instance and the
                // reservation read from the arguments.
                dismiss();
                if (listener != null) listener.onOptionClicked(this, reservation, position);
            });
            options.addView(option);
        }
        return view;
    }

    public interface MyReservationsListBottomSheetListener {
        void onOptionClicked(MyReservationsListBottomSheetFragment fragment, MyReservation reservation, int position);
    }
}
