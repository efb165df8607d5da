/*
 * Describes one track file to download, with naming fields and an optional expected size and
 * SHA-256 hash.
 */
package com.daltelix.minimalmusic.download

data class DownloadFileRequest(
    val trackId: String,
    val title: String,
    val artists: String,
    val extension: String,
    val expectedBytes: Long? = null,
    val expectedSha256: String? = null,
)
