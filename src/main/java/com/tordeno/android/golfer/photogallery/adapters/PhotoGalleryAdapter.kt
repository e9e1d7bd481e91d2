/*
 * Shows a list of photo albums as cards, each with up to four highlight images loaded through
 * Picasso and a last-updated line. The adapter keeps the album list and a cookie string, and
 * refresh replaces both and then redraws every row. Each image address gets the cookie string
 * appended as its query, so refresh should be given cookies that fit the new albums. A card click
 * looks up the album at the holder's current position and passes it to the optional listener.
 */
package com.tordeno.android.golfer.photogallery.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.PhotoAlbumItemBinding
import com.tordeno.android.golfer.photogallery.models.PhotoAlbum
import com.tordeno.android.util.DateUtil
import com.squareup.picasso.Picasso

class PhotoGalleryAdapter(
    private var photoAlbums: ArrayList<PhotoAlbum>,
    private var cookies: String,
    private val listener: PhotoGalleryListener?
) :
    RecyclerView.Adapter<PhotoGalleryAdapter.PhotoGalleryViewHolder>() {
    /**
     * One Picasso instance serves every image request the adapter makes.
     */
    private val picasso: Picasso = Picasso.get()

    inner class PhotoGalleryViewHolder(binding: PhotoAlbumItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding : PhotoAlbumItemBinding = binding

        // Binds the album and its suggested rotation into the layout's data variables and wires
        // the card click. onBindViewHolder calls this first and then loads the images itself.
        fun bind(album: PhotoAlbum) {
            binding.album = album
            binding.style = album.suggestedRotation

            binding.photoAlbumItemCard.setOnClickListener {
                // The position is read when the click happens, not captured at bind time, so a
                // click after the list has shifted still reaches the album now in that row.
                // NO_POSITION means the holder is no longer tied to an item, and the click is
                // dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onAlbumClicked(photoAlbums[position])
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PhotoGalleryViewHolder {
        // attachToParent is false because the RecyclerView adds the row itself.
        val binding = PhotoAlbumItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhotoGalleryViewHolder(
            binding
        )
    }

    override fun onBindViewHolder(holder: PhotoGalleryViewHolder, position: Int) {
        holder.bind(photoAlbums[position])

        val album = photoAlbums[position]

        // Only a positive suggested rotation is applied, and it is applied in the opposite
        // direction. For example, 90 gives -90f, while zero or a negative value leaves the images
        // unrotated.
        var rotation = 0f
        if(album.suggestedRotation > 0) {
            rotation = (album.suggestedRotation * -1).toFloat()
        }

        // Each highlight is center-cropped to a 500 by 500 square. onlyScaleDown keeps smaller
        // images from being enlarged, and every slot uses the same size.
        var resize = 500;

        // The highlight count decides which of the four image views are visible and which
        // highlight entries they load.
        when(album.highlights.size){
            1 -> {
                holder.binding.photoAlbumItemHighlight1.visibility = View.VISIBLE
                holder.binding.photoAlbumItemHighlight2.visibility = View.GONE
                holder.binding.photoAlbumItemHighlight3.visibility = View.GONE
                holder.binding.photoAlbumItemHighlight4.visibility = View.GONE

                // The cookie string is joined after a question mark, so a highlight address
                // becomes that address, then "?", then the whole cookie string.
                picasso.load(album.highlights[0] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight1)

                // Clearing the unused views keeps a recycled row from showing pictures of the
                // album it held before.
                holder.binding.photoAlbumItemHighlight2.setImageResource(0)
                holder.binding.photoAlbumItemHighlight3.setImageResource(0)
                holder.binding.photoAlbumItemHighlight4.setImageResource(0)
            }
            2 -> {
                holder.binding.photoAlbumItemHighlight1.visibility = View.VISIBLE
                holder.binding.photoAlbumItemHighlight2.visibility = View.VISIBLE
                holder.binding.photoAlbumItemHighlight3.visibility = View.GONE
                holder.binding.photoAlbumItemHighlight4.visibility = View.GONE

                picasso.load(album.highlights[0] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight1)
                picasso.load(album.highlights[1] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight2)

                holder.binding.photoAlbumItemHighlight3.setImageResource(0)
                holder.binding.photoAlbumItemHighlight4.setImageResource(0)
            }
            3 -> {
                holder.binding.photoAlbumItemHighlight1.visibility = View.VISIBLE
                holder.binding.photoAlbumItemHighlight2.visibility = View.VISIBLE
                holder.binding.photoAlbumItemHighlight3.visibility = View.GONE
                // Three highlights fill views 1, 2 and 4 and leave view 3 hidden, so the third
                // highlight goes into the fourth view.
                holder.binding.photoAlbumItemHighlight4.visibility = View.VISIBLE

                picasso.load(album.highlights[0] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight1)
                picasso.load(album.highlights[1] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight2)
                picasso.load(album.highlights[2] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight4)

                holder.binding.photoAlbumItemHighlight3.setImageResource(0)
            }
            // An album without highlights shows its card with no pictures.
            0 -> {
                holder.binding.photoAlbumItemHighlight1.visibility = View.GONE
                holder.binding.photoAlbumItemHighlight2.visibility = View.GONE
                holder.binding.photoAlbumItemHighlight3.visibility = View.GONE
                holder.binding.photoAlbumItemHighlight4.visibility = View.GONE
            }
            else -> {
                // Four or more highlights read entries 0 to 3; entries beyond the fourth are never
                // shown.
                holder.binding.photoAlbumItemHighlight1.visibility = View.VISIBLE
                holder.binding.photoAlbumItemHighlight2.visibility = View.VISIBLE
                holder.binding.photoAlbumItemHighlight3.visibility = View.VISIBLE
                holder.binding.photoAlbumItemHighlight4.visibility = View.VISIBLE

                picasso.load(album.highlights[0] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight1)
                picasso.load(album.highlights[1] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight2)
                picasso.load(album.highlights[2] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight3)
                picasso.load(album.highlights[3] + "?" + cookies).resize(resize,resize).onlyScaleDown().centerCrop().rotate(rotation).into(holder.binding.photoAlbumItemHighlight4)
            }
        }

        // Fills the photo_gallery_last_updated string with the album's last modified time, as
        // formatted by DateUtil.contextual for this context.
        holder.binding.photoAlbumItemContext.text = holder.itemView.context.getString(
            R.string.photo_gallery_last_updated,
            DateUtil.contextual(album.lastModifiedTime, holder.itemView.context)
        )
    }

    override fun getItemCount(): Int {
        return photoAlbums.size
    }

    /**
     * Replaces both the album list and the cookie string, then redraws every row, because
     * notifyDataSetChanged reports no finer change. The new list is kept by reference.
     */
    fun refresh(albums: ArrayList<PhotoAlbum>, cookies: String) {
        this.photoAlbums = albums
        this.cookies = cookies
        this.notifyDataSetChanged()
    }

    interface PhotoGalleryListener {
        /**
         * Called when a photo album is clicked on.
         */
        fun onAlbumClicked(photoAlbum: PhotoAlbum)
    }
}
