/*
 * Turns JSON text from an online music source into the app's models: search hits, playable audio,
 * chart playlists and timed lyrics. Each public parser reads one payload and throws IOException
 * when the payload is not valid JSON of the expected shape. The parsers share private helpers that
 * treat blank or literal "null" strings as absent and build ids of the form sourceId:kind:key.
 * Search results are first built as tracks, and artists and albums are then derived from those
 * tracks, so a payload with no usable tracks also yields no artists or albums.
 */
package com.daltelix.minimalmusic.source.gdstudio

import com.daltelix.minimalmusic.model.AudioCandidate
import com.daltelix.minimalmusic.model.AudioCodec
import com.daltelix.minimalmusic.model.LyricLine
import com.daltelix.minimalmusic.model.MusicAlbum
import com.daltelix.minimalmusic.model.MusicArtist
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.model.SearchPage
import com.daltelix.minimalmusic.model.SearchType
import com.daltelix.minimalmusic.model.TrackLyrics
import java.io.IOException
import java.net.URI
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

internal object GdStudioJson {
    // Audio with a reported size below this is treated as a preview clip.
    const val MINIMUM_COMPLETE_AUDIO_BYTES = 1_048_576L

    private val timestampPattern = Regex("""\[(\d{1,3}):(\d{2})(?:[.:](\d{1,3}))?]""")

    /**
     * Returns false for an empty array, for a payload that is not a JSON array, and for any parse
     * failure, so callers can probe a response without catching exceptions.
     */
    fun hasSearchItems(payload: String): Boolean =
        runCatching { JSONArray(payload).length() > 0 }.getOrDefault(false)

    fun parseSearch(
        payload: String,
        types: Set<SearchType>,
        catalog: GdStudioCatalog = GdStudioCatalog.NETEASE,
    ): SearchPage {
        val root = try {
            JSONArray(payload)
        } catch (exception: Throwable) {
            throw IOException("在线音源返回了无效的搜索数据", exception)
        }
        val playableTracks = buildList {
            for (index in 0 until root.length()) {
                val item = root.optJSONObject(index) ?: continue
                // url_id takes priority over id; an item with neither, or with no name, is dropped
                // rather than failing the whole page.
                val providerId = item.cleanString("url_id") ?: item.cleanString("id") ?: continue
                val title = item.cleanString("name") ?: continue
                val artists = item.optJSONArray("artist").toStringList()
                val album = item.cleanString("album")
                val pictureId = item.cleanString("pic_id")
                add(
                    MusicTrack(
                        id = "${catalog.sourceId}:track:$providerId",
                        title = title,
                        artists = artists.joinToString(" / ").ifBlank { "未知歌手" },
                        albumId = album?.stableKey(),
                        albumTitle = album,
                        artworkUri = pictureId?.let { pictureUrl(it, catalog.apiName) },
                        sourceId = catalog.sourceId,
                        sourceTrackId = providerId,
                    ),
                )
            }
        }.distinctBy { it.id }

        // Tracks are always parsed, but each result list is kept only when ALL or its own type is
        // requested; otherwise it is empty.
        val tracks = playableTracks.takeIf {
            SearchType.ALL in types || SearchType.TRACK in types
        }.orEmpty()
        // Artists are rebuilt by splitting the joined names back on " / ", so the placeholder name
        // used for tracks without artists also becomes an artist entry; the name itself serves as
        // the source artist id.
        val artists = playableTracks.takeIf {
            SearchType.ALL in types || SearchType.ARTIST in types
        }.orEmpty().flatMap { track ->
            track.artists.split(" / ").map(String::trim).filter(String::isNotEmpty).map { name ->
                MusicArtist(
                    id = "${catalog.sourceId}:artist:${name.stableKey()}",
                    name = name,
                    sourceId = catalog.sourceId,
                    sourceArtistId = name,
                )
            }
        }.distinctBy { it.id }
        val albums = playableTracks.takeIf {
            SearchType.ALL in types || SearchType.ALBUM in types
        }.orEmpty().mapNotNull { track ->
            val title = track.albumTitle ?: return@mapNotNull null
            // The key mixes title and artists, so albums with the same title by different artists
            // stay separate; distinctBy keeps the first track's artwork for each album.
            val key = (title + track.artists).stableKey()
            MusicAlbum(
                id = "${catalog.sourceId}:album:$key",
                title = title,
                artists = track.artists,
                artworkUri = track.artworkUri,
                sourceId = catalog.sourceId,
                sourceAlbumId = key,
            )
        }.distinctBy { it.id }
        return SearchPage(tracks = tracks, artists = artists, albums = albums)
    }

