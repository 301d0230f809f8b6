package com.ixderex.commons.services.base

import android.content.Context
import android.content.SharedPreferences
import com.ixderex.commons.IxderexApplication
import java.io.InputStream
import java.util.Calendar
import java.util.Date

object HttpRequestCache {
    @JvmStatic
    fun fetch(request: HttpRequest<*>): InputStream? {
        // Hole die SharedPreferences da unsere Caching-Daten hinterlegt sind
        val httpCache = storage()
        val cachingKey = request.cachingKey()
        val cachingData = httpCache.getString(cachingKey, null) ?: return null


        // Überprüfe, ob unsere Cache-Daten im richtigen Format vorliegen.
        val separatorIndex = cachingData.indexOf("|")
        // Only the first '|' splits the entry, and the expiry digits never contain one, so a '|'
        // inside the JSON stays intact.
        if (separatorIndex < 0) {
            return null
        }


        // Überprüfe, ob die Cache-Daten schon expired sind.
        val expires = cachingData.substring(0, separatorIndex).toLongOrNull() ?: return null
        val expiryDate = Date(expires)
        // An expired entry reads as a miss but stays stored until it is overwritten or cleared.
        if (expiryDate < Date()) {
            return null
        }


        // Extrahiere die JSON-Daten aus der Cache-Antwort
        val jsonData = cachingData.substring(separatorIndex + 1)
        return jsonData.toByteArray(Charsets.UTF_8).inputStream()
    }

    @JvmStatic
    fun store(request: HttpRequest<*>, json: String) {
        // Hole die SharedPreferences und bestimme ein Expire-Datum, welcher der Konstanten expiration entspricht
        val storage = storage()
        val cachingKey = request.cachingKey()
        val cacheExpire = Calendar.getInstance()
        cacheExpire.add(Calendar.MILLISECOND, expiration)
        // Entry format is expiry millis, then '|', then the JSON. Stored at 1,000,000 ms, it
        // expires at 1,600,000.
        val cachingData = cacheExpire.timeInMillis.toString() + "|" + json


        // Hinterlege unseren Response mit Expiration
        storage.edit().putString(cachingKey, cachingData).apply()
    }

    @JvmStatic
    fun remove(request: HttpRequest<*>) {
        // Hole die SharedPreferences und extrahiere alle Werte, welche mit der HTTP-Method assoziiert sind
        val preferences = storage()
        // Substring match: any key whose URL or headers contain the method text is removed as
        // well.
        val keyMap = preferences.all
            .filter { (k, _) -> k.contains(request.method) }


        // Entferne die gefundenen Daten aus dem Cache
        keyMap.forEach { (k, _) -> preferences.edit().remove(k).apply() }
    }

    @JvmStatic
    fun removeAll() {
        // Entferne den kompletten Cache
        storage().edit().clear().apply()
    }

    private fun storage(): SharedPreferences {
        // Hole den Bereich in den SharedPreferences, welcher unsere Daten hält
        val application = IxderexApplication.getInstance()
        // All entries share one preference file named "HttpRequestCache", which removeAll clears
        // entirely.
        return application.getSharedPreferences(HttpRequestCache::class.java.simpleName, Context.MODE_PRIVATE)
    }

    private const val expiration = 10 * 60 * 1000 // 10 Minuten
}
