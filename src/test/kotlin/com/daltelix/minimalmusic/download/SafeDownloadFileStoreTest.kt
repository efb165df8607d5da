/*
 * Checks the download file store from the application's container. Streamed bytes are kept only
 * when their length and SHA-256 match the request, and a name that already exists gets a new file
 * instead of being overwritten.
 */
package com.daltelix.minimalmusic.download

import androidx.test.core.app.ApplicationProvider
import com.daltelix.minimalmusic.MinimalMusicApplication
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SafeDownloadFileStoreTest {
    private val store = ApplicationProvider.getApplicationContext<MinimalMusicApplication>().container.value.downloadFileStore
    /**
     * Byte i is i truncated to 8 bits, so the content repeats every 256 bytes.
     */
    private val bytes = ByteArray(20_000) { it.toByte() }
    /**
     * Lowercase hex, two digits per byte, 64 characters in all: the same form the store reports.
     */
    private val sha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    // An extension the naming policy accepts, whatever its hidden patterns are.
    private val extension = listOf("mp3", "").first { runCatching { DownloadNamingPolicy.fileName("t", "T", "A", it) }.isSuccess }

    private fun request(size: Long = bytes.size.toLong(), hash: String = sha) =
        DownloadFileRequest("t", "Title", "Artist", extension, size, hash)

    /**
     * Bridges the suspending store into plain assertions and assertThrows; each call reads a fresh
     * stream over the same bytes.
     */
    private fun store(request: DownloadFileRequest) = runBlocking { store.store(request, bytes.inputStream()) }

    @Test
    fun aVerifiedFileIsStoredAndASecondStoreOfTheSameNameGetsANewName() {
        val first = store(request())
        assertArrayEquals(bytes, first.file.readBytes())
        assertEquals(sha, first.sha256)
        val second = store(request())
        // Same title, artist and extension give the same base name, so the second file must land
        // under another name while the first stays intact.
        assertNotEquals(first.file, second.file)
        assertArrayEquals(bytes, first.file.readBytes())
        // The directory holds exactly these two files, with no temporary file left beside them.
        assertEquals(setOf(first.file, second.file), first.file.parentFile!!.listFiles()!!.toSet())
    }

    @Test
    fun aSizeOrHashMismatchFailsAndLeavesNoPartialFile() {
        val dir = store(request()).file.parentFile!!
        // A declared size of 1 against 20,000 streamed bytes must fail.
        assertThrows(IllegalStateException::class.java) { store(request(size = 1)) }
        assertThrows(IllegalStateException::class.java) { store(request(hash = "0".repeat(64))) }
        // Only the first successful file remains; the failed attempts left nothing behind.
        assertEquals(1, dir.listFiles()!!.size)
    }
}
