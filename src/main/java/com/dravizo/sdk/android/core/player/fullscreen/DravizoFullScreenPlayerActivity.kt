/*
 * A plain holder, not an Android Activity, for the settings of one full-screen playback session;
 * show() starts FullScreenPlayerActivity with them. The Builder takes the three required values in
 * its constructor and the optional style ids through its setters or properties. build() passes the
 * Builder to the private constructor, which copies every field into the primary constructor.
 * show() then packs all seven values into an Intent through FullScreenPlayerActivity.getIntent.
 */
package com.dravizo.sdk.android.core.player.fullscreen

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The nullable ids mean "no override": null colour ids reach the player as -1, and a null drawable
 * reaches it as 0, which keeps the default back icon.
 */
class DravizoFullScreenPlayerActivity(
    private val contentId: String,
    private val isLiveContent: Boolean,
    private val autoPlay: Boolean,
    private val thumbColorResId: Int?,
    private val activeTrackColorResId: Int?,
    private val inactiveTrackColorResId: Int?,
    @DrawableRes private val backButtonDrawable: Int?
) {
    /**
     * The Builder's fields are passed in the same order as the primary constructor's parameters,
     * so reordering one side silently swaps values.
     */
    private constructor(builder: Builder) : this(
        builder.contentId,
        builder.isLiveContent,
        builder.autoPlay,
        builder.thumbColorResId,
        builder.activeTrackColorResId,
        builder.inactiveTrackColorResId,
        builder.backButtonDrawable
    )

    /**
     * Each call builds a new Intent, so one configured instance can launch the player more than
     * once.
     */
    fun show(context: Context) {
        context.startActivity(
            FullScreenPlayerActivity.getIntent(
                context,
                contentId,
                isLiveContent,
                autoPlay,
                thumbColorResId,
                activeTrackColorResId,
                inactiveTrackColorResId,
                backButtonDrawable
            )
        )

    }

    /**
     * The content id, live flag and autoplay flag are fixed at construction; the style fields
     * start as null.
     */
    class Builder(val contentId: String, val isLiveContent: Boolean, val autoPlay: Boolean) {
        @ColorRes
        var thumbColorResId: Int? = null

        @ColorRes
        var activeTrackColorResId: Int? = null

        @ColorRes
        var inactiveTrackColorResId: Int? = null

        @DrawableRes
        var backButtonDrawable: Int? = null

        /**
         * All three colours are set together, so passing null for one clears any earlier value for
         * it.
         */
        fun thumbStyle(
            @ColorRes thumbColorResId: Int?,
            @ColorRes activeTrackColorResId: Int?,
            @ColorRes inactiveTrackColorResId: Int?
        ) = apply {
            this.thumbColorResId = thumbColorResId
            this.activeTrackColorResId = activeTrackColorResId
            this.inactiveTrackColorResId = inactiveTrackColorResId
        }

        /**
         * Unlike the nullable property, this setter only accepts a real id.
         */
        fun backButtonDrawable(@DrawableRes backButtonDrawable: Int) = apply {
            this.backButtonDrawable = backButtonDrawable
        }

        /**
         * Returns the configured holder; later changes to this Builder do not affect it.
         */
        fun build() = DravizoFullScreenPlayerActivity(this)
    }
}
