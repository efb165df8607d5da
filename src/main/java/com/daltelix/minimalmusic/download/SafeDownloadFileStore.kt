/*
 * Streams a download into a hidden partial file with a unique name under an app-owned root,
 * counting bytes and hashing them with SHA-256 as it writes. It then checks the count and hash
 * against the request's optional expectations. Only after those checks does it take a mutex to
 * pick a free final name and move the partial there, so concurrent stores on one instance cannot
 * pick the same destination. Every path is canonicalized and must sit directly in the root and not
 * be a symbolic link. On any failure the partial is deleted and the error rethrown.
 */
package com.daltelix.minimalmusic.download

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SafeDownloadFileStore(context: Context) {
    /**
     * Falls back to internal storage when no external files directory is available; the root is
     * canonicalized so validateOwnedChild can compare canonical parents against it directly.
     */
    private val root = File(
        context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: context.filesDir,
        "downloads"
    ).canonicalFile
    private val finalizationMutex = Mutex()

    suspend fun store(
        request: DownloadFileRequest,
        input: InputStream
    ): StoredDownload = withContext(Dispatchers.IO) {
        ensureSafeRoot()
        val requestedName = DownloadNamingPolicy.fileName(
            trackId = request.trackId,
            title = request.title,
            artists = request.artists,
            extension = request.extension
        )
        val partial = safeChild(".$requestedName.${UUID.randomUUID()}.partial")
        // createNewFile returns false if the name already exists, so a leftover file is never
        // reused.
        check(partial.createNewFile()) { "Could not allocate a unique partial file" }
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            var bytes = 0L
            FileOutputStream(partial, false).use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    if (read == 0) continue
                    output.write(buffer, 0, read)
                    digest.update(buffer, 0, read)
                    bytes += read
                }
                output.flush()
                // Syncing to the device before the length check and move means the finalized file
                // holds all written bytes.
                output.fd.sync()
            }
            request.expectedBytes?.let { expected ->
                check(expected == bytes) { "Downloaded byte count did not match the declared content length" }
            }
            check(partial.length() == bytes) { "Downloaded file length verification failed" }
            // Each byte becomes two lowercase hex digits, so a byte of -1 becomes "ff" and the
            // whole digest becomes 64 characters.
            val sha = digest.digest().joinToString(separator = "") { byte -> "%02x".format(byte) }
            request.expectedSha256?.let { expected ->
                check(sha.equals(expected, ignoreCase = true)) { "Downloaded file hash verification failed" }
            }
            finalizationMutex.withLock {
                // The free name is chosen inside the lock, but the lock only orders calls on this
                // instance, so moveWithoutOverwrite checks for the destination again.
                val destination = nextAvailableDestination(requestedName)
                moveWithoutOverwrite(partial, destination)
                check(destination.isFile && destination.length() == bytes) { "Finalized download verification failed" }
                StoredDownload(destination, bytes, sha)
            }
        } catch (error: Throwable) {
            deleteOwnedPartial(partial)
            throw error
        }
    }

    private fun ensureSafeRoot() {
        if (!root.exists()) check(root.mkdirs()) { "Could not create the download directory" }
        check(root.isDirectory) { "Download root is not a directory" }
        check(!java.nio.file.Files.isSymbolicLink(root.toPath())) { "Download root may not be a symbolic link" }
    }

    private fun nextAvailableDestination(requestedName: String): File {
        val dot = requestedName.lastIndexOf('.')
        val base = if (dot > 0) requestedName.substring(0, dot) else requestedName
        val extension = if (dot > 0) requestedName.substring(dot) else ""
        // For example, if "song.mp3" exists, this tries "song (1).mp3" up to "song (999).mp3". A
        // name whose only dot is the first character gets the suffix at the end, as in ".cfg (1)".
        repeat(1_000) { number ->
            val candidateName = if (number == 0) requestedName else "$base ($number)$extension"
            val candidate = safeChild(candidateName)
            if (!candidate.exists()) return candidate
        }
        error("Too many same-name downloads; no file was overwritten")
    }

    private fun moveWithoutOverwrite(source: File, destination: File) {
        validateOwnedChild(source)
        validateOwnedChild(destination)
        check(!destination.exists()) { "Refusing to overwrite an existing download" }
        try {
            java.nio.file.Files.move(
                source.toPath(),
                destination.toPath(),
                StandardCopyOption.ATOMIC_MOVE
            )
        } catch (_: AtomicMoveNotSupportedException) {
            // REPLACE_EXISTING is not passed, so this move throws instead of replacing a
            // destination that appeared meanwhile.
            java.nio.file.Files.move(source.toPath(), destination.toPath())
        }
    }

    private fun deleteOwnedPartial(file: File) {
        validateOwnedChild(file)
        check(file.name.startsWith('.') && file.name.endsWith(".partial")) { "Only owned partial files may be cleaned up" }
        if (file.exists()) file.delete()
    }

    private fun safeChild(name: String): File {
        val child = File(root, name).canonicalFile
        validateOwnedChild(child)
        return child
    }

    private fun validateOwnedChild(file: File) {
        val canonical = file.canonicalFile
        // The parent must equal the root exactly, so names that resolve into subdirectories or
        // outside the root are rejected.
        check(canonical.parentFile == root) { "Download path escaped the app-owned root" }
        check(!java.nio.file.Files.isSymbolicLink(canonical.toPath())) { "Symbolic links are not accepted" }
    }
}
