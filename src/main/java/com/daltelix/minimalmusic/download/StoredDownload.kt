/*
 * Result of a finished download: final file, byte count and hex SHA-256.
 */
package com.daltelix.minimalmusic.download

import java.io.File

data class StoredDownload(
    val file: File,
    val bytes: Long,
    val sha256: String
)
