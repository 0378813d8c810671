/*
 * Returns this app's launcher task to the foreground by moving the first task whose base intent
 * has the launcher category.
 */
package com.dravizo.sdk.android.core.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent

internal object TaskHelper {
    @Suppress("DEPRECATION")
    fun restoreTask(context: Context) {
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Bring the launcher task of this app back to the foreground
            for (task in manager.appTasks) {
                val baseIntent = task.taskInfo.baseIntent
                if (baseIntent.categories != null && baseIntent.categories
                        .contains(Intent.CATEGORY_LAUNCHER)
                ) {
                    task.moveToFront()
                    // Stops after the first match, so only one task is moved.
                    return
                }
            }
        } catch (e: Exception) {
            // Failures are only printed, and if no task matches, nothing happens.
            e.printStackTrace()
        }
    }
}
