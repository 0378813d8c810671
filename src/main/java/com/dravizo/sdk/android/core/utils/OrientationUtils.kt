/*
 * Reports rotation as locked unless the system auto-rotate setting is exactly 1; a null context or
 * a missing setting counts as locked.
 */
package com.dravizo.sdk.android.core.utils

import android.content.Context
import android.provider.Settings

internal object OrientationUtils {
    fun isDeviceOrientationLocked(context: Context?): Boolean{
        return context?.let {
            Settings.System.getInt(
                it.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION,
                0
            ) != 1
        } ?: true
    }
}
