/*
 * Binds a list of reservations to rows in a RecyclerView. Each row shows a date badge, up to four
 * text lines, a status colour strip and icon, and a horizontal list of party members. The adapter
 * creates a ViewHolder per inflated row and calls bind with the reservation at that position; bind
 * drives the configure helpers and the nested party adapter. Row taps are passed to a listener by
 * position only, and refresh swaps the whole list and redraws every row.
 */
package com.tordeno.android.golfer.myreservations.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.myreservations.models.MyReservation;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.StringUtilKt;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyReservationsListAdapter extends RecyclerView.Adapter<MyReservationsListAdapter.ViewHolder>
{
    private Context context;
    /**
     * Replaced by reference in refresh. getItemCount and onBindViewHolder read it, so it must be
     * non-null.
     */
    private ArrayList<MyReservation> myReservations;
    private MyReservationsItemClickListener itemClickListener;

    public MyReservationsListAdapter(Context context, ArrayList<MyReservation> myReservations, MyReservationsItemClickListener itemClickListener)
    {
        this.context = context;
        this.myReservations = myReservations;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.my_reservations_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        MyReservation myReservation = myReservations.get(position);
        holder.bind(myReservation);
    }

    @Override
    public int getItemCount()
    {
        return myReservations.size();
    }

    /**
     * notifyDataSetChanged rebinds every row without item animations, however small the change.
     */
    public void refresh(ArrayList<MyReservation> myReservations)
    {
        this.myReservations = myReservations;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ConstraintLayout containerLayout;

        LinearLayout dateGraphicView;
        CustomTextView monthTextView;
        CustomTextView dayTextView;

        CustomTextView firstTextView;
        CustomTextView secondTextView;
        CustomTextView thirdTextView;
        CustomTextView additionalTextView;

        LinearLayout statusLinearLayout;
        ImageView statusImageView;

        /**
         * Each holder owns one party adapter, created empty and refilled on every bind, so
         * recycled rows reuse it instead of building a new one.
         */
        MyReservationPartyAdapter adapter;
        RecyclerView partyRecyclerView;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);

            dateGraphicView = itemView.findViewById(R.id.mrl_item_date_graphic_linear_layout);
            monthTextView = itemView.findViewById(R.id.mrl_item_month_text_view);
            dayTextView = itemView.findViewById(R.id.mrl_item_day_text_view);

            firstTextView = itemView.findViewById(R.id.mrl_item_first_text_view);
            // Font sizes are set once per holder here, not in bind, since they do not depend on
            // the reservation.
            firstTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 21f);
            secondTextView = itemView.findViewById(R.id.mrl_item_second_text_view);
            secondTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 17f);

            thirdTextView = itemView.findViewById(R.id.mrl_item_third_text_view);
            thirdTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16f);
            additionalTextView = itemView.findViewById(R.id.mrl_item_additional_text_view);
            additionalTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16f);

            statusLinearLayout = itemView.findViewById(R.id.mrl_item_status_linear_layout);
            statusImageView = itemView.findViewById(R.id.mrl_item_status_icon);

            adapter = new MyReservationPartyAdapter(new ArrayList<>());
            partyRecyclerView = itemView.findViewById(R.id.mrl_item_party_rv);
            partyRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            partyRecyclerView.setAdapter(adapter);

            // The whole row is the click target, reported through onClick below.
            itemView.setOnClickListener(this);
        }

        private void configureDateGraphicView(MyReservation myReservation)
        {
            // Holders are recycled, so every branch sets visibility explicitly to undo the
            // previous row's state.
            if( !myReservation.shouldDisplayDate )
            {
                dateGraphicView.setVisibility(View.GONE);
            }
            else if( StringUtilKt.isStringValid(myReservation.dateString) )
            {
                dateGraphicView.setVisibility(View.VISIBLE);
                // The string must be yyyy-MM-dd. "MMM" gives the locale's short month name and "d"
                // the day without a leading zero, so day 07 shows as 7. The month and day texts
                // change only when parsing succeeds.
                Date dateTime = DateUtil.convertStringToDateTime(myReservation.dateString, "yyyy-MM-dd", Locale.getDefault());
                if( dateTime != null )
                {
                    monthTextView.setText(DateUtil.convertDateToString(dateTime, "MMM", Locale.getDefault()));
                    dayTextView.setText(DateUtil.convertDateToString(dateTime, "d", Locale.getDefault()));
                }
            }
            else
            {
                dateGraphicView.setVisibility(View.GONE);
            }
        }

        private void configureStatusView(MyReservation myReservation)
        {
            if( myReservation.statusColor != null )
            {
                statusLinearLayout.setVisibility(View.VISIBLE);
                // getHexValue must return a string Color.parseColor accepts, such as #RRGGBB, or
                // parseColor throws IllegalArgumentException.
                statusLinearLayout.setBackgroundColor(Color.parseColor(myReservation.statusColor.getHexValue()));
            }
            else
            {
                // INVISIBLE, not GONE, keeps the strip's space so the row layout stays aligned
                // when there is no status.
                statusLinearLayout.setVisibility(View.INVISIBLE);
            }
        }

        private void configureStatusImageView(MyReservation myReservation)
        {
            // Only a positive value is used as a drawable resource id. Otherwise the image is
            // cleared so a recycled row shows no stale icon.
            if( myReservation.statusImage != null && myReservation.statusImage.getImage() > 0 )
            {
                statusImageView.setImageResource(myReservation.statusImage.getImage());
            }
            else
            {
                statusImageView.setImageDrawable(null);
            }
        }

        public void bind(MyReservation myReservation)
        {
            configureDateGraphicView(myReservation);

            // The first two lines are always shown; only the third and additional lines collapse
            // when their text is not valid.
            firstTextView.setText(myReservation.firstText);
            secondTextView.setText(myReservation.secondText);

            if( StringUtilKt.isStringValid(myReservation.thirdText) )
            {
                thirdTextView.setVisibility(View.VISIBLE);
                thirdTextView.setText(myReservation.thirdText);
            }
            else
            {
                thirdTextView.setVisibility(View.GONE);
            }

            if( StringUtilKt.isStringValid(myReservation.additionalText) )
            {
                additionalTextView.setVisibility(View.VISIBLE);
                additionalTextView.setText(myReservation.additionalText);
            }
            else
            {
                additionalTextView.setVisibility(View.GONE);
            }

            configureStatusView(myReservation);
            configureStatusImageView(myReservation);

            // An empty list is still passed to the party adapter so a recycled row does not keep
            // the previous reservation's attendees.
            if( myReservation.attendees != null && myReservation.attendees.size() > 0 )
            {
                partyRecyclerView.setVisibility(View.VISIBLE);
                adapter.refresh(myReservation.attendees);
            }
            else
            {
                partyRecyclerView.setVisibility(View.GONE);
                adapter.refresh(new ArrayList<>());
            }
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) right after the list changed.
            if( itemClickListener == null || getAdapterPosition() == RecyclerView.NO_POSITION )
                return;

            // Only the position is reported; the listener has to look up the reservation in its
            // own list.
            itemClickListener.onMyReservationItemClicked(v, getAdapterPosition());
        }
    }

    public interface MyReservationsItemClickListener
    {
        void onMyReservationItemClicked(View view, int position);
    }
}
