/*
 * Abstracts fetching response text and checking that a URL serves audio.
 */
package com.daltelix.minimalmusic.source.gdstudio

internal interface GdStudioClient {
    fun getText(url: String): String

    fun verifyAudio(url: String, declaredSize: Long?)
}
