/*
 * Searches an online music API for a keyword and turns the returned JSON array into songs, artists
 * and albums tagged with the configured source. search moves to the IO dispatcher and calls
 * searchWithRetry. searchWithRetry builds the query with buildSearchUrl, fetches it through
 * httpClient, parses the items and waits before asking again while the array is empty. Playlist,
 * track URL and cover lookups return null. Artists and albums are derived from the parsed songs,
 * not fetched separately.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class MusicSearchSource(
    private val source: SourceConfig = SourceConfig.DEFAULT,
    private val httpClient: HttpClient = HttpClient(20),
) : MatchProvider {
    override val id: String = source.id
    override val sourceName: String = source.displayName

    /**
     * Values are URL-encoded as UTF-8, so a space becomes '+', but names are appended as given.
     * Pairs are joined with '&' in argument order.
     */
    fun buildSearchUrl(vararg params: Pair<String, String>): String {
        val builder = StringBuilder("https://music-api.gdstudio.xyz/api.php?")
        params.forEachIndexed { index, (name, value) ->
            if (index > 0) builder.append('&')
            builder.append(name)
                .append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8.name()))
        }
        return builder.toString()
    }

    override suspend fun search(keyword: String, types: Set<SearchType>): SearchResult? =
        withContext(Dispatchers.IO) {
            searchWithRetry(
                source,
                keyword,
                types,
                3,
                "1",
            )
        }

    override suspend fun getPlaylist(id: TrackEntry): List<Song>? =
        withContext(Dispatchers.IO) {
            null
        }

    override suspend fun getTrackUrl(track: Song, condition: SearchOptions): String? =
        withContext(Dispatchers.IO) {
            null
        }

    override suspend fun getCoverUrl(track: Song): String? =
        withContext(Dispatchers.IO) {
            null
        }

    // Retries up to three times while the API answers with an empty list.
    suspend fun searchWithRetry(
        config: SourceConfig,
        keyword: String,
        types: Set<SearchType>,
        count: Int,
        page: String,
    ): SearchResult? {
        // attempt runs 0, 1, 2, so at most three requests are sent, each with the same count and
        // page.
        var attempt = 0
        while (attempt < 3) {
            val url = buildSearchUrl(
                "types" to "search",
                "source" to config.apiSource,
                "name" to keyword,
                "count" to count.toString(),
                "pages" to page,
            )
            val body = httpClient.get(url)
            // A body that is not a JSON array ends the whole search with an IOException instead of
            // being retried.
            val items = try {
                JSONArray(body)
            } catch (error: Throwable) {
                throw IOException("在线音源返回了无效的搜索数据", error)
            }
            val tracks = (0 until items.length()).mapNotNull { index ->
                val item = items.optJSONObject(index) ?: return@mapNotNull null
                // url_id wins over id. Items that are not objects, that have neither id, or that
                // have no name are dropped.
                val remoteId = item.optNonBlankString("url_id")
                    ?: item.optNonBlankString("id")
                    ?: return@mapNotNull null
                val title = item.optNonBlankString("name") ?: return@mapNotNull null
                val artists = item.optJSONArray("artist")?.let { artistArray ->
                    (0 until artistArray.length()).mapNotNull { artistIndex ->
                        artistArray.optString(artistIndex).trim().takeIf(String::isNotEmpty)
                    }
                }
                val album = item.optNonBlankString("album")
                val picId = item.optNonBlankString("pic_id")
                // With config.id "x" and url_id "42" the id is "x:track:42". distinctBy keeps the
                // first song for each id. With no non-blank artists the fallback name is used.
                Song(
                    id = "${config.id}:track:$remoteId",
                    title = title,
                    artist = artists.orEmpty().joinToString(" / ").ifBlank { "未知歌手" },
                    albumId = album?.hashCodeHex(),
                    album = album,
                    coverUrl = picId?.let {
                        "https://music-api.gdstudio.xyz/api.php?types=pic&source=${config.apiSource}&id=$it&size=500"
                    },
                    sourceId = config.id,
                    remoteId = remoteId,
                )
            }.distinctBy { it.id }
            // ALL fills every list. Otherwise only the requested kinds are filled, so {ARTIST}
            // gives empty tracks and albums, with artists still derived from the parsed songs.
            val result = SearchResult(
                tracks = if (types.contains(SearchType.ALL) || types.contains(SearchType.TRACK)) tracks else emptyList(),
                artists = if (types.contains(SearchType.ALL) || types.contains(SearchType.ARTIST)) {
                    // Artists are recovered by splitting the joined string on " / ". Their ids
                    // hash the name, so the same artist across songs collapses to one entry.
                    tracks.flatMap { track ->
                        track.artist.split(" / ").map(String::trim).filter(String::isNotEmpty).map { artistName ->
                            Artist(
                                "${config.id}:artist:${artistName.hashCodeHex()}",
                                artistName,
                                null,
                                config.id,
                                artistName,
                            )
                        }
                    }.distinctBy { it.id }
                } else {
                    emptyList()
                },
                albums = if (types.contains(SearchType.ALL) || types.contains(SearchType.ALBUM)) {
                    // Album identity hashes the album name plus the artist string. The same album
                    // name under different artists therefore gives separate albums, each keeping
                    // the cover of its first song.
                    tracks.mapNotNull { track ->
                        track.album?.let { albumName ->
                            Album(
                                "${config.id}:album:${(albumName + track.artist).hashCodeHex()}",
                                albumName,
                                track.artist,
                                track.coverUrl,
                                null,
                                config.id,
                                (albumName + track.artist).hashCodeHex(),
                            )
                        }
                    }.distinctBy { it.id }
                } else {
                    emptyList()
                },
            )
            // Emptiness is judged on the raw array, not on the parsed songs. A response whose
            // items were all dropped still returns an empty result at once.
            val hasItems = runCatching { JSONArray(body).length() > 0 }.getOrDefault(false)
            if (hasItems) return result
            // Waits 350 ms after the first empty answer and 700 ms after the second, with no wait
            // after the third.
            if (attempt < 2) delay(350L * (attempt + 1))
            attempt++
        }
        // Reached only after three empty answers; null comes back only if raiseError returns.
        raiseError("${config.displayName}连续返回空搜索结果")
        return null
    }
}
