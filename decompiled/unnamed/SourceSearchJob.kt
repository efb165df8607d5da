/*
 * Runs one search across every source that is available and enabled, with each source searched in
 * its own coroutine. Results come back through a shared channel. After each arrival, all successes
 * so far are merged into one deduplicated SearchResult and emitted to the collector, so callers
 * see progressive updates. Only the last update is marked final. The job fails if no source is
 * usable or if every source failed.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SourceSearchJob(
    private val musicRepository: TrackResolver,
    private val searchText: String,
    private val searchTypes: Set<Any?>,
    private val collector: FlowCollector<SearchUpdate?>
) {
    suspend fun run(scope: CoroutineScope) {
        val activeSources = musicRepository.sources.values.filter { 
            it.isAvailable() && musicRepository.enabledSourceIds.value.contains(it.getId()) 
        }
        // Unlimited capacity lets each search task send its result without suspending, however
        // slowly this loop receives.
        val channel = Channel<Pair<MusicCatalogSource, Result<SearchResult>>>(Channel.UNLIMITED)
        
        activeSources.forEach { source ->
            scope.launch(block = TrackSearchTask(source, searchText, searchTypes, channel, null))
        }
        
        val successes = mutableListOf<SearchResult>()
        val failures = mutableListOf<String>()
        
        // This check comes after the launches, but with no sources nothing was launched, so the
        // job fails before any receive.
        if (activeSources.isEmpty()) {
            error("请先启用至少一个音源")
        }
        
        // There is one receive per launched source, in completion order rather than source order,
        // and each iteration re-merges every success gathered so far.
        for (t in activeSources.indices) {
            val (source, payload) = channel.receive()
            payload.onSuccess {
                successes.add(it)
            }
            payload.onFailure {
                failures.add("${source.displayName()}暂时不可用")
            }
            
            val isLast = t == activeSources.lastIndex
            // The job fails only when the last result arrives with no success at all; earlier
            // failures just add a message.
            if (isLast && successes.isEmpty()) {
                error("所有音源均搜索失败，请重试或检查网络")
            }
            
            val rawTracks = mutableListOf<TrackInfo>()
            successes.forEach { rawTracks.addAll(it.tracks) }
            
            val crossTrackCache = musicRepository.trackCache
            // The shared cache is wiped once it holds more than 400 keys, before this round's
            // groups are added, and putAll replaces an existing group with the same key.
            if (crossTrackCache.size > 400) {
                crossTrackCache.clear()
            }
            // Deduplication keeps the first track per key in arrival order, so two sources
            // returning the same song yield one entry, taken from whichever answered first.
            val tracks = rawTracks.groupBy { TrackResolver.buildKey(it) }
                .also { crossTrackCache.putAll(it) }
                .values
                .flatten()
                .distinctBy { TrackResolver.buildKey(it) }
                
            val artists = mutableListOf<ArtistItem>()
            successes.forEach { artists.addAll(it.artists) }
            val distinctArtists = artists.distinctBy { it.id }
            
            val albums = mutableListOf<AlbumItem>()
            successes.forEach { albums.addAll(it.albums) }
            val distinctAlbums = albums.distinctBy { it.id }
            
            val playlists = mutableListOf<TrackEntry>()
            successes.forEach { playlists.addAll(it.playlists) }
            val distinctPlaylists = playlists.distinctBy { it.id }
            
            val messages = mutableListOf<Any?>()
            successes.forEach { messages.addAll(it.messages) }
            // Failure notes follow source messages; with a first source failing and a second
            // succeeding, the second update lists the second's messages and then one failure note.
            val allMessages = messages + failures
            
            val combinedResult = SearchResult(
                tracks = tracks,
                artists = distinctArtists,
                albums = distinctAlbums,
                playlists = distinctPlaylists,
                messages = allMessages
            )
            
            collector.emit(
                SearchUpdate(
                    result = combinedResult,
                    isFinal = isLast
                )
            )
        }
        channel.close()
    }
}
