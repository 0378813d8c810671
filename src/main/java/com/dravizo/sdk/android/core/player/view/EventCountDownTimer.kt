package com.dravizo.sdk.android.core.player.view

import android.os.CountDownTimer

/**
 * Counts down to a live event once a second; each tick, and the end, shows the time left.
 */
internal class EventCountDownTimer(
    durationInMillis: Long,
    private val adapter: DravizoPlayerViewAdapter
) : CountDownTimer(durationInMillis, 1000) {
    override fun onTick(millisUntilFinished: Long) = adapter.setCountDown(millisUntilFinished)

    override fun onFinish() = adapter.setCountDown(0)
}
