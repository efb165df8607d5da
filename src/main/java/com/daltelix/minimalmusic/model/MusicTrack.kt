/*
 * A track value: title and artists, optional album, duration and artwork, its source ids, and an
 * optional local URI.
 */
package com.daltelix.minimalmusic.model

data class MusicTrack(
    val id: String,
    val title: String,
    val artists: String,
    val albumId: String? = null,
    val albumTitle: String? = null,
    val durationMs: Long? = null,
    val artworkUri: String? = null,
    val sourceId: String,
    val sourceTrackId: String,
    val localUri: String? = null,
)
