/*
 * Runs the base class's debugger and hook checks on background coroutines and kills its own
 * process when either reports true. Hook checks share one timestamp, so at most one starts per
 * two-second window.
 */
package com.selbevia.origo.api.dynamicGuard

import android.content.Context
import android.os.Process
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TerminatingGuards(
    private val context: Context
) : DynamicGuards() {

    /**
     * Starting at zero lets the first hook check run at once.
     */
    private var lastCheckTime: Long = 0

    override fun invokeDebuggerDetectionGuard() {

        GlobalScope.launch {
            if (DynamicGuards.isDebuggerAttached())
                terminateProcess()
        }
    }

    override fun invokeHookDetectionGuard() {

        GlobalScope.launch {
            if (tryStampCheck()) {

                if (DynamicGuards.isHooked(context))
                    terminateProcess()
            }
        }
    }

    private fun isCheckExpired() =
        System.currentTimeMillis() - lastCheckTime > RUNTIME_TAMPER_DETECTION_INTERVAL

    @Synchronized
    private fun tryStampCheck(): Boolean {
        // Test and stamp happen under one lock, so concurrent launches cannot both pass.
        if (!isCheckExpired()) return false
        lastCheckTime = System.currentTimeMillis()
        return true
    }

    private fun terminateProcess() {
        Process.killProcess(Process.myPid())
    }

    companion object {
        // Minimum time in milliseconds between two hook detection checks
        private const val RUNTIME_TAMPER_DETECTION_INTERVAL = 2000L
    }
}
