package com.daltelix.minimalmusic.data.local

/** One track's place in a playlist; both ids must name stored rows. */
data class PlaylistTrackEntity(
    val playlistId: String,
    val trackId: String,
    val position: Int,
    val addedAtEpochMs: Long,
)
