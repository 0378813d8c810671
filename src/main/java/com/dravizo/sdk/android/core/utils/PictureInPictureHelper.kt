/*
 * Checks whether picture-in-picture can be used and builds the single play or pause action shown
 * in its window. Availability needs API 26, the system feature and an allowed app op, checked in
 * that order so that older devices stop before reaching the newer calls.
 */
package com.dravizo.sdk.android.core.utils

import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Process
import androidx.annotation.RequiresApi
import com.dravizo.sdk.android.R

internal object PictureInPictureHelper {
    private const val REQUEST_PLAY = 1
    private const val REQUEST_PAUSE = 2
    const val ACTION_MEDIA_CONTROL = "media_control"
    const val EXTRA_CONTROL_TYPE = "control_type"
    const val CONTROL_TYPE_PLAY = 1
    const val CONTROL_TYPE_PAUSE = 2

    fun hasPictureInPicture(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_PICTURE_IN_PICTURE
        ) && hasPermission(context)
    }

    @Suppress("DEPRECATION")
    private fun hasPermission(context: Context): Boolean {
        // Below API 26 there is no app op to check, so the result is false.
        val appOps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
        } else {
            null
        }

        appOps?.let { ops ->
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ops.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    Process.myUid(),
                    context.packageName
                ) == AppOpsManager.MODE_ALLOWED
            } else {
                ops.checkOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    Process.myUid(),
                    context.packageName
                ) == AppOpsManager.MODE_ALLOWED
            }
        }

        return false
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createPlayPauseRemoteAction(context: Context, playing: Boolean): RemoteAction {
        // The action offers the opposite of the current state: while playing, it sends the pause
        // control type.
        val controlType = if (playing) CONTROL_TYPE_PAUSE else CONTROL_TYPE_PLAY

        // Separate request codes keep the play and pause PendingIntents distinct, since differing
        // extras alone do not make them differ.
        val intent = PendingIntent.getBroadcast(
            context,
            if (playing) REQUEST_PAUSE else REQUEST_PLAY,
            Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
            PendingIntent.FLAG_IMMUTABLE
        )

        val icon = Icon.createWithResource(
            context,
            if (playing) R.drawable.ic_pause else R.drawable.ic_play
        )

        // The same label serves as both the title and the content description.
        val title = if (playing) "Pause" else "Play"
        return RemoteAction(icon, title, title, intent)
    }
}
