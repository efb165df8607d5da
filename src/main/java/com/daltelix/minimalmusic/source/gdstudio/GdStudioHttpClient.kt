/*
 * Implements the client over HttpURLConnection. Each request opens a connection with fixed
 * timeouts and headers, requires a 2xx status, reads only what it needs, and disconnects in a
 * finally block. Both public calls run inside retry, which repeats an attempt after an IOException
 * with growing pauses. Text is read as UTF-8 and size-capped, while audio checks fetch a small
 * ranged prefix and judge it by content type, total size and leading magic bytes.
 */
package com.daltelix.minimalmusic.source.gdstudio

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.nio.charset.StandardCharsets

internal class GdStudioHttpClient : GdStudioClient {
    /**
     * An IOException from opening, the status check or reading triggers another attempt, and each
     * attempt disconnects its own connection.
     */
    override fun getText(url: String): String = retry {
        val connection = open(url)
        try {
            ensureSuccess(connection, url)
            val body = connection.inputStream.bufferedReader(StandardCharsets.UTF_8).use { reader ->
                reader.readText()
            }
            // The cap is checked only after the whole body is read, and the resulting IOException
            // is retried like any other failure.
            if (body.length > MAX_JSON_CHARACTERS) throw IOException("在线音源响应过大")
            body
        } finally {
            connection.disconnect()
        }
    }

    override fun verifyAudio(url: String, declaredSize: Long?) = retry {
        val connection = open(url)
        // Requests only the first 8192 bytes, and a server that honours the range reports the full
        // length after the last slash of Content-Range, so "bytes 0-8191/5242880" gives 5242880.
        connection.setRequestProperty("Range", "bytes=0-8191")
        try {
            ensureSuccess(connection, url)
            val contentType = connection.contentType.orEmpty().lowercase()
            if (
                contentType.contains("json") ||
                contentType.contains("html") ||
                contentType.startsWith("text/")
            ) {
                throw IOException("播放地址返回的不是音频")
            }

            val rangedTotalBytes = connection.getHeaderField("Content-Range")
                ?.substringAfterLast('/')
                ?.toLongOrNull()
            // A size supplied by the caller takes precedence over the header, and when neither is
            // known the size check is skipped.
            val totalBytes = declaredSize ?: rangedTotalBytes
            // Anything under 1 MiB is treated as a preview clip rather than the full track.
            if (totalBytes != null && totalBytes < GdStudioJson.MINIMUM_COMPLETE_AUDIO_BYTES) {
                throw IOException("音源疑似仅返回试听片段")
            }

            val header = ByteArray(AUDIO_MAGIC_LENGTH)
            // One read may return fewer than 16 bytes, so count rather than the array length
            // bounds every signature check.
            val count = connection.inputStream.use { it.read(header) }
            if (count <= 0) {
                throw IOException("播放地址没有返回音频数据")
            }
            // Either recognised magic bytes or an audio/ content type is enough, and the URL is
            // rejected only when both fail.
            if (!looksLikeAudio(header, count) && !contentType.startsWith("audio/")) {
                throw IOException("无法确认播放地址为有效音频")
            }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Returns the first successful result. With three attempts the waits are 500 ms and then 1000
     * ms, no wait follows the final failure, and its exception is rethrown.
     */
    private fun <T> retry(block: () -> T): T {
        var lastError: IOException? = null
        repeat(MAX_ATTEMPTS) { attempt ->
            try {
                return block()
            } catch (e: IOException) {
                lastError = e
                if (attempt < MAX_ATTEMPTS - 1) {
                    try {
                        Thread.sleep(RETRY_DELAY_MS * (attempt + 1))
                    } catch (interrupted: InterruptedException) {
                        // Restores the interrupt flag and stops retrying rather than swallowing
                        // the cancellation.
                        Thread.currentThread().interrupt()
                        throw IOException("在线音源请求已取消", interrupted)
                    }
                }
            }
        }
        // Reached only after every attempt has thrown, so lastError is set.
        throw checkNotNull(lastError)
    }

    private fun open(url: String): HttpURLConnection =
        (URI(url).toURL().openConnection() as HttpURLConnection).apply {
            connectTimeout = CONNECT_TIMEOUT_MS
            readTimeout = READ_TIMEOUT_MS
            instanceFollowRedirects = true
            setRequestProperty("Accept", "application/json, audio/*;q=0.9, */*;q=0.1")
            setRequestProperty("User-Agent", USER_AGENT)
        }

    private fun ensureSuccess(connection: HttpURLConnection, url: String) {
        if (connection.responseCode !in 200..299) {
            val host = URI(url).host
            throw IOException("在线音源请求失败（HTTP ${connection.responseCode}，$host）")
        }
    }

    /**
     * Matches FLAC, ID3-tagged, Ogg and RIFF data by their ASCII prefixes, MPEG audio frames by
     * the 11-bit sync (0xFF followed by the top three bits set), and MP4-family files by "ftyp" at
     * offset 4.
     */
    private fun looksLikeAudio(header: ByteArray, count: Int): Boolean =
        hasSignature(count, header, "fLaC") ||
            hasSignature(count, header, "ID3") ||
            hasSignature(count, header, "OggS") ||
            hasSignature(count, header, "RIFF") ||
            (count >= 2 && header[0].toInt().and(0xFF) == 0xFF && header[1].toInt().and(0xE0) == 0xE0) ||
            (count >= 8 && header.copyOfRange(4, 8).contentEquals("ftyp".toByteArray()))

    private fun hasSignature(count: Int, bytes: ByteArray, signature: String): Boolean {
        val expected = signature.toByteArray(StandardCharsets.US_ASCII)
        // Compares only the signature's leading bytes, so a read shorter than the signature never
        // matches.
        return count >= expected.size && expected.indices.all { bytes[it] == expected[it] }
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 10_000
        const val READ_TIMEOUT_MS = 20_000
        const val MAX_ATTEMPTS = 3
        const val RETRY_DELAY_MS = 500L
        const val MAX_JSON_CHARACTERS = 2_000_000
        const val AUDIO_MAGIC_LENGTH = 16
        const val USER_AGENT = "MinimalMusic Android"
    }
}
