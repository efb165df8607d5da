/*
 * Maps DownloadStatus to text and back; an unknown stored name makes valueOf throw
 * IllegalArgumentException.
 */
package com.daltelix.minimalmusic.data.local

/** A download status is stored by its name. */
class DatabaseConverters {
    fun downloadStatusToString(status: DownloadStatus): String = status.name

    fun stringToDownloadStatus(value: String): DownloadStatus = DownloadStatus.valueOf(value)
}
