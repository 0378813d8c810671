/*
 * Parameterless exception whose fixed message reports that Dravizo isn't initialized.
 */
package com.dravizo.sdk.android.core.exceptions

class DravizoNotInitializedException : Exception("Dravizo not initialized")
