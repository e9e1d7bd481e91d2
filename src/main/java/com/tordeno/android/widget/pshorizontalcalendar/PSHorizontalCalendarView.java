/*
 * Horizontal strip of day cells built on RecyclerView, each cell one seventh of the view's width,
 * fed with date strings in MM/dd/yyyy form. setup supplies the dates and the listener, and the
 * adapter then renders weekday and day of month per cell. Days before today are dimmed and ignore
 * taps. The first bound cell whose date is today becomes the selection and is reported. A fling
 * pages a whole week forward or back instead of scrolling freely.
 */
package com.tordeno.android.widget.pshorizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.PsHorizontalCalItemBinding;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PSHorizontalCalendarView extends RecyclerView {

    //----------------------------------
    //
    // Private Members
    //
    //----------------------------------

    private PSHorizontalCalendarAdapter adapter;

    //----------------------------------
    //
    // Constructors
    //
    //----------------------------------

    public PSHorizontalCalendarView(Context context) {
        super(context);

        setupUI();
    }

    public PSHorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupUI();
    }

    public PSHorizontalCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupUI();
    }

    private void setupUI() {
        // Horizontal and not reversed, so position 0 is at the left.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Seven cells fill the width; the list stays empty until setup is called.
        adapter = new PSHorizontalCalendarAdapter(7, new ArrayList<>(), null);
        setAdapter(adapter);

        final LinearSnapHelper snapHelper = new LinearSnapHelper();

        // Attached before setting the fling listener because SnapHelper installs its own and
        // throws if one is already set; the custom listener then replaces that one, while the
        // helper still snaps after a drag settles.
        snapHelper.attachToRecyclerView(this);
        setOnFlingListener(new OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if(getLayoutManager() != null) {
                    // Positive velocityX means a fling toward later days; e.g. if index 6 is the
                    // last fully visible cell the strip scrolls to 13, bringing the next week into
                    // view.
                    if (velocityX > 0) {
                        int lastVisiblePositionIndex = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        smoothScrollToPosition(lastVisiblePositionIndex + adapter.getNumDays());
                    }
                    else {
                        int firstVisiblePositionIndex = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        // Keeps the target from going negative; e.g. first visible 7 scrolls to 0,
                        // while first visible 3 does not scroll.
                        if(firstVisiblePositionIndex >= adapter.getNumDays()) {
                            smoothScrollToPosition(firstVisiblePositionIndex - adapter.getNumDays());
                        }
                    }
                }
                // Returning true consumes the fling, so the RecyclerView does not run its normal fling.
                return true;
            }
        });

        setBackgroundColor(BrandAttribute.brandSectionColor());
    }

    public void setup(ArrayList<String> dates, PSHorizontalCalendarAdapter.Listener listener) {
        // The listener is set before the refresh so it is already in place when the new rows bind
        // and today is auto-selected.
        adapter.setListener(listener);
        adapter.refresh(dates);
    }

    public static class PSHorizontalCalendarAdapter extends Adapter<PSHorizontalCalendarAdapter.ViewHolder> {

        //----------------------------------
        //
        // Private Members
        //
        //----------------------------------

        private final int numDays;
        /**
         * Date strings expected in MM/dd/yyyy form, as getCalendar parses them.
         */
        private ArrayList<String> dates;

        private Listener listener;

        /**
         * -1 means nothing is selected yet; refresh leaves it unchanged, so the selection stays on
         * the same index in a new list.
         */
        private int currentSelectedPosition = -1;

        public interface Listener {
            void onDateSelected(String date);
        }

        //----------------------------------
        //
        // Constructors
        //
        //----------------------------------

        public PSHorizontalCalendarAdapter(int numDays, ArrayList<String> dates, Listener listener) {
            this.numDays  = numDays;

            this.dates = dates;

            this.listener = listener;
        }

        //----------------------------------
        //
        // Recycler View Implementation
        //
        //----------------------------------


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            PsHorizontalCalItemBinding binding = PsHorizontalCalItemBinding.inflate(inflater, parent, false);
            ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
            // Cell width is the parent's measured width divided by numDays using integer division,
            // e.g. 1080 px over 7 days gives 154 px each.
            params.width = parent.getMeasuredWidth() / numDays;
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Reads dates directly, so the list passed to refresh must not be null.
            return dates.size();
        }

        //----------------------------------
        //
        // Getters & Setters
        //
        //----------------------------------


        public int getNumDays() {
            // Number of cells per screen, also used as the fling page size.
            return numDays;
        }


        public void setListener(Listener listener) {
            this.listener = listener;
        }

        //----------------------------------
        //
        // Other Public Method
        //
        //----------------------------------

        public void refresh(ArrayList<String> dates) {
            this.dates = dates;
            notifyDataSetChanged();
        }

        //----------------------------------
        //
        // Private Methods
        //
        //----------------------------------

        private Calendar getCalendar(String date) {
            Calendar calendar = Calendar.getInstance();

            // Parsed with the device's default locale.
            Date rubyDate = DateUtil.convertStringToDateTime(date, "MM/dd/yyyy", Locale.getDefault());

            if (rubyDate == null) {
                // An unparseable string falls back to the current time, so that cell renders as
                // today.
                rubyDate = new Date();
            }
            calendar.setTime(rubyDate);
            return calendar;
        }

        //----------------------------------
        //
        // Inner Classes
        //
        //----------------------------------

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            /**
             * Reference point for the past-day test, captured once per holder when it is created.
             */
            private final Calendar today;

            private final PsHorizontalCalItemBinding binding;

            private final int selectedBackgroundColor;
            private final int unSelectedBackgroundColor;
            private final int disabledBackgroundColor;

            private final int selectedTextColor;
            private final int unSelectedTextColor;

            public ViewHolder(PsHorizontalCalItemBinding binding) {
                super(binding.getRoot());

                this.binding = binding;

                this.today = Calendar.getInstance();

                long timestamp = Common.getDayTimestamp(true, true);
                // Common returns the timestamp in seconds, so it is multiplied by 1000 for
                // Calendar's milliseconds.
                this.today.setTimeInMillis(timestamp * 1000);

                // A selected cell inverts the palette, with the list background behind
                // brand-colored text; disabled cells share the unselected background and are told
                // apart only by reduced alpha.
                selectedBackgroundColor = binding.getRoot().getContext().getColor(R.color.list_background);
                unSelectedBackgroundColor = BrandAttribute.brandSectionColor();
                disabledBackgroundColor = unSelectedBackgroundColor;

                selectedTextColor = BrandAttribute.brandSectionColor();
                unSelectedTextColor = BrandAttribute.brandFontColor();

                binding.getRoot().setBackgroundColor(BrandAttribute.brandSectionColor());

                binding.getRoot().setOnClickListener(this);

                binding.psHorizontalCalDayTv.setUnscalableCustomFont(FontType.MEDIUM, 15f, false);
                binding.psHorizontalCalDayTv.setTextColor(BrandAttribute.brandFontColor());
                binding.psHorizontalCalDateTv.setUnscalableCustomFont(FontType.MEDIUM, 19f, false);
                binding.psHorizontalCalDateTv.setTextColor(BrandAttribute.brandFontColor());
            }

            public void bind(int position) {
                Calendar calendar = getCalendar(dates.get(position));
                // Only the first cell whose date is today becomes the selection; because the index
                // is then no longer -1, the listener hears about it once, and only when that cell
                // is actually bound.
                if (currentSelectedPosition == -1 && Common.getIsSameDay(calendar.getTime(), new Date())) {
                    currentSelectedPosition = position;
                    if (listener != null) {
                        listener.onDateSelected(dates.get(position));
                    }
                }

                binding.psHorizontalCalDayTv.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
                binding.psHorizontalCalDateTv.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                // A past day always gets unselected colors and half alpha, even if it holds the
                // selected index.
                if (calendar.before(today)) {
                    binding.getRoot().setBackgroundColor(disabledBackgroundColor);
                    binding.psHorizontalCalDayTv.setTextColor(unSelectedTextColor);
                    binding.psHorizontalCalDateTv.setTextColor(unSelectedTextColor);

                    binding.psHorizontalCalDayTv.setAlpha(0.5f);
                    binding.psHorizontalCalDateTv.setAlpha(0.5f);
                } else {
                    // Alpha is reset to 1 here because recycled holders may still carry 0.5 from a
                    // past day.
                    boolean isSelected = position == currentSelectedPosition;
                    binding.getRoot().setBackgroundColor(isSelected ? selectedBackgroundColor : unSelectedBackgroundColor);
                    binding.psHorizontalCalDayTv.setTextColor(isSelected ? selectedTextColor : unSelectedTextColor);
                    binding.psHorizontalCalDateTv.setTextColor(isSelected ? selectedTextColor : unSelectedTextColor);

                    binding.psHorizontalCalDayTv.setAlpha(1f);
                    binding.psHorizontalCalDateTv.setAlpha(1f);
                }
            }

            @Override
            public void onClick(View view) {
                // Ignores taps while the holder has no bound position.
                if (getBindingAdapterPosition() == NO_POSITION) return;
                Calendar calendar = getCalendar(dates.get(getBindingAdapterPosition()));
                // Past days cannot become the selection.
                if(calendar.before(today)) return;

                // The old index is saved so both the old and the new cell are rebound; re-tapping
                // the selected cell rebinds it and still reports it.
                int lastPosition = currentSelectedPosition;
                if(currentSelectedPosition != getAdapterPosition()) {
                    currentSelectedPosition = getAdapterPosition();
                }
                notifyItemChanged(lastPosition);
                notifyItemChanged(currentSelectedPosition);

                if(listener != null) {
                    // Fires on every accepted tap, including a tap on the cell that is already
                    // selected.
                    listener.onDateSelected(dates.get(currentSelectedPosition));
                }
            }
        }
    }
}