    fun parseAudio(payload: String, sourceId: String = "gdstudio_netease"): AudioCandidate {
        val root = try {
            JSONObject(payload)
        } catch (exception: Throwable) {
            throw IOException("在线音源返回了无效的播放数据", exception)
        }
        // Only absolute http or https addresses are accepted; anything else counts as no playable
        // address.
        val url = root.cleanString("url")
            ?.takeIf { it.startsWith("https://") || it.startsWith("http://") }
            ?: throw IOException("在线音源没有返回可播放地址")
        // A missing or zero bitrate or size becomes null instead of a fake value.
        val bitrate = root.optInt("br").takeIf { it > 0 }
        val size = root.optLong("size").takeIf { it > 0L }
        // Only a reported size is checked: a 500,000-byte response is rejected as a preview, while
        // a response with no size passes.
        if (size != null && size < MINIMUM_COMPLETE_AUDIO_BYTES) {
            throw IOException("音源疑似仅返回试听片段")
        }
        // The codec is guessed from the URL path, so the query string is ignored: a path ending in
        // b.flac with ?x=1 after it gives FLAC.
        val codec = codecFromUrl(url)
        return AudioCandidate(
            sourceId,
            url,
            codec,
            bitrate,
            contentLengthBytes = size,
            mimeType = mimeType(codec),
            isLossless = codec in setOf(AudioCodec.FLAC, AudioCodec.ALAC, AudioCodec.WAV),
            isPreview = false,
        )
    }

    fun parsePlaylist(
        payload: String,
        catalog: GdStudioCatalog = GdStudioCatalog.NETEASE,
    ): List<MusicTrack> {
        val root = try {
            JSONObject(payload)
        } catch (exception: Throwable) {
            throw IOException("在线音源返回了无效的榜单数据", exception)
        }
        // A missing code reads as 0 and passes this check; only an explicit code outside 0..299 is
        // rejected.
        val status = root.optInt("code")
        if (status !in 0..299) throw IOException("在线榜单暂时不可用")
        val rawTracks = root.optJSONObject("playlist")?.optJSONArray("tracks")
            ?: throw IOException("在线榜单没有返回歌曲")
        return buildList {
            for (index in 0 until rawTracks.length()) {
                val item = rawTracks.optJSONObject(index) ?: continue
                val id = item.cleanString("id") ?: continue
                val title = item.cleanString("name") ?: continue
                // Unlike search results, the album id here is the provider's own id, not a hashed
                // key.
                val album = item.optJSONObject("al")
                add(
                    MusicTrack(
                        id = "${catalog.sourceId}:track:$id",
                        title = title,
                        artists = item.optJSONArray("ar").toArtistNames().joinToString(" / ").ifBlank { "未知歌手" },
                        albumId = album?.cleanString("id"),
                        albumTitle = album?.cleanString("name"),
                        durationMs = item.optLong("dt").takeIf { it > 0L },
                        artworkUri = album?.cleanString("picUrl")?.replaceFirst("http://", "https://"),
                        sourceId = catalog.sourceId,
                        sourceTrackId = id,
                    ),
                )
            }
        }.distinctBy { it.id }
    }

    fun parseLyrics(payload: String): TrackLyrics? {
        val root = try {
            JSONObject(payload)
        } catch (exception: Throwable) {
            throw IOException("在线音源返回了无效的歌词数据", exception)
        }
        // Missing lyric fields become empty text, which parseLrc turns into an empty list.
        val original = parseLrc(root.cleanString("lyric").orEmpty())
        // Translations are joined to original lines only by an exactly equal timestamp.
        val translated = parseLrc(root.cleanString("tlyric").orEmpty()).associate {
            it.timestampMs to it.text
        }
        // Null means no timed lyric lines at all, which is different from invalid JSON, which
        // throws.
        if (original.isEmpty()) return null
        val lines = original.map { line ->
            line.copy(
                translation = translated[line.timestampMs]?.takeIf { it != line.text },
            )
        }
        // The track counts as instrumental only when every line carries one of the marker words.
        val pure = lines.all { line ->
            line.text.contains("纯音乐") || line.text.contains("instrumental", ignoreCase = true)
        }
        return TrackLyrics(lines, isInstrumental = pure)
    }

