/*
 * Sealed set of player events: fixed states are singleton objects, and updates carry a time,
 * duration, error or subtitle payload. toString gives a readable label for each event, with its
 * payload where present.
 */
package com.dravizo.sdk.android.core.player.entities

sealed class DravizoPlayerEvent {
    object Play : DravizoPlayerEvent()
    object Pause : DravizoPlayerEvent()
    object Playing : DravizoPlayerEvent()
    object Waiting : DravizoPlayerEvent()
    object Ended : DravizoPlayerEvent()
    class DurationUpdate(val duration: Double) : DravizoPlayerEvent()
    class TimeUpdate(val currentTime: Double) : DravizoPlayerEvent()
    class Error(val message: String, val retryAvailable: Boolean) : DravizoPlayerEvent()
    class SubtitlesAvailable(val subtitles: List<String>) : DravizoPlayerEvent()
    class SubtitleSelected(val subtitle: String?) : DravizoPlayerEvent()

    /**
     * The when covers every sealed subclass, so a new subclass needs a branch here. Error's label
     * leaves out retryAvailable.
     */
    override fun toString(): String {
        return when (this) {
            Play -> "Play"
            Pause -> "Pause"
            Playing -> "Playing"
            Waiting -> "Waiting"
            Ended -> "Ended"
            is DurationUpdate -> "DurationUpdate: $duration"
            is TimeUpdate -> "TimeUpdate: $currentTime"
            is Error -> "Error: $message"
            is SubtitlesAvailable -> "Subtitles available $subtitles"
            is SubtitleSelected -> "Subtitle selected $subtitle"
        }
    }
}
