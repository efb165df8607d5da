package unnamed

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import com.daltelix.minimalmusic.playback.PlaybackService
import java.util.Collections

class PlaybackController(context: Context) {
    val state = lj3.f(PlaybackState())

    val playbackActions = jl2(state, null)
    private val controller: do1

    init {
        val scope = mr1.a(a70.G(es2.a(), qj1.a.n))
        // Builds the media controller asynchronously and connects it to the playback service.
        val token = qy2(context, ComponentName(context, PlaybackService::class.java))
        val looper = gl3.q()
        val future = do1(looper)
        val bitmapLoader = if (token.a.c()) {
            lr1(r60(q60(context)))
        } else {
            null
        }
        val mediaController = wn1(context, token, Bundle.EMPTY, de(24), looper, future, bitmapLoader)
        gl3.J(Handler(looper), tn1(future, mediaController, 0))
        controller = future
        controller.a(s(25, this), zd(2))
        wg.K(scope, null, null, k(this, null, 20), 3)
    }

    suspend fun setPlaylist(
        song: Song,
        queue: List<Song>,
    ) {
        val mediaController = lj3.k(controller)
        mediaController.apply {
            // State is built fresh rather than copied, so fields not listed here fall back to
            // PlaybackState defaults until the next updateState call.
            state.value = PlaybackState(
                mediaItemId = song.id,
                currentSong = song,
                isBuffering = false,
                volume = v(),
                repeatMode = run {
                    val shuffle = I()
                    val repeat = S()
                    // The shuffle flag wins over the repeat value, so shuffle with repeat value 2
                    // still reads as SHUFFLE.
                    when {
                        shuffle -> RepeatMode.SHUFFLE
                        repeat == 1 -> RepeatMode.REPEAT_ONE
                        repeat == 2 -> RepeatMode.REPEAT_ALL
                        else -> RepeatMode.SEQUENTIAL
                    }
                }
            )
        }

        // Duplicate ids keep only their first occurrence, e.g. [a, b, a] becomes [a, b].
        val safeQueue = queue.distinctBy(Song::id)
        // An empty queue still plays the requested song on its own.
        val finalQueue = if (safeQueue.isEmpty()) listOf(song) else safeQueue
        // indexOfFirst gives -1 when the song is not in the queue; clamping makes playback start
        // at the first item instead.
        val startIndex = finalQueue.indexOfFirst { it.id == song.id }.coerceAtLeast(0)

        // Songs without a playbackUri get an app-scheme URI carrying their fields as query
        // parameters, always marked quality=primary.
        val mediaItems = finalQueue.map { item ->
            val playbackUri = item.playbackUri ?: Uri.Builder()
                .scheme("minimalmusic")
                .authority(item.sourceId)
                .appendPath(item.trackPath)
                .appendQueryParameter("id", item.id)
                .appendQueryParameter("title", item.title)
                .appendQueryParameter("artists", item.artists)
                .appendQueryParameter("albumId", item.albumId)
                .appendQueryParameter("album", item.album)
                .appendQueryParameter("duration", item.durationMs?.toString())
                .appendQueryParameter("artwork", item.artwork)
                .appendQueryParameter("quality", "primary")
                .build()
                .toString()
            val clippingBuilder = pp1()
            val drmBuilder = sp1()
            val liveBuilder = up1()
            val uri = Uri.parse(playbackUri)
            val metadataBuilder = fq1()
            metadataBuilder.a = item.title
            metadataBuilder.b = item.artists
            metadataBuilder.c = item.album
            // Only positive durations are recorded; zero or negative leaves the metadata duration
            // unset.
            metadataBuilder.c(item.durationMs?.takeIf { it > 0L })
            metadataBuilder.n = item.artwork?.let { Uri.parse(it) }
            val metadata = gq1(metadataBuilder)
            u71.E(drmBuilder.e == null || drmBuilder.d != null)
            val localConfiguration = if (uri != null) {
                wp1(
                    uri,
                    null,
                    if (drmBuilder.d != null) tp1(drmBuilder) else null,
                    null,
                    Collections.EMPTY_LIST,
                    null,
                    jn2.m,
                    -9223372036854775807L
                )
            } else {
                null
            }
            bq1(item.id, rp1(clippingBuilder), localConfiguration, vp1(liveBuilder), metadata, xp1.d)
        }

        mediaController.apply {
            e(mediaItems, startIndex, 0L)
            c()
            u()
        }
    }


