/*
 * Decides whether an event time is still ahead, and turns a remaining duration into a localized
 * countdown phrase built from plural resources. The two functions are independent and keep no
 * state.
 */
package com.dravizo.sdk.android.core.utils

import android.content.Context
import com.dravizo.sdk.android.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

internal object EventDateHelper {
    /**
     * Treats date as seconds since the epoch and scales it to milliseconds before comparing it
     * with now; a time equal to now is not in the future.
     */
    fun futureEvent(date: Long): Boolean {
        val initialDate = Calendar.getInstance()
        initialDate.timeInMillis = date * 1000

        val currentDate = Calendar.getInstance()
        return initialDate.timeInMillis > currentDate.timeInMillis
    }

    fun timestamp(context: Context, millisUntilFinished: Long): String {
        var results: String = context.getString(R.string.dravizo_in)
        val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
        // Each unit is the remainder left after removing the larger units, e.g. 5,400,000 ms gives
        // days 0, hours 1, minutes 30, seconds 0.
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(
            TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
        )
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
            TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        )
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        )

        // Below a day, only the two largest units are shown; 5,400,000 ms lands here with hour
        // count 1 and minute count 30.
        if (days == 0L && hours > 0L) {
            results = "$results ${context.resources.getQuantityString(R.plurals.dravizo_hour, hours.toInt(), hours.toInt())} ${context.resources.getString(R.string.dravizo_and)} ${context.resources.getQuantityString(R.plurals.dravizo_minute, minutes.toInt(), minutes.toInt())}"
        } else if (days == 0L && hours == 0L && minutes > 0L) {
            results = "$results ${context.resources.getQuantityString(R.plurals.dravizo_minute, minutes.toInt(), minutes.toInt())} ${context.resources.getString(R.string.dravizo_and)} ${context.resources.getQuantityString(R.plurals.dravizo_second, seconds.toInt(), seconds.toInt())}"
        } else if (days == 0L && hours == 0L && minutes == 0L && seconds > 0L) {
            results = "$results ${context.resources.getQuantityString(R.plurals.dravizo_second, seconds.toInt(), seconds.toInt())}"
        } else if (days == 0L && hours == 0L && minutes == 0L && seconds == 0L) {
            // Exactly zero remaining yields an empty string, dropping the leading prefix as well.
            results = ""
        } else {
            // A duration of a day or more shows days, hours and minutes and drops seconds, e.g.
            // 90,061,000 ms gives counts 1, 1 and 1.
            results = "$results ${context.resources.getQuantityString(R.plurals.dravizo_day, days.toInt(), days.toInt())}, ${context.resources.getQuantityString(R.plurals.dravizo_hour, hours.toInt(), hours.toInt())} ${context.resources.getString(R.string.dravizo_and)} ${context.resources.getQuantityString(R.plurals.dravizo_minute, minutes.toInt(), minutes.toInt())}"
        }

        return results
    }
}
