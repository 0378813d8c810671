/*
 * Wraps the shared Cast context so that each lookup returns null instead of failing when the
 * context cannot be obtained. Each call fetches the context again and reads the current session
 * through it, so results follow whatever session is active at that moment.
 */
package com.dravizo.sdk.android.core.utils

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal object CastHelper {

    @Suppress("DEPRECATION")
    fun getContext() = try {
        CastContext.getSharedInstance()
    } catch (_: Exception){
        null
    }

    fun addStateListener(listener: CastStateListener) {
        // Removing first keeps a repeated add from registering the same listener twice.
        getContext()?.removeCastStateListener(listener)
        getContext()?.addCastStateListener(listener)
    }

    fun removeStateListener(listener: CastStateListener) {
        getContext()?.removeCastStateListener(listener)
    }

    fun getState(): Int? = getContext()?.castState

    fun getCastName(): String? = getContext()?.sessionManager?.currentCastSession?.castDevice?.friendlyName

    fun getRemoteMediaClient(): RemoteMediaClient? = getContext()?.sessionManager?.currentCastSession?.remoteMediaClient

    fun getCastSession(): CastSession? = getContext()?.sessionManager?.currentCastSession
}
