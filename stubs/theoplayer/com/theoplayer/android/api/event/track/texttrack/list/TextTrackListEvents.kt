// Stand-in for THEOplayer's Android SDK, which no registry here serves: only the members that this
// library calls, written from those calls. It decodes and draws no video.
package com.theoplayer.android.api.event.track.texttrack.list

import com.theoplayer.android.api.event.Event
import com.theoplayer.android.api.event.EventType
import com.theoplayer.android.api.player.track.texttrack.Track

class TrackListChangeEvent(val track: Track) : Event()

object TextTrackListEventTypes {
    @JvmField val TRACKLISTCHANGE = EventType<TrackListChangeEvent>("change")
}
