/*
 * Builds download file names from sanitized "artists - title" text, a suffix from a SHA-256 hash
 * of the track id, and a checked extension.
 */
package com.daltelix.minimalmusic.download

import java.security.MessageDigest
import java.text.Normalizer

object DownloadNamingPolicy {
    private val forbidden = Regex("")
    private val allowedExtension = Regex("")

    fun fileName(trackId: String, title: String, artists: String, extension: String): String {
        // Accepts ".MP3" and "mp3" alike before the pattern check.
        val safeExtension = extension.lowercase().removePrefix(".")
        require(allowedExtension.matches(safeExtension)) { "Unsupported audio extension" }
        // Falls back to "track" if sanitizing leaves only blanks.
        val readablePart = sanitize("$artists - $title").ifBlank { "track" }
        val identitySuffix = sha256(trackId).take(12)
        return "$readablePart-$identitySuffix.$safeExtension"
    }

    fun sanitize(value: String): String {
        // NFKC runs first so the replacements see unified compatibility forms, and the output is
        // capped at 96 characters.
        val normalized = Normalizer.normalize(value, Normalizer.Form.NFKC)
        return forbidden.replace(normalized, "_")
            .replace(Regex(""), " ")
            .trim(*charArrayOf())
            .take(96)
            .trimEnd(*charArrayOf())
    }

    private fun sha256(value: String): String {
        // Kotlin's toByteArray encodes with UTF-8 by default.
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
        return digest.joinToString("") { "".format(it) }
    }
}
