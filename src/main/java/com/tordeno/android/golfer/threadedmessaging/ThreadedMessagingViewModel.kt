/*
 * Tracks the result of looking up one messaging channel as a StateFlow of Resource, starting as
 * loading with no data. connectToChannel first makes sure ThreadedMessagingManager is connected,
 * then fetches the channel through the repository. A successful fetch marks the channel active in
 * the manager, and disconnectFromChannel acts only once a channel has been loaded.
 */
package com.tordeno.android.golfer.threadedmessaging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.threadedmessaging.models.ThreadedMessagingChannel
import com.tordeno.android.util.Resource

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class ThreadedMessagingViewModel : ViewModel() {
    private val repository: ThreadedMessagingRepository

    private val _channelResourceState = MutableStateFlow(Resource.loading<ThreadedMessagingChannel?>(null))
    val channelResourceState: StateFlow<Resource<ThreadedMessagingChannel?>>

    init {
        repository = ThreadedMessagingRepository(
                ThreadedMessagingService.getInstance(ApplicationPS.getInstance())
        )

        channelResourceState = _channelResourceState
    }

    /**
     * Not connected: connect, and fetch once the listener reports connected. Connected with no
     * channel loaded: fetch now. Connected with a channel already loaded: nothing happens.
     */
    fun connectToChannel(identifier: String) {
        if (!ThreadedMessagingManager.instance.getStatus().connected) {
            ThreadedMessagingManager.instance.connect(object : ConnectionListener {
                override fun connecting() {
                    _channelResourceState.value = Resource.loading(null)
                }

                override fun connected() {
                    fetchChannel(identifier)
                }

                override fun connectionError(message: String) {
                    _channelResourceState.value = Resource.error(message, null)
                }
            })
        } else if (getChannel() == null) {
            fetchChannel(identifier)
        }
    }

    fun disconnectFromChannel() {
        if (getChannel() != null) ThreadedMessagingManager.instance.disconnect(true)
    }

    /**
     * Each emission from the repository replaces the state. A thrown exception becomes a generic
     * error, and any other result becomes "Could not find channel".
     */
    private fun fetchChannel(identifier: String) {
        viewModelScope.launch {
            repository.getChannel(identifier)
                    .onStart { _channelResourceState.value = Resource.loading(null) }
                    .catch { _channelResourceState.value = Resource.error("Something went wrong while looking for channel.", null) }
                    .collect {
                        // A SUCCESS carrying null data still counts as not found, so the manager
                        // is only told the channel is active when there is a real channel.
                        if (it.status == Resource.Status.SUCCESS && it.data != null) {
                            ThreadedMessagingManager.instance.channelActive()
                            _channelResourceState.value = Resource.success(it.data)
                        } else {
                            _channelResourceState.value = Resource.error("Could not find channel", null)
                        }
                    }
        }
    }

    /**
     * Null while loading or after an error, since both of those states are set with null data.
     */
    private fun getChannel(): ThreadedMessagingChannel? {
        return _channelResourceState.value.data
    }
}
