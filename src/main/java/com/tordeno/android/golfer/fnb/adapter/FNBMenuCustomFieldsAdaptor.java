/*
 * Shows one label and text field per custom field of the menu. Each edit is written straight back
 * into the field object's value, so the caller reads the answers from the same FNBMenuCustomField
 * list it passed in. On construction, fields that have no value and save their entry are prefilled
 * from the "mypreferences" shared preferences, keyed by field id. A null list is treated as empty.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBMenuCustomField;

import java.util.ArrayList;

/**
 * The menu's custom fields at checkout, each a label and an answer. Answers that a field saves
 * (FNBOrder.saveCustomFieldsEntries) are filled in again from "mypreferences".
 */
public class FNBMenuCustomFieldsAdaptor extends RecyclerView.Adapter<FNBMenuCustomFieldsAdaptor.ViewHolder> {

    private final LayoutInflater mInflater;
    private final ArrayList<FNBMenuCustomField> mFields;

    public FNBMenuCustomFieldsAdaptor(Context context, ArrayList<FNBMenuCustomField> fields) {
        mInflater = LayoutInflater.from(context);
        // A null field list becomes an empty one, so the adapter shows no rows instead of failing.
        mFields = fields != null ? fields : new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        for (FNBMenuCustomField field : mFields) {
            // An existing value wins over the stored one, and a field that does not save entries
            // keeps its null.
            if (field.value == null && field.savesEntry) {
                // The key is the field id as text. When nothing is stored under it, the value
                // stays null.
                field.value = preferences.getString(field.id.toString(), null);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.fnb_custom_field_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder's field is swapped before setText, so the watcher's write triggered by
        // setText goes to this field and not to the previously bound one.
        holder.field = mFields.get(position);
        holder.name.setText(holder.field.name);
        holder.valueTextField.setHint(holder.field.placeholder);
        // setText fires the watcher, which writes the trimmed text back, so a null value becomes
        // an empty string once it is bound.
        holder.valueTextField.setText(holder.field.value);
    }

    @Override
    public int getItemCount() {
        return mFields.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final EditText valueTextField;
        /**
         * Set on every bind; it is null until the first bind.
         */
        FNBMenuCustomField field;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.fnb_custom_field_name);
            valueTextField = itemView.findViewById(R.id.fnb_custom_field_value);
            valueTextField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher is added once per holder and writes to whichever field is bound
                    // at the time.
                    if (field != null) {
                        field.value = s.toString().trim();
                    }
                }
            });
        }
    }
}
