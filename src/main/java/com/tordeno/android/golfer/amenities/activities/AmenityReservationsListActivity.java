/*
 * Fetches the member's bookings from AmenityService once, on create, and shows each one in a
 * built-in two-line list item through an inner adapter that reads the activity's bookings list
 * directly. A failed request, or a response with no body, shows an error dialog whose OK closes
 * the screen.
 */
package com.tordeno.android.golfer.amenities.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.services.AmenityService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's upcoming amenity bookings: amenity and component, day and time.
 */
public class AmenityReservationsListActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener {

    /**
     * Optional title; when Common.isStringValid rejects it, the default reservations title is
     * used.
     */
    public static final String RESERVATIONS_TITLE_KEY = "reservations_title";

    /**
     * Shared with BookingsAdapter, which reads it by position; it changes only in loadBookings,
     * and notifyDataSetChanged follows each change.
     */
    private final ArrayList<Amenity.Booking> bookings = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amenity_reservations_list);
        String title = getIntent().getStringExtra(RESERVATIONS_TITLE_KEY);
        ToolbarView toolbarView = findViewById(R.id.arl_toolbar_view);
        toolbarView.setToolbarViewListener(this);
        toolbarView.setToolbarTitle(Common.isStringValid(title) ? title : getString(R.string.amenity_reservations_title));
        emptyTextView = findViewById(R.id.arl_empty_text_view);
        recyclerView = findViewById(R.id.arl_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before any data arrives and shows no rows until the list is filled.
        recyclerView.setAdapter(new BookingsAdapter());
        loadBookings();
    }

    private void loadBookings() {
        startProgress(getString(R.string.loading));
        Common.getRetrofit(this).create(AmenityService.class).getBookings().enqueue(new Callback<ArrayList<Amenity.Booking>>() {
            @Override
            public void onResponse(Call<ArrayList<Amenity.Booking>> call, Response<ArrayList<Amenity.Booking>> response) {
                endProgress();
                if (!response.isSuccessful() || response.body() == null) {
                    showError();
                    return;
                }
                // Cleared first so the list holds only this response's bookings.
                bookings.clear();
                bookings.addAll(response.body());
                recyclerView.getAdapter().notifyDataSetChanged();
                emptyTextView.setVisibility(bookings.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<Amenity.Booking>> call, Throwable t) {
                endProgress();
                showError();
            }
        });
    }

    private void showError() {
        // Passing finish as the OK action closes the screen after the error.
        Common.showAlertDialog(this, getString(R.string.prompt_error_header), getString(R.string.amenity_bookings_not_loaded_message),
                getString(R.string.ok), this::finish, null);
    }

    private class BookingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            // An anonymous subclass because RecyclerView.ViewHolder is abstract; the TextViews are
            // looked up on each bind instead of being held.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Amenity.Booking booking = bookings.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(booking.amenityName + " \u2022 " + booking.componentName);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(getString(R.string.amenity_review_time_range,
                    DateUtil.convertTimestampToString(booking.startTime, "EEE, MMM d, h:mm a", null),
                    DateUtil.convertTimestampToString(booking.endTime, "h:mm a", null)));
        }

        @Override
        public int getItemCount() {
            return bookings.size();
        }
    }

    @Override
    public void leftOptionClicked() {
        // The toolbar's left option acts as back.
        onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
    }
}
