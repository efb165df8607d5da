package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that transforms each value before passing it on to [delegate].
 *
 * [kind] selects the transformation:
 *   0 → pass on non-null values only
 *   1 → the track held by a PlaybackState
 *   2 → map TrackEntity → TrackInfo
 *   3 → map RawItem → ArtistItem
 *   4 → map RawSong → AlbumItem
 *   5 → keep SOURCE tracks and map them → TrackEntry
 *   any other → same as 2
 */
class SuspendMapper(
    private val delegate: FlowCollector<Any?>,
    private val kind: Int
) : FlowCollector<Any?> {

    /**
     * An unexpected value type throws ClassCastException instead of being skipped; for lists, a
     * wrong element type fails only when map reads that element.
     */
    override suspend fun emit(value: Any?) {
        // Kind 1 throws on a null value, because null cannot be cast to PlaybackState.
        when (kind) {
            // drop null values
            0 -> if (value != null) delegate.emit(value)

            // PlaybackState → its track
            1 -> delegate.emit((value as PlaybackState).track)

            // List<TrackEntity> → List<TrackInfo>
            2 -> {
                val list = value as List<TrackEntity>
                delegate.emit(list.map { s ->
                    TrackInfo(s.id, s.title, s.artists, s.albumId, s.albumTitle, s.durationMs, s.artworkUri, s.sourceId, s.sourceTrackId, s.localUri)
                })
            }

            // List<RawItem> → List<ArtistItem>
            3 -> {
                val list = value as List<RawItem>
                delegate.emit(list.map { ArtistItem(it.id, it.name, it.artworkUri, it.sourceId, it.sourceArtistId) })
            }

            // List<RawSong> → List<AlbumItem>
            4 -> {
                val list = value as List<RawSong>
                delegate.emit(list.map { AlbumItem(it.id, it.title, it.artists, it.artworkUri, it.trackCount, it.sourceId, it.sourceAlbumId) })
            }

            // filter + map → List<TrackEntry>
            5 -> {
                val list = value as List<SourceTrack>
                // Tracks of any other origin are dropped. Missing artwork or a missing local URI
                // becomes an empty string, so TrackEntry never receives null for either.
                delegate.emit(list
                    .filter { it.origin == TrackOrigin.SOURCE }
                    .map { TrackEntry(it.id, it.title, it.artists, it.albumTitle, it.artworkUri ?: "", it.localUri ?: "", 16) }
                )
            }

            else -> {
                // Any unknown kind is treated as a TrackEntity list, the same as kind 2.
                @Suppress("UNCHECKED_CAST")
                val list = value as List<TrackEntity>
                delegate.emit(list.map { s ->
                    TrackInfo(s.id, s.title, s.artists, s.albumId, s.albumTitle, s.durationMs, s.artworkUri, s.sourceId, s.sourceTrackId, s.localUri)
                })
            }
        }
    }
}
