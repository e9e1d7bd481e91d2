/*
 * Returns ApplicationPS.getInstance() as a Context for code without one at hand.
 */
package com.tordeno.android.util

import android.content.Context
import com.tordeno.android.application.ApplicationPS

fun getApplicationContext(): Context = ApplicationPS.getInstance()
