/*
 * Builds a menu's pager pages from its category list. Each category gets an FNBMenuFragment of its
 * items. Menus that are not view-only get one extra last page, a fragment with a null category,
 * which shows previous orders. Page names follow the same split.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.fragments.FNBMenuFragment;
import com.tordeno.android.golfer.fnb.models.FNBMenu;

import java.util.ArrayList;

/**
 * The pages of a menu: one per item category, then the member's previous orders on menus that
 * take orders.
 */
public class FNBMenuViewPagerAdapter extends FragmentStateAdapter {

    private final ArrayList<String> mCategories;
    private final boolean mPreviousOrders;

    public FNBMenuViewPagerAdapter(@NonNull FragmentActivity activity, FNBMenu menu) {
        super(activity);
        // Categories are read once, so the page count stays fixed for this adapter's lifetime.
        mCategories = menu.getCategories();
        mPreviousOrders = !menu.viewOnly;
    }

    public String getPageName(Context context, int position) {
        // Positions past the categories fall to the previous-orders page; for example, with 3
        // categories, position 3.
        return position < mCategories.size() ? mCategories.get(position) : context.getString(R.string.fnb_previous_orders);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return FNBMenuFragment.newInstance(position < mCategories.size() ? mCategories.get(position) : null);
    }

    @Override
    public int getItemCount() {
        return mCategories.size() + (mPreviousOrders ? 1 : 0);
    }
}
