@file:JvmName("HttpRequestCacheKt")

package com.ixderex.commons.services.base

/**
 * Die Funktion ermittelt die Caching-Daten für eine HTTP-Request und bestehen aus
 *
 *  1) der Dienst-URL.
 *  2) den Header-Parametern.
 *
 *  @return Die Kombination an Informationen, um einen Cache-Indiz zu bestimmen.
 */
internal fun HttpRequest<*>.cachingKey(): String {
    val urlKey = serviceUrl

    val headerKey = headerParameters.map { (key, value) -> "$key=$value" }.joinToString("&")

    // With url "u" and headers a=1, b=2 the key is "u&a=1&b=2", or "u&" with no headers. Map
    // iteration order changes the key.
    return "$urlKey&$headerKey"
}
