/*
 * Looks up a track matching a seed request while holding a lock. It searches for tracks by title
 * and artist, waits for the first matching update, and returns the first track that passes
 * isSameTrack, or null.
 */
package unnamed

import kotlin.coroutines.cancellation.CancellationException

class TrackFinder(
    private val lock: SizedWrapper,
    private val context: SearchContext,
    private val initialQuery: SeedRequest
) {
    suspend fun find(): TrackInfo? {
        lock.lock()
        try {
            val trackResolver = context.trackResolver
            val term = "${initialQuery.title} ${initialQuery.artist}"
            val searchReq = TrackSearchTask(term, trackResolver, setOf(SearchType.TRACK), null)
            val req = SearchBlock(3, searchReq)
            
            return (FlowSupport.firstMatching(req, ContentFetchCoroutine(initialQuery)) as? SearchUpdate)?.result?.tracks?.firstOrNull { 
                isSameTrack(initialQuery, it) 
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's scope still sees it, while any other
            // failure yields null.
            throw e
        } catch (e: Exception) {
            return null
        } finally {
            lock.unlock()
        }
    }

    companion object {
        fun isSameTrack(query: SeedRequest, song: TrackInfo): Boolean {
            // The candidate carries the query's title, so the first check compares the normalized
            // query and song titles.
            val candidate = song.copy(title = query.title, artist = query.artist)
            if (TextNormalizer.normalize(candidate.title) != TextNormalizer.normalize(song.title)) return false
            return ResultChecker.matches(candidate, song)
        }
    }
}
