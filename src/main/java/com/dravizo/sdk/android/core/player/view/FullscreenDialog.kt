/*
 * Dialog that covers an activity using Android's black, title-less fullscreen theme.
 */
package com.dravizo.sdk.android.core.player.view

import android.app.Activity
import android.app.Dialog

class FullscreenDialog(activity: Activity)
    : Dialog(
    activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen
)
