/*
 * Loads songs for one category from the catalog source registered as "netease_catalog" and adds
 * them to the pool store. The songs come from a fixed set of playlists, from AI-titled track
 * search or from playlists found by the category name. fetchAiSongPlaylists first asks the pool
 * through markAttempt whether to proceed, unless forceRefresh is set. It then gathers every song
 * into one list and hands it to addToPool. Only the "AI歌曲" category then picks tracks and reports
 * success or failure to the view model on the main dispatcher.
 */
package unnamed

import java.util.regex.Pattern
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从网易云目录源按分类加载歌曲并写入曲池。
 *
 * “AI歌曲”分类在加载完成或失败后会切换到主线程通知 [viewModel]。
 */
class AiSongPlaylistLoader(
    private val viewModel: MusicViewModel,
    private val userId: Long,
    private val category: String,
    private val forceRefresh: Boolean,
) {
    /**
     * Each per-playlist or per-query failure becomes an empty list, so songs from the other
     * sources still reach the pool. Only failures outside those inner calls, such as the playlist
     * search in the last branch or the pool writes, reach the outer catch.
     */
    suspend fun fetchAiSongPlaylists() {
        val repo = viewModel.repository
        val songs = ArrayList<Song>()
        try {
                        // 非强制刷新时，由曲池决定本次是否需要加载
                        if (!forceRefresh && !repo.poolStore.value.markAttempt(userId, category)) return
                        // A missing source, or one that is not a MusicCatalogSource, returns
                        // quietly without writing to the pool or notifying the view model, even
                        // for "AI歌曲".
                        val catalog = repo.catalogState().sources["netease_catalog"] as MusicCatalogSource? ?: return
                        // “daily”分类：依次加载固定的几个公开榜单
                        if (category == "daily") {
                            // The three playlists load in order, and all of their tracks are
                            // appended with no cap and no de-duplication.
                            for (pid in listOf("3778678", "19723756", "3779629")) {
                                val playlist = TrackEntry(
                                    id = "netease_catalog:playlist:$pid",
                                    title = "公开榜单",
                                    playlistProviderId = "netease_catalog",
                                    playlistContentId = pid
                                )
                                // 单个榜单加载失败时跳过该榜单
                                val tracks = try {
                                    catalog.loadPlaylistTracks(playlist)
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Exception) {
                                    emptyList()
                                }
                                songs.addAll(tracks)
                            }
                        } else {
                            if (category == "AI歌曲") {
                                // 按关键词搜索单曲，只保留标题明显标注为 AI 的歌曲
                                val aiKeywords = listOf("AI生成", "AI原创", "AI演唱")
                                for (query in aiKeywords) {
                                    val matched = try {
                                        val searchResult = catalog.search(query, setOf(SearchType.TRACK))
                                        val found = ArrayList<Song>()
                                        for (t in searchResult.tracks) {
                                            // The case-insensitive pattern keeps a title if it
                                            // matches any of three forms: "AI" followed by
                                            // optional space, ·, _ or - and one of the listed
                                            // words; "AI generated" or "AI-generated"; or Suno or
                                            // Udio inside round or square brackets. For example,
                                            // "夏夜 (Suno)" is kept and "AI歌手" is dropped, because
                                            // 歌手 is not in the list.
                                            if (!Pattern.compile(
                                                    "(?i)(\\bAI[ ·_-]*(生成|原创|作曲|演唱|翻唱|歌曲|音乐)|\\bAI[- ]generated\\b|[（(\\[]\\s*(Suno|Udio)\\s*[）)\\]])"
                                                ).matcher(t.title).find()
                                            ) {
                                                continue
                                            }
                                            found.add(t)
                                        }
                                        found
                                    } catch (e: CancellationException) {
                                        throw e
                                    } catch (e: Exception) {
                                        emptyList()
                                    }
                                    // A track returned by several queries is added once per query,
                                    // because songs does not de-duplicate.
                                    songs.addAll(matched)
                                }
                            } else {
                                // 搜索标题包含分类名的歌单，取前两个，每个最多取 100 首
                                val searchResult = catalog.search(category, setOf(SearchType.PLAYLIST))
                                // The match is case-sensitive, and take(2) keeps the first two in
                                // the order the search returned them.
                                val matching = searchResult.playlists.filter { it.title.contains(category, ignoreCase = false) }
                                val playlists = matching.take(2)
                                for (pl in playlists) {
                                    val plTracks = try {
                                        // The whole playlist is loaded before the first 100 tracks
                                        // are kept.
                                        catalog.loadPlaylistTracks(pl).take(100)
                                    } catch (e: CancellationException) {
                                        throw e
                                    } catch (e: Exception) {
                                        emptyList()
                                    }
                                    songs.addAll(plTracks)
                                }
                            }
                        }
                        val store = repo.poolStore.value
                        // The list may be empty, for example when every source failed, and it is
                        // still passed to the pool.
                        store.addToPool(category, songs)
                        if (category == "AI歌曲") {
                            val newIds = store.pickTracks(userId, category, append = false)
                            // View-model callbacks run on the main dispatcher, while the loading
                            // above stays in the caller's context.
                            withContext(Dispatchers.Main) {
                                viewModel.applyPickedTracks(category, newIds)
                            }
                        }
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so it is not reported to the view model as a load failure.
            throw e
        } catch (e: Exception) {
                        // 加载失败时同样通知界面
                        if (category == "AI歌曲") {
                            withContext(Dispatchers.Main) {
                                viewModel.onPoolLoadFailed(category)
                            }
                        }
        }
    }
}
