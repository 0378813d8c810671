package com.dravizo.sdk.android.core

import android.content.Context

import com.dravizo.sdk.android.core.di.DravizoDi
import com.dravizo.sdk.android.core.exceptions.DravizoNotInitializedException
import com.dravizo.sdk.android.core.utils.Constants
import com.dravizo.sdk.android.domain.entities.DravizoLicense
import com.dravizo.sdk.android.domain.entities.DravizoSettings
import com.dravizo.sdk.android.domain.entities.DravizoStatus
import com.dravizo.sdk.android.domain.entities.DravizoVideoDetail

object DravizoSDK {
    /**
     * A system property that, when set, points both the API and the analytics base URL at one
     * server (such as the API stand-in in stubs/); it must end with "/".
     */
    const val API_URL_PROPERTY = "dravizo.api.url"

    private var di: DravizoDi? = null

    /**
     * Calling this again rebuilds every dependency and replaces the previous graph.
     */
    fun initialize(context: Context, token: String) {
        val apiUrl = System.getProperty(API_URL_PROPERTY)
        di = DravizoDi.initialize(
            context = context,
            dravizoUrl = apiUrl ?: Constants.dravizoUrl,
            dravizoAnalyticsUrl = apiUrl ?: Constants.dravizoAnalyticsUrl
        )

        // di is assigned before the token call, so if that call throws, later accessors still pass
        // the null check.
        di!!.initializeDravizo.call(token)
    }

    internal suspend fun getLicense(): DravizoLicense? {
        // Every accessor, including sessionId, throws DravizoNotInitializedException until
        // initialize has run.
        if (di == null) {
            throw DravizoNotInitializedException()
        }

        return di!!.getDravizoLicenseUseCase.get()
    }

    internal suspend fun getSettings(id: String): DravizoSettings {
        if (di == null) {
            throw DravizoNotInitializedException()
        }

        return di!!.getDravizoSettingsUseCase.call(id)
    }

    internal suspend fun getStatus(id: String): DravizoStatus {
        if (di == null) {
            throw DravizoNotInitializedException()
        }

        return di!!.getDravizoStatusUseCase.call(id)
    }

    internal suspend fun getVideoDetail(id: String): DravizoVideoDetail {
        if (di == null) {
            throw DravizoNotInitializedException()
        }

        return di!!.getDravizoVideoDetailUseCase.call(id)
    }

    var sessionId: String?
        get() {
            if (di == null) {
                throw DravizoNotInitializedException()
            }

            return di!!.getDravizoSessionId.get()
        }
        set(value) {
            if (di == null) {
                throw DravizoNotInitializedException()
            }

            di!!.setDravizoSessionId.set(value)
        }
}
