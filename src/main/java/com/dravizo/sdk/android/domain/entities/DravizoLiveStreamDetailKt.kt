/*
 * Adds an extension that rebuilds an AdsModel's URL so that one named query parameter carries a
 * merged, key-sorted key=value list, while other parameters and the offset are kept.
 */
@file:JvmName("DravizoLiveStreamDetailKt")

package com.dravizo.sdk.android.domain.entities

import android.net.Uri

fun AdsModel.appendDictionaryAsQueryItems(
    dictionary: Map<String, String>?,
    name: String
): AdsModel {
    // A null or empty dictionary returns this same instance unchanged.
    if (dictionary == null || dictionary.isEmpty()) return this

    val uri = Uri.parse(url)
    val newUriBuilder = uri.buildUpon().clearQuery()

    val params = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) }

    // The named parameter holds its own "key=value&..." list; merge the dictionary into it
    val paramValue = params[name]?.let { existingValue ->
        val existingParamMap = existingValue.split("&").mapNotNull {
            val pair = it.split("=")
            if (pair.size == 2) pair[0] to pair[1] else null
        }.toMap()

        // With Map plus, dictionary entries override existing keys: existing "a=1&b=2" merged with
        // b=3 gives "a=1&b=3".
        val combinedMap = existingParamMap + dictionary

        combinedMap.toSortedMap().map { "${it.key}=${it.value}" }.joinToString("&")
    } ?: dictionary.toSortedMap().map { "${it.key}=${it.value}" }.joinToString("&")

    params.filterKeys { it != name }.forEach { (key, value) ->
        if (value != null) {
            newUriBuilder.appendQueryParameter(key, value)
        }
    }

    // The named parameter is appended after all the others, and appendQueryParameter encodes its &
    // and = characters.
    newUriBuilder.appendQueryParameter(name, paramValue)
    val newURL = newUriBuilder.build().toString()

    return AdsModel(newURL, offset)
}
