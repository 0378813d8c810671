package com.dravizo.sdk.android.core.player.entities

// Class to hold internal UI state
data class DravizoPlayerViewState(
    val loading: Boolean = false,
    val error: String? = null,
    val retryAvailable: Boolean = false,
    val showBackgroundImage: Boolean = false,
    val backgroundImage: String? = null,
    val countDown: String? = null
)
