package com.tordeno.android.golfer.api.interfaces.memberdetails
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.
import android.content.Context
class MemberDetailsDialog { companion object { @JvmStatic fun show(context: Context) {} } }
