/*
 * Lists the time slots of an amenity component using one of two row layouts: a plain slot row, or
 * an event row when the slot carries an event. Each bound row gets a fresh attendees adapter for
 * its horizontal attendee list, with this adapter as that list's listener. A booking click from an
 * attendee row comes back through onBookingClicked with the slot position. onBookingClicked turns
 * that position into the slot object and forwards it to timeSlotSelected. refresh swaps the slot
 * list and rebinds everything.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.databinding.AmenityComponentEventSlotItemBinding;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotItemBinding;

import java.util.ArrayList;

public class AmenityComponentSlotsAdapter extends RecyclerView.Adapter<AmenityComponentSlotsAdapter.ViewHolder> implements
        AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener {
    public interface AmenityComponentSlotsAdapterListener {
        void timeSlotSelected(AmenityComponent.Slot slot);
        void onEventLinkedFeatureButtonClicked(AmenityComponent.Slot slot);
    }

    private ArrayList<AmenityComponent.Slot> slots;
    private final AmenityComponentSlotsAdapterListener listener;
    private final boolean facesEnabled;
    private final String defaultParticipantUrl;
    /**
     * Set from the parent in onCreateViewHolder and read by the ViewHolder constructors for their
     * layout managers. It is therefore only usable once holder creation has begun.
     */
    private Context context;

    /**
     * These view type codes are returned by getItemViewType and checked again in onBindViewHolder
     * to choose between bind and bindEvent.
     */
    private static final int DEFAULT = 0;
    private static final int EVENT = 1;

    public AmenityComponentSlotsAdapter(
            ArrayList<AmenityComponent.Slot> slots,
            boolean facesEnabled,
            String defaultParticipantUrl,
            AmenityComponentSlotsAdapterListener listener) {
        this.slots = slots;
        this.facesEnabled = facesEnabled;
        this.defaultParticipantUrl = defaultParticipantUrl;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * A holder uses only one of the two bindings and the other stays null, so bind and
         * bindEvent must only be called for the matching view type.
         */
        private AmenityComponentSlotItemBinding binding;
        private AmenityComponentEventSlotItemBinding eventBinding;
        private final String dateFormat = "h:mm a";

        public ViewHolder(AmenityComponentSlotItemBinding binding){
            super(binding.getRoot());
            this.binding = binding;
            // The outer listener goes to the row layout, while attendee booking clicks arrive
            // through the nested adapter instead.
            this.binding.setListener(listener);
            // Reading context here works because onCreateViewHolder assigns it just before it
            // builds this holder.
            this.binding.amenityComponentSlotAttendeesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            binding.setDateFormat(dateFormat);
        }

        public ViewHolder(AmenityComponentEventSlotItemBinding binding){
            super(binding.getRoot());
            this.eventBinding = binding;
            this.eventBinding.setListener(listener);
            this.eventBinding.amenityComponentSlotEventAttendeesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            binding.setDateFormat(dateFormat);
        }

        public void bind(AmenityComponent.Slot slot, int index){
            this.binding.setSlot(slot);
            this.binding.executePendingBindings();
            // A new attendees adapter is made on every bind, so reused rows never keep the
            // previous slot's attendees. The index passed in is the row position at bind time, and
            // it is what onBookingClicked later receives. AmenityComponentSlotsAdapter.this makes
            // the outer adapter, not the holder, the listener.
            this.binding.amenityComponentSlotAttendeesRecyclerView.setAdapter(new AmenityComponentSlotAttendeesAdapter(
                    slot.attendees,
                    index,
                    slot.isBookingClosed(),
                    facesEnabled,
                    defaultParticipantUrl,
                    AmenityComponentSlotsAdapter.this,
                    slot.getSlotTitle()));
        }

        public void bindEvent(AmenityComponent.Slot slot, int index){
            this.eventBinding.setSlot(slot);
            // slot.event is non-null here, because getItemViewType chose EVENT on exactly that
            // test.
            this.eventBinding.setEvent(slot.event);
            this.eventBinding.executePendingBindings();
            this.eventBinding.amenityComponentSlotEventAttendeesRecyclerView.setAdapter(new AmenityComponentSlotAttendeesAdapter(
                    slot.attendees,
                    index,
                    slot.isBookingClosed(),
                    facesEnabled,
                    defaultParticipantUrl,
                    AmenityComponentSlotsAdapter.this,
                    slot.getSlotTitle()));
        }
    }

    @NonNull
    @Override
    public AmenityComponentSlotsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored before any ViewHolder is built, because both constructors read it.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // getItemViewType returns only DEFAULT or EVENT, so every other type here is EVENT and
        // gets the event layout.
        if (viewType == DEFAULT){
            AmenityComponentSlotItemBinding binding = AmenityComponentSlotItemBinding.inflate(inflater, parent, false);
            return new ViewHolder(binding);
        } else {
            AmenityComponentEventSlotItemBinding binding = AmenityComponentEventSlotItemBinding.inflate(inflater, parent, false);
            return new ViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AmenityComponentSlotsAdapter.ViewHolder holder, int position) {
        AmenityComponent.Slot slot = slots.get(position);
        if (holder.getItemViewType() == DEFAULT) {
            holder.bind(slot, position);
        } else {
            holder.bindEvent(slot, position);
        }
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a slot with an event is type 1 and inflates the event layout, while a slot
        // without one is type 0.
        return slots.get(position).event != null ? EVENT : DEFAULT;
    }

    public void refresh(ArrayList<AmenityComponent.Slot> slots) {
        this.slots = slots;
        this.notifyDataSetChanged();
    }

    /*******************************************************************************************************
     Methods in AmenityComponentSlotAttendeesAdapterListener
     ********************************************************************************************************/
    @Override
    public void onBookingClicked(int index){
        // When no outer listener was given, booking clicks are ignored.
        if (listener != null){
            // The index is the slot position captured at bind time. After refresh,
            // notifyDataSetChanged rebinds the rows, so the new nested adapters carry the current
            // positions.
            AmenityComponent.Slot slot = slots.get(index);
            listener.timeSlotSelected(slot);
        }
    }
}
