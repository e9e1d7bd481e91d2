/*
 * Composite view that keeps an ordered list of photo URIs, shows them in a three-column grid and
 * hides its take and select buttons once the photo limit is reached. The buttons only notify the
 * listener, so photos appear only when the host calls back into the add methods. Every change to
 * the list is followed by an adapter refresh and a button visibility check, which keeps the grid
 * and buttons in step with the list. Remote images are downloaded with Picasso, written to a local
 * JPEG and added as file URIs. For upload, each URI is copied to a fresh file and wrapped as a
 * multipart form part.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PhotoSelectView extends LinearLayout {

    /**
     * Caps how many URIs the add methods accept; a view inflated from XML keeps this default of 1
     * because the AttributeSet constructor reads no attributes.
     */
    private int maxPhotos = 1;
    private int minPhotos = 0;

    private PSButton selectPhotosButton;
    private Button      takePhotoButton;

    /**
     * Positions reported by the adapter index into this list; after the first refresh the adapter
     * holds this same list object, not a copy.
     */
    private final List<Uri> photoUris = new ArrayList<>();

    private PhotoSelectViewAdapter photoSelectViewAdapter;

    private PhotoSelectViewListener listener;

    /**
     * Picasso keeps only a weak reference to a Target, so each pending target is held here until
     * its own callback removes it; without this it could be collected before the image arrives and
     * the photo would be lost.
     */
    private final List<Target> pendingTargets = new ArrayList<>();

    /**
     * Limits are assigned before initView because initView reads maxPhotos to choose the button
     * label.
     */
    public PhotoSelectView(Context context, int maxPhotos, int minPhotos) {
        super(context);

        this.maxPhotos = maxPhotos;
        this.minPhotos = minPhotos;

        initView();
    }

    public PhotoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        final LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, which is what lets the findViewById calls below find them.
        inflater.inflate(R.layout.view_photo_select, this);

        //
        // setup the views
        //
        selectPhotosButton = findViewById(R.id.selectPhotosButton);
        // Picks the plural wording when more than one photo is allowed, e.g. maxPhotos 3 gives the
        // plural string, while 1 or 0 gives the singular; the result is formatted into the button
        // label.
        String title = getContext().getString(maxPhotos > 1 ? R.string.ps_image_plural : R.string.ps_image_singular);
        selectPhotosButton.setText(getContext().getString(R.string.ps_select_image_button, title));
        // The button does not open a picker itself; with no listener set the tap does nothing.
        selectPhotosButton.setOnClickListener((v) ->  {
            if(listener != null) {
                listener.viewRequestedSelectPhoto(this);
            }
        });
        takePhotoButton = findViewById(R.id.takePhotoButton);
        takePhotoButton.setOnClickListener((v) -> {
            if(listener != null) {
                listener.viewRequestedTakePhoto(this);
            }
        });

        // The adapter starts with its own empty list and only sees photoUris after the first
        // refresh call.
        photoSelectViewAdapter = new PhotoSelectViewAdapter(getContext(), new ArrayList<>(), new PhotoSelectViewAdapter.PhotoSelectViewAdapterListener() {
            @Override
            public void imageSelected(int position) {
                if(listener != null) {
                    listener.photoSelected(PhotoSelectView.this, photoUris.get(position));
                }
            }

            @Override
            public void removeImage(int position) {
                // Order matters: the list shrinks first, the grid is redrawn from it, the buttons
                // are re-checked (removing from a full set shows them again), and only then is the
                // listener told.
                photoUris.remove(position);
                photoSelectViewAdapter.refresh(photoUris);
                updateButtonVisibilities();
                if(listener != null) {
                    listener.photoRemoved(PhotoSelectView.this);
                }
            }
        });

        //
        // setup the recycler view
        //
        RecyclerView recyclerView = findViewById(R.id.takePhotosRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(photoSelectViewAdapter);
    }

    //----------------------------------
    //
    //  MARK - Methods
    //
    //----------------------------------

    private void updateButtonVisibilities() {
        // Since && binds tighter than ||, buttons hide when the count equals a positive maxPhotos,
        // or when maxPhotos is 0 and there is one photo; e.g. maxPhotos 2 with 2 photos hides
        // them, and removing one shows them again.
        if(maxPhotos > 0 && photoUris.size() == maxPhotos ||
            maxPhotos == 0 && photoUris.size() == 1) {

            takePhotoButton.setVisibility(GONE);
            selectPhotosButton.setVisibility(GONE);
        }
        else {
            takePhotoButton.setVisibility(VISIBLE);
            selectPhotosButton.setVisibility(VISIBLE);
        }
    }


    //----------------------------------
    //
    //  MARK - Public Methods
    //
    //----------------------------------

    public void addPhotoFromUrl(final String url) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removed before saving so the target is released whether or not the file write
                // succeeds.
                pendingTargets.remove(this);
                try {
                    final File photoFile;
                    photoFile = Common.createImageFile(getContext());
                    FileOutputStream out = new FileOutputStream(photoFile);
                    // Re-encodes the download as JPEG at quality 90 into a new file; the file URI
                    // then goes through addPhotoUri, so it is dropped if the view already holds
                    // maxPhotos.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();

                    addPhotoUri(Uri.fromFile(photoFile));
                }
                catch(IOException e) {
                    // A write failure is only logged; nothing is added and the listener is not
                    // told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);
                e.printStackTrace();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Registered before the load starts so a strong reference already exists even if Picasso
        // delivers the bitmap straight away from its cache.
        pendingTargets.add(target);
        Picasso.get()
                .load(url)
                .into(target);
    }

    /**
     * A null or empty list returns without a refresh; otherwise URIs are appended in order until
     * the limit, e.g. with maxPhotos 3, one photo held and four passed in, only the first two are
     * added.
     */
    public void addPhotoUris(List<Uri> uris) {
        if(uris == null || uris.size() <= 0) return;


        for(Uri uri : uris) {
            if(photoUris.size() >= maxPhotos) {
                break;
            }
            photoUris.add(uri);
        }

        // A single refresh and visibility check covers the whole batch.
        photoSelectViewAdapter.refresh(photoUris);
        updateButtonVisibilities();
    }

    /**
     * A null URI is ignored, and when the list is full the URI is dropped without any refresh or
     * callback.
     */
    public void addPhotoUri(Uri uri) {
        if(uri == null) return;
        if(photoUris.size() < maxPhotos) {
            photoUris.add(uri);
            photoSelectViewAdapter.refresh(photoUris);
            updateButtonVisibilities();
        }
    }

    public void addPhotoFile(File photoFile) {
        try {
            // Any exception while building the file URI is logged and no photo is added.
            addPhotoUri(Uri.fromFile(photoFile));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public List<Uri> getPhotoUris() {
        // Returns the live list itself; a caller that changes it bypasses the adapter refresh and
        // the button check.
        return photoUris;
    }

    /**
     * Runs on the calling thread and copies every URI to a new file through Common before wrapping
     * it as an image/jpeg form part named after that file.
     */
    public ArrayList<MultipartBody.Part> getPhotoUploadParts(Context context, String partName) {
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        if(photoUris.size() > 0) {
            for (Uri uri : photoUris) {
                try {
                    final File photoFile;

                    photoFile = Common.createImageFile(context);
                    Common.saveToFile(context, photoFile, uri);

                    // The first part keeps partName and later parts get the current part count as
                    // suffix, e.g. photo, photo1, photo2; because the suffix counts only
                    // successful parts, a failed URI leaves no gap in the names.
                    String postFixPartName = partName;
                    if(parts.size() >= 1) {
                        postFixPartName = postFixPartName + (parts.size());
                    }

                    final MultipartBody.Part part =
                            MultipartBody.Part.createFormData(postFixPartName,
                                    photoFile.getName(),
                                    RequestBody.create(MediaType.parse("image/jpeg"), photoFile));

                    parts.add(part);
                }
                catch (Exception e) {
                    // A failing URI is logged and skipped so the remaining photos are still
                    // packaged.
                    e.printStackTrace();
                }
            }
        }

        return parts;
    }

    public MultipartBody.Part getPhotoUploadPart(Context context, String partName) {
        MultipartBody.Part photoPart = null;
        // All photos are still copied and packaged even though only the first part is returned;
        // null comes back when there are no photos or every one failed.
        ArrayList<MultipartBody.Part> parts = getPhotoUploadParts(context, partName);
        if(parts.size() > 0) {
            photoPart = parts.get(0);
        }
        return photoPart;
    }

    //----------------------------------
    //
    //  MARK - Getters n' Setters
    //
    //----------------------------------

    public void setListener(PhotoSelectViewListener listener) {
        // May be null; every callback site checks before calling it.
        this.listener = listener;
    }

    //----------------------------------
    //
    //  MARK - Recycler View Adapter Class
    //
    //----------------------------------

    public static class PhotoSelectViewAdapter extends RecyclerView.Adapter<PhotoSelectViewAdapter.ViewHolder> {
        private final Context     context;
        private List<Uri> photoUris;

        private final PhotoSelectViewAdapterListener listener;

        //----------------------------------
        //
        //  MARK - Constructor
        //
        //----------------------------------

        public PhotoSelectViewAdapter(Context context, ArrayList<Uri> photoUris, PhotoSelectViewAdapterListener listener) {
            this.context  = context;
            // The list is stored by reference; refresh later swaps in the view's own list.
            this.photoUris = photoUris;

            this.listener = listener;
        }

        //----------------------------------
        //
        //  MARK - RecyclerView Implementation
        //
        //----------------------------------

        @Override
        public PhotoSelectViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.view_photo_select_item, parent, false);

            // return an instance of our ViewHolder class
            return new ViewHolder(v, listener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Glide decodes each photo at no more than 500 by 500 pixels and, because the request
            // is bound to the image view, a recycled cell drops its earlier load.
            Glide.with(holder.photoImageView.getContext())
                    .load(photoUris.get(position))
                    .override(500, 500)
                    .into(holder.photoImageView);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list so the grid shows as empty.
            return (photoUris != null ? photoUris.size() : 0);
        }

        //----------------------------------
        //
        //  MARK - View Holder
        //
        //----------------------------------

        public static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView photoImageView;
            ImageView removeImageView;

            public ViewHolder(View v, PhotoSelectViewAdapterListener listener) {
                super(v);

                photoImageView = v.findViewById(R.id.view_photo_item_iv);
                photoImageView.setOnClickListener(v1 -> {
                    // NO_POSITION appears while the holder is not bound, e.g. during a removal
                    // update, and such clicks are ignored so a stale index never reaches
                    // photoUris.
                    if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.imageSelected(getBindingAdapterPosition());
                    }

                });
                removeImageView = v.findViewById(R.id.view_photo_item_remove_iv);
                removeImageView.setOnClickListener(v1 -> {
                    // The same guard stops a second quick tap on a cell being removed from
                    // removing a different photo.
                    if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.removeImage(getBindingAdapterPosition());
                    }

                });
            }
        }

        //----------------------------------
        //
        //  MARK - Interfaces
        //
        //----------------------------------

        public interface PhotoSelectViewAdapterListener {
            /**
             * Position in the adapter, which equals the index in the view's photo list.
             */
            void imageSelected(int position);
            void removeImage(int position);
        }


        //----------------------------------
        //
        //  MARK - Other Methods
        //
        //----------------------------------

        public void refresh (List<Uri> photoUris) {
            this.photoUris = photoUris;
            // Redraws the whole grid rather than single cells, so there are no item animations.
            this.notifyDataSetChanged();
        }

    }

    //----------------------------------
    //
    //  MARK - Interfaces
    //
    //----------------------------------

    public interface PhotoSelectViewListener {
        /**
         * Called when the take-photo button is tapped; the view adds nothing until the listener
         * calls one of the add methods.
         */
        public void viewRequestedTakePhoto(PhotoSelectView view);
        public void viewRequestedSelectPhoto(PhotoSelectView view);
        public void photoSelected(PhotoSelectView view, Uri photoUri);
        /**
         * Called after the photo has already been removed from the list and the grid has been
         * redrawn.
         */
        public void photoRemoved(PhotoSelectView view);
    }
}
