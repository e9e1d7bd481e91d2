package com.tordeno.android.util

import android.content.Context
import com.tordeno.android.application.ApplicationPS

/**
 * Each read calls ApplicationPS.getInstance(); nothing is cached here.
 */
val applicationContext: Context
    get() = ApplicationPS.getInstance()
