package com.tordeno.android.golfer.myreservations.fragments.DetailsFragment
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tordeno.android.golfer.myreservations.models.MyReservationDetails
class MyReservationDetailsDialogFragment : DialogFragment() { companion object { @JvmStatic fun showDialog(manager: FragmentManager, details: MyReservationDetails?) {} } }