    /**
     * Returns one line per timestamp, sorted ascending; for duplicate timestamps the first parsed
     * line wins.
     */
    private fun parseLrc(value: String): List<LyricLine> = buildList {
        value.lineSequence().forEach { raw ->
            val markers = timestampPattern.findAll(raw).toList()
            if (markers.isEmpty()) return@forEach
            // The text is whatever follows the last marker, so a line like [00:10][00:20]Chorus
            // yields two entries sharing the same text.
            val text = raw.substring(markers.last().range.last + 1).trim()
            // Marker-only lines, such as metadata or blank timing lines, are skipped.
            if (text.isEmpty()) return@forEach
            markers.forEach { marker ->
                val minutes = marker.groupValues[1].toLongOrNull() ?: return@forEach
                val seconds = marker.groupValues[2].toLongOrNull() ?: return@forEach
                val fractionText = marker.groupValues[3]
                // The fraction is scaled to milliseconds by its digit count: .5 and .50 both give
                // 500, and .500 stays 500; with no fraction the group is empty and gives 0. For
                // example, [01:02.5] gives 60,000 + 2,000 + 500 = 62,500 ms.
                val fraction = when (fractionText.length) {
                    1 -> fractionText.toLongOrNull()?.times(100)
                    2 -> fractionText.toLongOrNull()?.times(10)
                    3 -> fractionText.toLongOrNull()
                    else -> 0L
                } ?: 0L
                add(
                    LyricLine(
                        timestampMs = minutes * 60_000 + seconds * 1_000 + fraction,
                        text = text,
                    ),
                )
            }
        }
    }.distinctBy { it.timestampMs }.sortedBy { it.timestampMs }

    /**
     * Treats a missing key, blank text or the literal text null (any case) as absent.
     */
    private fun JSONObject.cleanString(name: String): String? =
        optString(name).trim().takeUnless { it.isBlank() || it.equals("null", ignoreCase = true) }

    private fun JSONArray?.toStringList(): List<String> {
        if (this == null) return emptyList()
        return (0 until length()).map { optString(it).trim() }.filter(String::isNotEmpty)
    }

    private fun JSONArray?.toArtistNames(): List<String> {
        if (this == null) return emptyList()
        return (0 until length()).mapNotNull { index -> optJSONObject(index)?.cleanString("name") }
    }

    /**
     * Trims and lowercases before hashing, so " Beatles " and "beatles" map to the same unsigned
     * hex key.
     */
    private fun String.stableKey(): String =
        trim().lowercase(Locale.ROOT).hashCode().toUInt().toString(radix = 16)

    private fun pictureUrl(id: String, catalogSource: String): String =
        "${GdStudioMusicSource.API_ENDPOINT}?types=pic&source=$catalogSource&id=$id&size=500"

    private fun codecFromUrl(url: String): AudioCodec {
        val path = URI(url).path.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return when (path) {
            "flac" -> AudioCodec.FLAC
            "wav" -> AudioCodec.WAV
            "m4a", "aac" -> AudioCodec.AAC
            "mp3" -> AudioCodec.MP3
            "ogg", "oga" -> AudioCodec.OGG
            "opus" -> AudioCodec.OPUS
            "alac" -> AudioCodec.ALAC
            else -> AudioCodec.UNKNOWN
        }
    }

    private fun mimeType(codec: AudioCodec): String? = when (codec) {
        AudioCodec.FLAC -> "audio/flac"
        AudioCodec.MP3 -> "audio/mpeg"
        // ALAC shares the MP4 container type with AAC.
        AudioCodec.AAC, AudioCodec.ALAC -> "audio/mp4"
        AudioCodec.OGG -> "audio/ogg"
        AudioCodec.WAV -> "audio/wav"
        AudioCodec.OPUS -> "audio/opus"
        // Unknown codecs give no MIME type, leaving the player to detect the format itself.
        AudioCodec.UNKNOWN -> null
    }
}
