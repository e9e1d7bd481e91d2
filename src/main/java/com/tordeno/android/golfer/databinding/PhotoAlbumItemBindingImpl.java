/*
 * Binds a photo album item. setAlbum and setStyle store their value, set bits 0x1 and 0x2
 * respectively and request a rebind. When the album bit or the full-rebind bit 0x4 is set,
 * executeBindings writes the album's name into a private TextView. The card and the name view are
 * mapped by binding tags; the context line and the four highlights are found only by id through
 * sViewsWithIds.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.models.PhotoAlbum;

/**
 * Binding for photo_album_item. Dirty bits: 0x1 album, 0x2 style, 0x4 full rebind.
 */
public class PhotoAlbumItemBindingImpl extends PhotoAlbumItemBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-only views and their slots: the highlights take 2 to 5 and the context text 6,
        // matching the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.photo_album_item_highlight_1, 2);
        sViewsWithIds.put(R.id.photo_album_item_highlight_2, 3);
        sViewsWithIds.put(R.id.photo_album_item_highlight_3, 4);
        sViewsWithIds.put(R.id.photo_album_item_highlight_4, 5);
        sViewsWithIds.put(R.id.photo_album_item_context, 6);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;

    /**
     * Replaced with the full-rebind bit 0x4 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PhotoAlbumItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the card (the root), 1 the name view, and 2 to 6 the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PhotoAlbumItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        this.photoAlbumItemCard.setTag(null);
        // Slot 1 carries the name binding but is not exposed by the base class, so it is kept here
        // for executeBindings.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.album == variableId) {
            setAlbum((PhotoAlbum) variable);
        } else if (BR.style == variableId) {
            // Unboxes the value, so a null or non-Integer style throws here.
            setStyle((int) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setAlbum(@Nullable PhotoAlbum Album) {
        this.mAlbum = Album;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.album);
        super.requestRebind();
    }

    @Override
    public void setStyle(int Style) {
        // Like setAlbum, stores the value, sets its bit under the lock and requests a rebind.
        this.mStyle = Style;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.style);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared together, so a setter running during this pass is
            // kept for the next one.
            mDirtyFlags = 0;
        }
        // 0x5 is the album bit 0x1 or the full-rebind bit 0x4. Bit 0x2 is outside the mask, so a
        // setStyle call alone leaves the name as it is. For example, an album named "Summer" shows
        // Summer, and a null album sets null text.
        if ((dirtyFlags & 0x5L) != 0) {
            // read album.name
            this.mboundView1.setText(mAlbum != null ? mAlbum.getName() : null);
        }
    }
}