    suspend fun skipToPrevious() {
        lj3.k(controller).apply {
            if (T()) {
                p()
            }
        }
    }

    suspend fun skipToNext() {
        lj3.k(controller).apply {
            if (U()) {
                t()
            }
        }
    }

    suspend fun getQueue() =
        lj3.k(controller).run {
            List(F().o()) { index ->
                F().m(index, a, 0)
                    .b
                    .toSong()
            }
        }

    suspend fun seekTo(positionMs: Long) {
        lj3.k(controller).apply {
            // Negative positions are clamped to the start of the track.
            J(if (positionMs < 0L) 0L else positionMs)
        }
    }

    suspend fun setRepeatMode(mode: RepeatMode) {
        lj3.k(controller).apply {
            // SHUFFLE and SEQUENTIAL both send repeat value 0, so this flag is the only thing that
            // tells them apart.
            o(mode == RepeatMode.SHUFFLE)

            z(
                when (mode) {
                    RepeatMode.SHUFFLE,
                    RepeatMode.SEQUENTIAL -> {
                        0
                    }

                    RepeatMode.REPEAT_ALL -> {
                        2
                    }

                    RepeatMode.REPEAT_ONE -> {
                        1
                    }
                }
            )

            // State is refreshed right away so the UI shows the new mode without waiting for the
            // next update.
            updateState(this, b())
        }
    }

    suspend fun setVolume(volume: Float) {
        lj3.k(controller).apply {
            // Out-of-range volumes are clamped, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0.
            N(volume.coerceIn(0f, 1f))
            updateState(this, b())
        }
    }

    suspend fun togglePlayPause() {
        lj3.k(controller).apply {
            if (V()) {
                Z()
                c.apply {
                    // When this check fails, pause is skipped and only a warning is logged.
                    if (!R()) {
                        hp.r0(
                            "MediaController",
                            "The controller is not connected. Ignoring pause()."
                        )
                    } else {
                        b0()
                    }
                }
            } else {
                u()
            }
        }
    }

    fun updateState(mediaController: wn1, playbackState: Int) {
        val item = mediaController.R()
        val uri = item?.b?.a
        // copy keeps every field not listed here at its previous value.
        state.value = state.value.copy(
            mediaItemId = item?.a,
            currentSong = item?.toSong(),
            isBuffering = playbackState == 2,
            isPlaying = mediaController.V(),
            currentPositionMs = mediaController.Q().takeIf { it >= 0L } ?: 0L,
            durationMs = mediaController.let { p ->
                p.Z()

                val local = p.c

                if (local.R()) {
                    local.getDuration()
                } else -9223372036854775807L
            }
                .takeIf { it > 0L } ?: 0L,
            volume = mediaController.v(),
            repeatMode = run {
                val shuffle = mediaController.I()
                val repeat = mediaController.S()
                when {
                    shuffle -> RepeatMode.SHUFFLE
                    repeat == 1 -> RepeatMode.REPEAT_ONE
                    repeat == 2 -> RepeatMode.REPEAT_ALL
                    else -> RepeatMode.SEQUENTIAL
                }
            },
            canSkipNext = mediaController.U(),
            canSkipPrevious = mediaController.T(),
            isLossless = uri != null &&
                uri.scheme == "minimalmusic" &&
                uri.getQueryParameter("quality") == "compatibility"
        )
    }

    companion object {
        private fun bq1.toSong(): Song {
            val uri = b?.a

            // Items without an app URI are described from their media metadata.
            if (uri == null || uri.scheme != "minimalmusic") {
                val metadata = d
                val safeId = a
                // "abc:track:42" gives sourceId "abc" and trackPath "track:42"; an id with no
                // colon, such as "song", is used whole for both.
                val sourceId = safeId.substringBefore(":track:").let {
                    if (it.isBlank()) "local" else it
                }

                return Song(
                    id = safeId,
                    title = (metadata.a?.toString() ?: "").ifBlank { "未知歌曲" },
                    artists = (metadata.b?.toString() ?: "").ifBlank { "未知歌手" },
                    album = metadata.c?.toString(),
                    artwork = metadata.n?.toString(),
                    sourceId = sourceId,
                    trackPath = safeId.substringAfter(':', safeId),
                    playbackUri = uri?.toString()
                )
            }

            return songFromUri(uri)
        }

    }
}
