package com.dravizo.sdk.android.domain.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Arrays

data class DravizoAnalyticsEvents(
    @SerializedName("eventos") val events: Array<DravizoAnalyticsEvent>,
): Serializable {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DravizoAnalyticsEvents

        // The comparison is shallow: each element is checked with DravizoAnalyticsEvent's
        // data-class equals.
        if (!Arrays.equals(events, other.events)) return false

        return true
    }

    /**
     * Same content rule as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(events)
    }
}
