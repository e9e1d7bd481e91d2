/*
 * Concrete participants-item binding whose constructor forwards a possibly null data-binding
 * component together with the non-null root view to the abstract parent.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AmenityConfirmationParticipantsItemBindingImpl extends AmenityConfirmationParticipantsItemBinding {
    public AmenityConfirmationParticipantsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
