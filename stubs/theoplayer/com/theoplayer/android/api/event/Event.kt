// Stand-in for THEOplayer's Android SDK, which no registry here serves: only the members that this
// library calls, written from those calls. It decodes and draws no video.
package com.theoplayer.android.api.event

open class Event

class EventType<E : Event>(val name: String)

fun interface EventListener<E : Event> {
    fun handleEvent(event: E)
}

/** Keeps the listeners of each event type and hands each dispatched event to those of its type. */
open class EventDispatcher {
    private val listeners = mutableMapOf<EventType<*>, MutableList<EventListener<*>>>()

    fun <E : Event> addEventListener(type: EventType<E>, listener: EventListener<E>) {
        listeners.getOrPut(type) { mutableListOf() }.add(listener)
    }

    fun <E : Event> removeEventListener(type: EventType<E>, listener: EventListener<E>) {
        listeners[type]?.remove(listener)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <E : Event> dispatch(type: EventType<E>, event: E) {
        listeners[type]?.toList()?.forEach { (it as EventListener<E>).handleEvent(event) }
    }
}
