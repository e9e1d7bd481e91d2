/*
 * Declares the binding for one photo album item: the card, a context TextView and four highlight
 * ImageViews from photo_album_item, plus two bound variables, the album and an int style. The
 * subclass writes the album's name into a text view it keeps privately. The highlight and context
 * views are only exposed here, not bound.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.models.PhotoAlbum;

/**
 * Binding of photo_album_item: an album's card with four highlight slots, its name (bound to the
 * album variable) and its last-updated line.
 */
public abstract class PhotoAlbumItemBinding extends ViewDataBinding {
  /**
   * Final view fields, filled once by the constructor; the name view is not among them and is held
   * by the subclass.
   */
  @NonNull
  public final MaterialCardView photoAlbumItemCard;

  @NonNull
  public final TextView photoAlbumItemContext;

  @NonNull
  public final ImageView photoAlbumItemHighlight1;

  @NonNull
  public final ImageView photoAlbumItemHighlight2;

  @NonNull
  public final ImageView photoAlbumItemHighlight3;

  @NonNull
  public final ImageView photoAlbumItemHighlight4;

  /**
   * Written only through setAlbum, which marks it dirty and requests a rebind; null empties the
   * name.
   */
  @Bindable
  protected PhotoAlbum mAlbum;

  /**
   * An int that stays 0 until setStyle is called; getStyle returns the last value set.
   */
  @Bindable
  protected int mStyle;

  /**
   * The six views arrive in this order, which differs from their binding slots in the subclass
   * (the context line is slot 6, the highlights slots 2 to 5).
   */
  protected PhotoAlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView photoAlbumItemCard, TextView photoAlbumItemContext, ImageView photoAlbumItemHighlight1,
      ImageView photoAlbumItemHighlight2, ImageView photoAlbumItemHighlight3, ImageView photoAlbumItemHighlight4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoAlbumItemCard = photoAlbumItemCard;
    this.photoAlbumItemContext = photoAlbumItemContext;
    this.photoAlbumItemHighlight1 = photoAlbumItemHighlight1;
    this.photoAlbumItemHighlight2 = photoAlbumItemHighlight2;
    this.photoAlbumItemHighlight3 = photoAlbumItemHighlight3;
    this.photoAlbumItemHighlight4 = photoAlbumItemHighlight4;
  }

  public abstract void setAlbum(@Nullable PhotoAlbum album);

  public abstract void setStyle(int style);

  @Nullable
  public PhotoAlbum getAlbum() {
    return mAlbum;
  }

  public int getStyle() {
    return mStyle;
  }

  @NonNull
  public static PhotoAlbumItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates through the data-binding library with the default component; attachToRoot decides
    // whether the item is added to root at once.
    return ViewDataBinding.<PhotoAlbumItemBinding>inflateInternal(inflater, R.layout.photo_album_item, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
