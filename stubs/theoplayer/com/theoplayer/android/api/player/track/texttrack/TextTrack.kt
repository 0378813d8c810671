// Stand-in for THEOplayer's Android SDK, which no registry here serves: only the members that this
// library calls, written from those calls. It decodes and draws no video.
package com.theoplayer.android.api.player.track.texttrack

import com.theoplayer.android.api.event.EventDispatcher
import com.theoplayer.android.api.event.track.texttrack.list.TextTrackListEventTypes
import com.theoplayer.android.api.event.track.texttrack.list.TrackListChangeEvent
import com.theoplayer.android.api.source.TextTrackDescription

enum class TextTrackKind { SUBTITLES }

enum class TextTrackMode { DISABLED, SHOWING }

interface Track

class TextTrack internal constructor(description: TextTrackDescription, private val list: TextTrackList) : Track {
    val src = description.src
    val kind = description.kind
    val label = description.label
    val language = description.srclang

    /** A change fires TRACKLISTCHANGE on the list that holds the track. */
    var mode = TextTrackMode.DISABLED
        set(value) {
            if (field != value) {
                field = value
                list.dispatch(TextTrackListEventTypes.TRACKLISTCHANGE, TrackListChangeEvent(this))
            }
        }
}

/** One list for the player's life; a new source replaces the tracks in it. */
class TextTrackList internal constructor() : EventDispatcher() {
    private var tracks = emptyList<TextTrack>()

    fun length() = tracks.size

    fun getItem(index: Int) = tracks[index]

    internal fun reset(descriptions: List<TextTrackDescription>) {
        tracks = descriptions.map { TextTrack(it, this) }
    }
}
