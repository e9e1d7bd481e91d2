/*
 * Displays a list of newsfeed items in a RecyclerView, followed by one loading-spinner row while
 * endReached is false. getItemCount adds that extra row, and getItemViewType marks it as SPINNER.
 * onCreateViewHolder then inflates either the item layout or the progress layout, and ViewHolder
 * looks up views only for the type it was built with. onBindViewHolder fills item rows with the
 * image, registration badge, name, tagline, date and seat availability, and can start a lottery
 * countdown owned by the holder. That countdown is cancelled on rebind and on recycle, and taps
 * are reported back through the listener with the item from newsfeeds.
 */
package com.tordeno.android.golfer.newsfeed.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListItem
import com.tordeno.android.util.DateUtil
import com.tordeno.android.util.FontType
import com.tordeno.android.util.StringUtil
import com.tordeno.android.util.getLocalizableString
import com.tordeno.android.widget.DynamicImageView
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale

/**
 * Takes the context, the backing list and an optional click listener, and copies them into fields
 * in init.
 */
class NewsfeedAdapter(
    mContext: Context,
    newsfeeds: ArrayList<NewsfeedListItem>,
    mOnClickListener: NewsfeedAdapterOnClickListener?
) :
    RecyclerView.Adapter<NewsfeedAdapter.ViewHolder>() {

    /**
     * Receives the item from newsfeeds at the tapped row's current adapter position.
     */
    interface NewsfeedAdapterOnClickListener {
        fun listItemClicked(listItem: NewsfeedListItem)
    }

    /**
     * Read directly by getItemCount, getItemViewType, onBindViewHolder and onClick, so positions
     * always index this list; the adapter issues no change notifications itself.
     */
    var newsfeeds: ArrayList<NewsfeedListItem>
    private val mContext: Context
    private val mOnClickListener: NewsfeedAdapterOnClickListener?
    private val mLayoutInflater: LayoutInflater
    /**
     * View type values returned by getItemViewType and passed through onCreateViewHolder into
     * ViewHolder.
     */
    private val LIST_ITEM = 0
    private val SPINNER = 1

    /**
     * While false, getItemCount reports one extra row after the last item, which is bound as the
     * spinner.
     */
    var endReached = false

    init {
        this.mContext = mContext
        this.mOnClickListener = mOnClickListener
        mLayoutInflater = LayoutInflater.from(mContext)
        this.newsfeeds = newsfeeds
    }

    /**
     * Only the views of its own type are looked up: item rows leave progressBar null, and spinner
     * rows leave every item view null.
     */
    inner class ViewHolder(rView: View, viewType: Int) : RecyclerView.ViewHolder(rView),
        View.OnClickListener {
        var image: DynamicImageView? = null
        var name: TextView? = null
        var detail: TextView? = null
        var dateTime: TextView? = null
        var seatIcon: ImageView? = null
        var seatAvailability: TextView? = null
        var registration: TextView? = null
        var timerTV: TextView? = null
        var progressBar: ProgressBar? = null
        var viewType: Int = 0
        /**
         * Holds the running countdown so it can be cancelled later; get() returns null once the
         * timer has been collected, and then nothing is cancelled.
         */
        private var countDownTimer: WeakReference<CountDownTimer?>? =
            null

        val timerDefaultColor = Color.GRAY
        /**
         * Resolved once per holder from the adapter's context and applied when a countdown
         * finishes.
         */
        val timerErrorColor = mContext.getColor(R.color.errorred)

        init {
            if (viewType == LIST_ITEM) {
                image = rView.findViewById<DynamicImageView>(R.id.newsfeed_item_imageview)

                name = rView.findViewById<TextView>(R.id.newsfeed_item_name_textview)
                name!!.typeface =
                    ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR)

                detail = rView.findViewById<TextView>(R.id.newsfeed_item_detail_textview)
                detail!!.typeface =
                    ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR)

                dateTime = rView.findViewById<TextView>(R.id.newsfeed_item_datetime_textview)
                seatIcon = rView.findViewById<ImageView>(R.id.newsfeed_item_icon_imageview)
                seatAvailability = rView.findViewById<TextView>(R.id.newsfeed_item_seats_textview)

                // The cast expects the badge background to be a GradientDrawable; mutate() keeps
                // the colour filter from reaching other views that share the drawable, and SRC
                // paints the shape in the menu section colour.
                registration = rView.findViewById(R.id.newsfeed_item_registration_textview)
                (registration!!.background as GradientDrawable).mutate().setColorFilter(
                    ApplicationPS.sharedInstance.getMenuSectionColor(),
                    PorterDuff.Mode.SRC
                )
                registration!!.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor())
                registration!!.typeface =
                    ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)

                timerTV = rView.findViewById(R.id.newsfeed_item_lotto_timer_textview)
                timerTV!!.setTextColor(timerDefaultColor)

                // Only item rows get a click listener, so spinner rows never reach onClick.
                rView.setOnClickListener(this)
            } else if (viewType == SPINNER) {
                progressBar = rView.findViewById(R.id.progressBar)
                // MULTIPLY tints the indeterminate spinner light grey.
                progressBar!!.indeterminateDrawable.setColorFilter(
                    Color.LTGRAY,
                    android.graphics.PorterDuff.Mode.MULTIPLY
                )
                cancelCountdownTimer()
            }
            // Kept so onBindViewHolder can tell spinner holders apart without calling
            // getItemViewType.
            this.viewType = viewType
        }

        override fun onClick(view: View) {
            // The position can be NO_POSITION while the item is being removed or a layout is
            // pending; the check keeps newsfeeds from being indexed with it.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                mOnClickListener?.listItemClicked(newsfeeds[position])
            }
        }

        // MARK: countdown timer
        fun startCountdownTimer(fromDate: Date) {
            // Cancels any earlier countdown first, so a rebound holder never has two timers
            // writing to the same timerTV.
            cancelCountdownTimer()
            // If this value is zero or negative, CountDownTimer calls onFinish as soon as it
            // starts, so the text turns red without ticking.
            val milliSecondsFromNow = with(DateUtil) { fromDate.milliSecondsFromNow() }
            val timer: CountDownTimer =
                object : CountDownTimer(milliSecondsFromNow, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Example: 3,725,400 ms left gives 3725 s, so 3725/3600 = 1, (125)/60 = 2
                        // and 3725%60 = 5, shown as 01:02:05; hours are not capped at two digits.
                        val totalSeconds = millisUntilFinished / 1000
                        // Resets the colour, because a recycled holder may still show the red left
                        // by an earlier onFinish.
                        timerTV?.setTextColor(timerDefaultColor)
                        timerTV?.text = String.format(
                            Locale.getDefault(),
                            "%02d:%02d:%02d",
                            totalSeconds / 3600,
                            (totalSeconds % 3600) / 60,
                            totalSeconds % 60
                        )
                    }

                    // Leaves the last tick's text in place and only changes its colour.
                    override fun onFinish() {
                        timerTV?.setTextColor(timerErrorColor)
                    }
                }
            timer.start()
            // Stored only so cancelCountdownTimer can stop it later.
            countDownTimer = WeakReference(timer)
        }

        fun cancelCountdownTimer() {
            countDownTimer?.let {
                it.get()?.cancel()
            }
            countDownTimer = null
        }
    }

    /**
     * Any type other than LIST_ITEM gets the progress layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        if (viewType == LIST_ITEM) {
            val view = mLayoutInflater.inflate(R.layout.activity_newsfeed_item, parent, false)
            holder = ViewHolder(view, viewType)
        } else {
            val view = mLayoutInflater.inflate(R.layout.layout_progress_bar, parent, false)
            holder = ViewHolder(view, viewType)
        }
        return holder
    }

    /**
     * Stops the countdown so it no longer updates a view that is about to show another item.
     */
    override fun onViewRecycled(holder: NewsfeedAdapter.ViewHolder) {
        super.onViewRecycled(holder);
        holder.cancelCountdownTimer()
    }

    /**
     * Spinner holders need no data, so only item rows are bound.
     */
    override fun onBindViewHolder(holder: NewsfeedAdapter.ViewHolder, position: Int) {
        if (holder.viewType == LIST_ITEM) {
            val context = holder.name!!.context
            val item = newsfeeds[position]

            if (item.imageUrl != null) {
                holder.image!!.visibility = View.VISIBLE
                // Sets the height-to-width ratio before loading, e.g. 600 / 800 gives 0.75.
                holder.image!!.setAspectRatio(item.imageHeightPixels.toFloat() / item.imageWidthPixels)
                Picasso.get().load(item.imageUrl).into(holder.image)
            } else {
                holder.image!!.visibility = View.GONE
                // Cancels any load still pending from this view's earlier binding, so an old image
                // cannot land in the hidden view.
                Picasso.get().cancelRequest(holder.image!!)
            }

            if (item.isRegistered)  {
                    val reserved: String
                    // The lottery-entered text comes first; otherwise a count above 1 fills the
                    // plural format (3 gives that format with 3), and anything else gets the
                    // single reserved label.
                    if (item.isLotteryActive) {
                        reserved = StringUtil.getLocalizableString(
                            context,
                            R.string.newsfeed_lottery_entered
                        )
                    } else if (item.registrationCount > 1) {
                        val format = if (item.isLotteryActive) {
                            getLocalizableString(R.string.newsfeed_reserved_for_x_lottery)
                        } else {
                            getLocalizableString(R.string.newsfeed_reserved_for_x_label)
                        }
                        reserved = String.format(format, item.registrationCount)

                    } else {
                        reserved = context!!.getString(R.string.newsfeed_reserved_label)
                    }
                    holder.registration!!.text = reserved
                    holder.registration!!.visibility = View.VISIBLE

            } else {
                holder.registration!!.visibility = View.GONE
            }

            // Setting null in the else branch clears text left over from a recycled row.
            if (item.name != null) {
                holder.name!!.text = item.name
                holder.name!!.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR)
            } else {
                holder.name!!.text = null
            }

            // A tagline is shown only for announcements, and only when StringUtil accepts it as
            // valid.
            if (item.isAnnouncement && StringUtil.isStringValid(item.tagline)) {
                holder.detail!!.text = item.tagline
                holder.detail!!.visibility = View.VISIBLE
            } else {
                holder.detail!!.visibility = View.GONE
            }

            val displayAt = item.displayDateLocal
            // The local date string is parsed as MM/dd/yyyy and shown as weekday, month name and
            // day, with the local time appended through newsfeed_date_time unless start times are
            // hidden.
            if (!item.hideDisplayDatetime && displayAt != null) {
                val datetimeText: String?
                if (item.hideStartDatetime) {
                    datetimeText = DateUtil.convertStringDateTimeFormat(
                        "MM/dd/yyyy",
                        "EEEE, MMMM d",
                        displayAt,
                        Locale.getDefault()
                    )
                } else {
                    val timezoneTime = item.displayTimeLocal
                    val date = DateUtil.convertStringDateTimeFormat(
                        "MM/dd/yyyy",
                        "EEEE, MMMM d",
                        displayAt,
                        Locale.getDefault()
                    )
                    datetimeText = context!!.getString(
                        R.string.newsfeed_date_time,
                        date,
                        timezoneTime
                    )

                }
                holder.dateTime!!.text = datetimeText
                holder.dateTime!!.visibility = View.VISIBLE
            } else {
                holder.dateTime!!.visibility = View.GONE
            }

            // The seat row needs all five conditions; displayTimestamp is compared with the
            // current time in seconds, so a past display time hides the row.
            if (
                !(item.isAnnouncement) &&
                item.isReservable &&
                !(item.hideSpotsAvailable) &&
                item.maxSignups > 0 &&
                item.displayTimestamp >= System.currentTimeMillis() / 1000
            ) {
                // Lottery items use the ticket icon, and other items use the user icon.
                holder.seatIcon!!.setImageDrawable(
                    AppCompatResources.getDrawable(
                        context!!,
                        if (item.isLotteryActive) {
                            R.drawable.ic_ticket
                        } else
                            R.drawable.ic_user
                    )
                )
                // Example: maxSignups 20 with 15 signups leaves 5, so the string is formatted with
                // 5 and 20.
                if (item.totalSignupsCount < item.maxSignups) {
                    holder.seatIcon!!.setColorFilter(
                        ApplicationPS.sharedInstance.getMenuSectionColor()
                    )
                    holder.seatAvailability!!.setTextColor(Color.BLACK)
                    val remainingSeats = item.maxSignups - item.totalSignupsCount
                    holder.seatAvailability!!.text = context!!.getString(
                        if (item.isLotteryActive) {
                            R.string.newsfeed_lottery_entries_availability
                        } else {
                            R.string.newsfeed_seats_availability
                        },
                        remainingSeats,
                        item.maxSignups
                    )
                } else {
                    // A full item greys out both the icon and the text, and shows the no-spots or
                    // no-entries message instead of counts.
                    holder.seatIcon!!.setColorFilter(Color.GRAY)
                    holder.seatAvailability!!.setTextColor(Color.GRAY)
                    holder.seatAvailability!!.text =
                        if (item.isLotteryActive) {
                            getLocalizableString(R.string.newsfeed_no_lottery_entries)
                        } else {
                            getLocalizableString(R.string.newsfeed_no_spots)
                        }

                }

                // The countdown runs only for an active lottery that has a date; otherwise any
                // timer left from this holder's previous item is cancelled and the timer view is
                // hidden.
                if (item.isLotteryActive && item.lotteryDate != null) {
                    holder.timerTV!!.visibility = View.VISIBLE
                    holder.startCountdownTimer(item.lotteryDate!!)
                } else {
                    holder.cancelCountdownTimer()
                    holder.timerTV!!.visibility = View.GONE
                }
                holder.seatIcon!!.visibility = View.VISIBLE
                holder.seatAvailability!!.visibility = View.VISIBLE
            } else {
                // When the seat row does not apply, the icon, the availability text and the timer
                // view are all hidden.
                holder.seatIcon!!.visibility = View.GONE
                holder.seatAvailability!!.visibility = View.GONE
                holder.timerTV!!.visibility = View.GONE
            }
        }
    }

    /**
     * Only position newsfeeds.size can fall past the list, and it exists only while endReached is
     * false.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < newsfeeds.size) LIST_ITEM else SPINNER;
    }

    override fun getItemCount(): Int {
        // Example: 10 items with endReached false give 11 rows, and position 10 is the spinner.
        return newsfeeds.size + if (!endReached) 1 else 0
    }
}
