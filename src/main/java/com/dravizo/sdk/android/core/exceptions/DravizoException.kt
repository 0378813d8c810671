/*
 * Generic SDK exception that carries a caller-supplied message.
 */
package com.dravizo.sdk.android.core.exceptions

class DravizoException(message: String) : Exception(message)
