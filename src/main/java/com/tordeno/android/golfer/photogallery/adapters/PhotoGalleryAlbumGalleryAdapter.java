/*
 * Pages through an album's photos full screen, with one FrameLayout page built in code for each.
 * The photos and the cookie string come from the constructor and are replaced by refresh. The
 * listener supplies the album's total, which decides whether a spinner page follows the loaded
 * photos. It also receives single and double taps on a photo, with the photo's position.
 */
package com.tordeno.android.golfer.photogallery.adapters;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto;

import java.util.ArrayList;

/**
 * Full-screen pages of an album's photos: a tap on a photo toggles its details, a double tap likes
 * it. While the album holds more photos than are loaded, a last page shows a spinner (reaching it
 * loads the next batch).
 */
public class PhotoGalleryAlbumGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_LOADING = 1;

    /**
     * Replaced rather than copied by refresh; positions below its size are photos.
     */
    private ArrayList<PhotoGalleryAlbumPhoto> photos;
    private String cookies;
    private final PhotoGalleryAlbumGalleryAdapterListener listener;

    public interface PhotoGalleryAlbumGalleryAdapterListener {
        void onPhotoClicked(PhotoGalleryAlbumPhoto photo);
        int getAlbumPhotoCount();
        void likePhoto(PhotoGalleryAlbumPhoto photo, int index);
    }

    public PhotoGalleryAlbumGalleryAdapter(ArrayList<PhotoGalleryAlbumPhoto> photos, String cookies,
                                           PhotoGalleryAlbumGalleryAdapterListener listener) {
        this.photos = photos;
        this.cookies = cookies;
        this.listener = listener;
    }

    public void refresh(ArrayList<PhotoGalleryAlbumPhoto> photos, String cookies) {
        this.photos = photos;
        this.cookies = cookies;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the loaded count is the spinner page.
        return position < photos.size() ? TYPE_PHOTO : TYPE_LOADING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (viewType == TYPE_LOADING) {
            page.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            // The spinner page has nothing to bind, so a plain holder serves.
            return new RecyclerView.ViewHolder(page) {};
        }
        return new PhotoHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Spinner holders skip binding, since their position has no photo.
        if (holder instanceof PhotoHolder) {
            Picasso.get().load(photos.get(position).url + "?" + cookies).into(((PhotoHolder) holder).imageView);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 photos loaded of 45 gives 21 pages, the last a spinner; 45 of 45 gives 45.
        // With nothing loaded and a nonzero total, the spinner is the only page.
        return photos.size() < listener.getAlbumPhotoCount() ? photos.size() + 1 : photos.size();
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PhotoHolder(FrameLayout page) {
            super(page);
            imageView = new ImageView(page.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GestureDetector detector = new GestureDetector(page.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(@NonNull MotionEvent e) {
                    // Claiming the down event keeps the rest of the gesture coming to the
                    // detector, so taps and double taps can be recognised.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                    int position = getBindingAdapterPosition();
                    // NO_POSITION while the holder is being removed or rebound; the tap is
                    // consumed and ignored.
                    if (position == RecyclerView.NO_POSITION) return true;
                    listener.onPhotoClicked(photos.get(position));
                    return true;
                }

                @Override
                public boolean onDoubleTap(@NonNull MotionEvent e) {
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return true;
                    listener.likePhoto(photos.get(position), position);
                    return true;
                }
            });
            // Every touch on the image goes through the detector, and the detector's answer
            // decides whether the image consumes it.
            imageView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        }
    }
}
