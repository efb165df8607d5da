/*
 * Encodes a track into a URI in the app's own scheme and decodes it back, so a media item carries
 * everything needed to resolve its audio later. The source id becomes the authority, the source
 * track id the first path segment, and the other fields plus a quality flag become query
 * parameters. withQuality swaps only that flag, so the same track can be requested again at
 * another quality. preference turns the flag into the preference handed to the source.
 */
package com.daltelix.minimalmusic.playback

import android.net.Uri
import com.daltelix.minimalmusic.model.AudioQualityPreference
import com.daltelix.minimalmusic.model.MusicTrack

object PlaybackUri {
    private const val SCHEME = "minimalmusic"

    fun build(
        track: MusicTrack,
        quality: PlaybackQuality = PlaybackQuality.PRIMARY
    ): Uri {
        return Uri.Builder()
            .scheme(SCHEME)
            .authority(track.sourceId)
            .appendPath(track.sourceTrackId)
            .appendQueryParameter("id", track.id)
            .appendQueryParameter("title", track.title)
            .appendQueryParameter("artists", track.artists)
            .appendOptionalQueryParameter("albumId", track.albumId)
            .appendOptionalQueryParameter("album", track.albumTitle)
            .appendOptionalQueryParameter("duration", track.durationMs?.toString())
            .appendOptionalQueryParameter("artwork", track.artworkUri)
            .appendQueryParameter("quality", quality.wireValue)
            .build()
    }

    /**
     * Only the scheme is checked here; parse validates the authority and path.
     */
    fun isResolvable(uri: Uri): Boolean = uri.scheme == SCHEME

    fun quality(uri: Uri): PlaybackQuality {
        // Any other value, including a missing parameter, counts as PRIMARY.
        return if (uri.getQueryParameter("quality") == PlaybackQuality.COMPATIBILITY.wireValue) {
            PlaybackQuality.COMPATIBILITY
        } else {
            PlaybackQuality.PRIMARY
        }
    }

    fun withQuality(uri: Uri, quality: PlaybackQuality): Uri {
        // Clears the query, then re-adds every other parameter, repeated values included, so the
        // result has exactly one quality parameter, placed last.
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.forEach { name ->
            if (name != "quality") {
                uri.getQueryParameters(name).forEach { value ->
                    builder.appendQueryParameter(name, value)
                }
            }
        }
        builder.appendQueryParameter("quality", quality.wireValue)
        return builder.build()
    }

    fun parse(uri: Uri): MusicTrack {
        // Throws IllegalArgumentException for another scheme or a missing authority or path
        // segment; MusicDataSpecResolver wraps that in an IOException.
        require(isResolvable(uri)) { "Unsupported playback URI" }
        val sourceId = requireNotNull(uri.authority) { "Missing source ID" }
        val sourceTrackId = requireNotNull(uri.pathSegments.firstOrNull()) {
            "Missing source track ID"
        }

        // A missing id is rebuilt in the sourceId:track:sourceTrackId form. Blank title or artists
        // get placeholders, and an unparseable duration becomes null.
        return MusicTrack(
            id = uri.getQueryParameter("id") ?: "$sourceId:track:$sourceTrackId",
            title = uri.getQueryParameter("title")?.takeIf { it.isNotBlank() } ?: "未知歌曲",
            artists = uri.getQueryParameter("artists")?.takeIf { it.isNotBlank() } ?: "未知歌手",
            albumId = uri.getQueryParameter("albumId"),
            albumTitle = uri.getQueryParameter("album"),
            durationMs = uri.getQueryParameter("duration")?.toLongOrNull(),
            artworkUri = uri.getQueryParameter("artwork"),
            sourceId = sourceId,
            sourceTrackId = sourceTrackId
        )
    }

    // Uri.Builder would write a null value as the text "null", so absent fields are left out.
    private fun Uri.Builder.appendOptionalQueryParameter(name: String, value: String?): Uri.Builder =
        if (value == null) this else appendQueryParameter(name, value)

    fun preference(uri: Uri): AudioQualityPreference {
        // PRIMARY asks the source for the highest available quality, and COMPATIBILITY for the
        // compatibility preference.
        return when (quality(uri)) {
            PlaybackQuality.PRIMARY -> AudioQualityPreference.HIGHEST_AVAILABLE
            PlaybackQuality.COMPATIBILITY -> AudioQualityPreference.COMPATIBILITY
        }
    }
}
