/*
 * Describes one download row, keyed by trackId, whose status is stored as text. The format, file,
 * total, hash and error fields may be null; bytesDownloaded and both timestamps may not.
 */
package com.daltelix.minimalmusic.data.local

enum class DownloadStatus { QUEUED, DOWNLOADING, COMPLETED, FAILED }

data class DownloadEntity(
    val trackId: String,
    val status: DownloadStatus,
    val codec: String?,
    val bitrateKbps: Int?,
    val sampleRateHz: Int?,
    val bitDepth: Int?,
    val contentUri: String?,
    val finalFileName: String?,
    val bytesDownloaded: Long,
    val bytesTotal: Long?,
    val sha256: String?,
    val errorCode: String?,
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long,
)
