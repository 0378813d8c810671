/*
 * Java-serializable pair of licence id and key, both non-null strings.
 */
package com.dravizo.sdk.android.domain.entities

import java.io.Serializable

data class DravizoLicense(val licenceId: String, val licenceKey: String) : Serializable
