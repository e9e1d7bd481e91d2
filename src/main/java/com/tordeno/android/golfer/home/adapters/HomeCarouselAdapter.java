/*
 * Binds each promotional item to a data-bound card in a RecyclerView, passing every card the
 * shared home configuration and its own index. A tap on a card hands that card's item to the
 * listener. refresh swaps in a whole new list and redraws every card.
 */
package com.tordeno.android.golfer.home.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.databinding.HomeScreenPromoItemBinding;
import com.tordeno.android.golfer.home.models.HomeConfiguration;

import java.util.ArrayList;

/**
 * The home screen's promo carousel: a card for each promo of the app context; a tap hands the
 * promo to the screen.
 */
public class HomeCarouselAdapter extends RecyclerView.Adapter<HomeCarouselAdapter.PromoHolder> {

    public interface HomePromosAdapterListener {
        void onPromoSelected(AppContext.PromotionalItem promotionalItem);
    }

    /**
     * Never null: both the constructor and refresh replace a null list with an empty one, so
     * getItemCount and onBindViewHolder need no null check.
     */
    private ArrayList<AppContext.PromotionalItem> promoItems;
    private final HomeConfiguration homeConfiguration;
    private final HomePromosAdapterListener listener;

    public HomeCarouselAdapter(ArrayList<AppContext.PromotionalItem> promoItems, HomeConfiguration homeConfiguration, HomePromosAdapterListener listener) {
        this.promoItems = promoItems != null ? promoItems : new ArrayList<>();
        this.homeConfiguration = homeConfiguration;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every card, since notifyDataSetChanged gives RecyclerView no
     * hint about which items changed.
     */
    public void refresh(ArrayList<AppContext.PromotionalItem> promoItems) {
        this.promoItems = promoItems != null ? promoItems : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PromoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PromoHolder(HomeScreenPromoItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PromoHolder holder, int position) {
        AppContext.PromotionalItem item = promoItems.get(position);
        // The index lets the card layout vary by position; executePendingBindings applies the
        // variables now, so a recycled view shows the new promo before it is drawn.
        holder.binding.setHomeConfiguration(homeConfiguration);
        holder.binding.setPromoItem(item);
        holder.binding.setIndex(position);
        holder.binding.executePendingBindings();
        // Set on each bind and capturing the item rather than the position, so a recycled holder
        // reports the promo it currently shows.
        holder.itemView.setOnClickListener(v -> listener.onPromoSelected(item));
    }

    @Override
    public int getItemCount() {
        return promoItems.size();
    }

    static class PromoHolder extends RecyclerView.ViewHolder {
        final HomeScreenPromoItemBinding binding;

        PromoHolder(HomeScreenPromoItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
