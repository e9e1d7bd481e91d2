/*
 * Adds a one-shot LiveData observation that passes every value, loading ones included, to the
 * given observer and then detaches once a non-loading value arrives.
 */
package com.tordeno.android.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object LiveDataUtil {
    /**
     * observe liveData and stop observing after the first value that isn't loading
     */
    @JvmStatic
    fun <T> LiveData<T>.observeOnce(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<T>
    ) {
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(value: T) {
                observer.onChanged(value)

                if (value is Resource<*> && value.status == Resource.Status.LOADING) return

                // Removes the wrapper itself, not the caller's observer, so a value that is not a
                // Resource ends observation on its first delivery.
                this@observeOnce.removeObserver(this)
            }
        })
    }
}
