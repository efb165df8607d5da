/*
 * Searches the device's MediaStore audio library for music whose title, artist or album contains
 * the query, and turns each row into a MusicTrack carrying content URIs for playback and album
 * art. search runs that single query on the IO dispatcher, then derives artist and album results
 * from the same track list instead of querying again. resolveAudio later returns the localUri that
 * queryTracks stored on each track.
 */
package com.daltelix.minimalmusic.source.local

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.daltelix.minimalmusic.model.AudioCandidate
import com.daltelix.minimalmusic.model.AudioQualityPreference
import com.daltelix.minimalmusic.model.MusicAlbum
import com.daltelix.minimalmusic.model.MusicArtist
import com.daltelix.minimalmusic.model.MusicPlaylist
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.model.SearchPage
import com.daltelix.minimalmusic.model.SearchType
import com.daltelix.minimalmusic.model.TrackLyrics
import com.daltelix.minimalmusic.source.MusicSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalMusicSource(private val context: Context) : MusicSource {
    override val id = SOURCE_ID
    override val displayName = "本地音乐"
    override val isNetworkSource = false

    override suspend fun search(
        query: String,
        types: Set<SearchType>,
        pageToken: String?
    ): SearchPage = withContext(Dispatchers.IO) {
        // ALL overrides the individual flags; an empty type set still runs the query but returns
        // three empty lists.
        val includeAll = types.contains(SearchType.ALL)
        val tracks = queryTracks(query)
        SearchPage(
            tracks = if (includeAll || types.contains(SearchType.TRACK)) tracks else emptyList(),
            artists = if (includeAll || types.contains(SearchType.ARTIST)) {
                // Artists are keyed by the lowercased name, so "Adele" and "adele" collapse into
                // one entry; distinctBy keeps the first, so the shown spelling comes from the
                // earliest track in title order.
                tracks
                    .map { track -> track.artists.lowercase().let { key -> MusicArtist("local:artist:$key", track.artists, sourceId = SOURCE_ID, sourceArtistId = track.artists) } }
                    .distinctBy(MusicArtist::id)
            } else {
                emptyList()
            },
            albums = if (includeAll || types.contains(SearchType.ALBUM)) {
                // Albums are deduplicated by album id, and the first matching track supplies the
                // album's artist and artwork.
                tracks.mapNotNull { track ->
                    val albumId = track.albumId ?: return@mapNotNull null
                    MusicAlbum(
                        id = "local:album:$albumId",
                        title = track.albumTitle?.takeIf { it.isNotBlank() } ?: "未知专辑",
                        artists = track.artists,
                        artworkUri = track.artworkUri,
                        sourceId = SOURCE_ID,
                        sourceAlbumId = albumId
                    )
                }.distinctBy(MusicAlbum::id)
            } else {
                emptyList()
            }
        )
    }

    /**
     * Yields an empty list when the track has no localUri, otherwise exactly one full-length
     * candidate; the quality preference does not change the result.
     */
    override suspend fun resolveAudio(
        track: MusicTrack,
        preference: AudioQualityPreference
    ): List<AudioCandidate> = track.localUri?.let { uri ->
        listOf(AudioCandidate(sourceId = SOURCE_ID, url = uri, isPreview = false))
    }.orEmpty()

    private fun queryTracks(query: String): List<MusicTrack> {
        val collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION
        )
        // Example: " 50%_off " is trimmed and escaped to "%50\%\_off%", so the percent sign and
        // underscore match literally anywhere in a field.
        val like = "%${query.trim().escapeLikeArgument()}%"
        // The ESCAPE '\' clauses pair with escapeLikeArgument, and the same pattern is bound to
        // all three placeholders; rows not flagged as music are excluded.
        val selection = """
            ${MediaStore.Audio.Media.IS_MUSIC} != 0 AND (
                ${MediaStore.Audio.Media.TITLE} LIKE ? ESCAPE '\' OR
                ${MediaStore.Audio.Media.ARTIST} LIKE ? ESCAPE '\' OR
                ${MediaStore.Audio.Media.ALBUM} LIKE ? ESCAPE '\'
            )
        """.trimIndent()
        val selectionArgs = arrayOf(like, like, like)
        // Case-insensitive title order also decides which track wins the artist and album
        // deduplication in search.
        val sort = "${MediaStore.Audio.Media.TITLE} COLLATE NOCASE ASC"
        val tracks = mutableListOf<MusicTrack>()

        // A null cursor leaves the list empty; use closes the cursor even when the loop stops
        // early.
        context.contentResolver.query(collection, projection, selection, selectionArgs, sort)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
            val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
            val artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
            val albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
            val albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)

            // Reading stops once MAX_RESULTS tracks are collected, even if more rows match.
            while (cursor.moveToNext() && tracks.size < MAX_RESULTS) {
                val trackId = cursor.getLong(idColumn)
                val albumId = cursor.getLong(albumIdColumn)
                tracks += MusicTrack(
                    id = "local:track:$trackId",
                    title = cursor.getString(titleColumn).orEmpty().ifBlank { "未知歌曲" },
                    artists = cursor.getString(artistColumn).orEmpty().ifBlank { "未知歌手" },
                    albumId = albumId.toString(),
                    albumTitle = cursor.getString(albumColumn),
                    durationMs = cursor.getLong(durationColumn).takeIf { it > 0 },
                    artworkUri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId).toString(),
                    sourceId = SOURCE_ID,
                    sourceTrackId = trackId.toString(),
                    localUri = ContentUris.withAppendedId(collection, trackId).toString()
                )
            }
        }
        return tracks
    }

    // Escapes LIKE wildcards with a backslash so the query is matched literally.
    private fun String.escapeLikeArgument(): String = replace("\\", "\\\\")
        .replace("%", "\\%")
        .replace("_", "\\_")

    private companion object {
        const val SOURCE_ID = "local"
        const val MAX_RESULTS = 200
        val ALBUM_ART_URI: Uri = Uri.parse("content://media/external/audio/albumart")
    }
}
