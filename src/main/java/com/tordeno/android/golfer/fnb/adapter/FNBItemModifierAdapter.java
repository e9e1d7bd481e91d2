/*
 * Drives the item detail screen from one mixed list in which each element's type picks its view
 * type. A String is a header, an FNBItemModifierOption is a check box, and an FNBItemModifier is a
 * radio group. AdapterViewType rows carry their own type: 3 for the comment and 4 for the
 * quantity. The adapter never changes option selections itself; it asks the listener, which holds
 * the item's state. Only the comment and the quantity are kept here, and each change is forwarded.
 * Headers also feed StickyHeaderItemDecoration through isHeader and getHeaderView.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBItemModifier;
import com.tordeno.android.golfer.fnb.models.FNBItemModifierOption;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.models.AdapterViewType;
import com.tordeno.android.widget.StickyHeaderItemDecoration;

import java.util.ArrayList;

/**
 * The item detail's list: a header (String) before each modifier, then a check box per option of a
 * multi-select modifier (FNBItemModifierOption) or one radio group for a single-select modifier
 * (FNBItemModifier); then the comment (view type 3) and the quantity (view type 4).
 */
public class FNBItemModifierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderItemDecoration.StickyHeaderInterface {

    public interface FNBModifierListener {
        /** Asks to flip a multi-select option that is now `selected`; answers its new state. */
        boolean selectModifier(int position, boolean selected);

        void onSingleModifierChecked(FNBItemModifier modifier, FNBItemModifierOption option, boolean selected);

        void onCommentAdded(String comments);

        void onQuantityUpdated(int quantity);
    }

    /**
     * These values index the layouts array in onCreateViewHolder, so their order must match it,
     * and AdapterViewType rows must use 3 or 4.
     */
    private static final int HEADER = 0, OPTION = 1, SINGLE = 2, COMMENT = 3, QUANTITY = 4;

    private final Context mContext;
    private final ArrayList<Object> mList;
    private final FNBMenu mMenu;
    private final FNBModifierListener mListener;
    private int mQuantity;
    private String mComment;

    public FNBItemModifierAdapter(Context context, ArrayList<Object> list, FNBMenu menu, FNBModifierListener listener, FNBItem item) {
        mContext = context;
        mList = list;
        mMenu = menu;
        mListener = listener;
        // The quantity starts at the item's quantity but never below 1, so an item with quantity 0
        // starts at 1.
        mQuantity = Math.max(1, item.quantity);
    }

    @Override
    public int getItemViewType(int position) {
        Object row = mList.get(position);
        if (row instanceof String) return HEADER;
        if (row instanceof FNBItemModifierOption) return OPTION;
        if (row instanceof FNBItemModifier) return SINGLE;
        // Any other row must be an AdapterViewType, or this cast throws.
        return ((AdapterViewType) row).viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int[] layouts = {R.layout.fnb_modifier_header, R.layout.fnb_modifier_option_item, R.layout.fnb_modifier_single_item,
                R.layout.fnb_modifier_comment, R.layout.fnb_modifier_quantity_item};
        // An anonymous holder is enough because each view is looked up and cast in
        // onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layouts[viewType], parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = mList.get(position);
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case HEADER:
                ((TextView) view).setText((String) row);
                break;
            case OPTION: {
                FNBItemModifierOption option = (FNBItemModifierOption) row;
                CheckBox box = (CheckBox) view;
                box.setText(label(option));
                box.setChecked(option.selected);
                // The listener receives the option's current state and answers with the new
                // checked state. The box is set to that answer, so the listener can refuse a flip
                // by returning the old state.
                box.setOnClickListener(v -> box.setChecked(mListener.selectModifier(holder.getAdapterPosition(), option.selected)));
                break;
            }
            case SINGLE: {
                FNBItemModifier modifier = (FNBItemModifier) row;
                RadioGroup group = (RadioGroup) view;
                // A recycled group still holds the buttons of an earlier modifier, so they are
                // removed before this modifier's options are added.
                group.removeAllViews();
                for (FNBItemModifierOption option : modifier.getModifierOptions()) {
                    RadioButton button = new RadioButton(mContext);
                    button.setText(label(option));
                    group.addView(button);
                    button.setChecked(option.selected);
                    // Each button reports its option with selected true. This adapter does not
                    // clear the modifier's other options; the group reflects a change only when it
                    // is rebound.
                    button.setOnClickListener(v -> mListener.onSingleModifierChecked(modifier, option, true));
                }
                break;
            }
            case COMMENT: {
                EditText comment = view.findViewById(R.id.fnb_modifier_comment_edittext);
                // The initial text is taken from the row's data only once. After that mComment
                // holds what was typed, so rebinding shows the edited text.
                if (mComment == null) {
                    mComment = (String) ((AdapterViewType) row).data;
                }
                comment.setText(mComment);
                // The tag marks an EditText that already has the watcher, so a recycled comment
                // view never gets a second one. The setText above still fires the existing
                // watcher.
                if (comment.getTag() != null) {
                    break;
                }
                comment.setTag(COMMENT);
                comment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The trimmed text is stored and forwarded on every edit, so the listener
                        // always has the latest comment.
                        mComment = s.toString().trim();
                        mListener.onCommentAdded(mComment);
                    }
                });
                break;
            }
            default: {
                TextView value = view.findViewById(R.id.fnb_modifier_quantity_value);
                value.setText(String.valueOf(mQuantity));
                // Both buttons write to this row's value view through setQuantity. Example: minus
                // at 1 gives max(1, 0) = 1, and the listener is still told 1.
                view.findViewById(R.id.fnb_modifier_quantity_minus).setOnClickListener(v -> setQuantity(value, mQuantity - 1));
                view.findViewById(R.id.fnb_modifier_quantity_plus).setOnClickListener(v -> setQuantity(value, mQuantity + 1));
            }
        }
    }

    private void setQuantity(TextView value, int quantity) {
        mQuantity = Math.max(1, quantity);
        value.setText(String.valueOf(mQuantity));
        mListener.onQuantityUpdated(mQuantity);
    }

    private String label(FNBItemModifierOption option) {
        // Example: an option with adjustment 1.5 shows its name, two spaces, "+" and 1.5 in the
        // menu's currency format. A zero adjustment or hidden prices show the name only.
        return option.priceAdjustment == 0 || mMenu.isHidePrices() ? option.optionName
                : option.optionName + "  +" + mMenu.getCurrencyNumberFormatter().format(option.priceAdjustment);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Only String rows are headers, matching HEADER in getItemViewType.
        return mList.get(itemPosition) instanceof String;
    }

    @Override
    public View getHeaderView(int headerPosition, RecyclerView parent) {
        // A new header view is inflated on each call, for the decoration to draw pinned at the
        // top.
        TextView header = (TextView) LayoutInflater.from(mContext).inflate(R.layout.fnb_modifier_header, parent, false);
        header.setText((String) mList.get(headerPosition));
        return header;
    }
}
