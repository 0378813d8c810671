/*
 * Builds the Cast framework options from a receiver application ID stored in the app manifest's
 * metadata under com.dravizo.sdk.CAST_ID. When that ID is found, the options target that receiver,
 * and both the media notification and the expanded controller open ExpandedControlsActivity.
 * Otherwise default options are returned. Any failure during the lookup is printed and handled as
 * a missing ID.
 */
package com.dravizo.sdk.android.core.player.cast

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.dravizo.sdk.android.core.player.ExpandedControlsActivity

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        var castId: String? = null

        try {
            val packageManager = context.packageManager
            // Android 13 (TIRAMISU) added the ApplicationInfoFlags overload, and older versions
            // take the int flag directly.
            val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            }
            // metaData is null when the manifest declares no metadata, so this call throws, the
            // catch handles it, and castId stays null.
            castId = applicationInfo.metaData.getString("com.dravizo.sdk.CAST_ID")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (castId != null) {
            val notificationOptions = NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
                .build()
            val mediaOptions = CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
                .build()

            return CastOptions.Builder()
                .setReceiverApplicationId(castId)
                .setCastMediaOptions(mediaOptions)
                .build()
        } else {
            // With no ID, no receiver app or media options are set.
            return CastOptions.Builder()
                .build()
        }
    }

    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        // No extra session providers are added.
        return null
    }
}
