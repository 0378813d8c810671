// Stand-in for THEOplayer's Android SDK, which no registry here serves: only the members that this
// library calls, written from those calls. It decodes and draws no video.
package com.theoplayer.android.api.event.player

import com.theoplayer.android.api.event.Event
import com.theoplayer.android.api.event.EventType

class PlayEvent : Event()
class PlayingEvent : Event()
class PauseEvent : Event()
class WaitingEvent : Event()
class EndedEvent : Event()
class CanPlayEvent : Event()
class DurationChangeEvent(val duration: Double) : Event()
class TimeUpdateEvent(val currentTime: Double) : Event()
class ErrorEvent(val errorObject: Exception) : Event()

object PlayerEventTypes {
    @JvmField val PLAY = EventType<PlayEvent>("play")
    @JvmField val PLAYING = EventType<PlayingEvent>("playing")
    @JvmField val PAUSE = EventType<PauseEvent>("pause")
    @JvmField val WAITING = EventType<WaitingEvent>("waiting")
    @JvmField val ENDED = EventType<EndedEvent>("ended")
    @JvmField val CANPLAY = EventType<CanPlayEvent>("canplay")
    @JvmField val DURATIONCHANGE = EventType<DurationChangeEvent>("durationchange")
    @JvmField val TIMEUPDATE = EventType<TimeUpdateEvent>("timeupdate")
    @JvmField val ERROR = EventType<ErrorEvent>("error")
}
