/*
 * Draws the full player and the browse screen. PlayerScreen reads the current track, player,
 * lyrics and playlist flows from MainViewModel and sends every action back as a view model call.
 * LyricsList finds the active line from the position and scrolls to it. Taps on lyric lines and
 * the position slider both seek through the same seekTo function. BrowseScreen lists a browse
 * target's tracks and plays any of them with the whole list as the queue.
 */
package com.daltelix.minimalmusic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.VolumeUp
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.daltelix.minimalmusic.model.LyricLine
import com.daltelix.minimalmusic.playback.PlaybackMode

// The constant title and icons of these screens are the shared instances in
// ComposableSingletonsPlayerScreens.
@Suppress("UNCHECKED_CAST")
private fun shared(lambda: ComposableLambda) = lambda as @Composable () -> Unit

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlayerScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val track by viewModel.currentTrack.collectAsState()
    val state by viewModel.playerState.collectAsState()
    val lyricsState by viewModel.lyricsState.collectAsState()
    val playlists by viewModel.playlists.collectAsState()
    // Open state of the add-to-playlist menu. It is local and resets whenever the player screen
    // leaves composition.
    var choosingPlaylist by remember { mutableStateOf(false) }
    // While the slider is dragged it shows the dragged position; the seek happens on release.
    var dragPosition by remember { mutableStateOf<Float?>(null) }
    // One function value is shared by the slider and the lyric lines, so both seek the same way.
    val seekTo: (Long) -> Unit = viewModel::seekTo
    Scaffold(
        topBar = {
            TopAppBar(
                title = shared(ComposableSingletonsPlayerScreens.nowPlayingTitle),
                navigationIcon = {
                    IconButton(onClick = onBack, content = shared(ComposableSingletonsPlayerScreens.playerBackIcon))
                },
                actions = {
                    IconButton(
                        onClick = { choosingPlaylist = true },
                        enabled = track != null && playlists.isNotEmpty(),
                        content = shared(ComposableSingletonsPlayerScreens.addToPlaylistIcon),
                    )
                    DropdownMenu(expanded = choosingPlaylist, onDismissRequest = { choosingPlaylist = false }) {
                        // Each entry adds the current track to that playlist by id and closes the
                        // menu. If the track has become null, the menu just closes.
                        playlists.forEach { playlist ->
                            DropdownMenuItem(
                                text = { Text(playlist.name) },
                                onClick = {
                                    track?.let { viewModel.addToPlaylist(playlist.id, it) }
                                    choosingPlaylist = false
                                },
                            )
                        }
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // With no current track, orEmpty leaves both texts empty instead of hiding them.
            Text(track?.title.orEmpty(), style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
            Text(track?.artists.orEmpty(), color = MaterialTheme.colorScheme.secondary, textAlign = TextAlign.Center)
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                val lines = lyricsState.lyrics?.lines.orEmpty()
                // A lyrics message takes priority; otherwise the placeholder appears only when
                // there are no lines.
                val message = lyricsState.message ?: "暂无歌词".takeIf { lines.isEmpty() }
                when {
                    // Loading takes priority over any message, and the list shows only when
                    // neither applies.
                    lyricsState.isLoading -> CircularProgressIndicator()
                    message != null -> Text(message, color = MaterialTheme.colorScheme.secondary)
                    else -> LyricsList(lines, state.positionMs, seekTo)
                }
            }
            state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (state.isCompatibilityQuality) {
                Text("当前为兼容音质播放", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.secondary)
            }
            // Example: dragging to 61500f only updates dragPosition; on release, seekTo(61500)
            // runs once and the slider goes back to following positionMs. coerceAtLeast(1) keeps
            // the range from collapsing to 0..0 while the duration is 0 or negative.
            Slider(
                value = dragPosition ?: state.positionMs.toFloat(),
                onValueChange = { dragPosition = it },
                onValueChangeFinished = {
                    dragPosition?.let { seekTo(it.toLong()) }
                    dragPosition = null
                },
                valueRange = 0f..state.durationMs.coerceAtLeast(1L).toFloat(),
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // The elapsed label follows the drag, so the target time shows before release.
                Text(formatTime(dragPosition?.toLong() ?: state.positionMs), style = MaterialTheme.typography.labelMedium)
                Text(formatTime(state.durationMs), style = MaterialTheme.typography.labelMedium)
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Example: with four modes, the entry at ordinal 3 gives (3 + 1) % 4 = 0, which is
                // the first entry.
                TextButton(onClick = {
                    // The mode cycles in declaration order and wraps around.
                    viewModel.setPlaybackMode(PlaybackMode.entries[(state.playbackMode.ordinal + 1) % PlaybackMode.entries.size])
                }) {
                    Text(modeLabel(state.playbackMode))
                }
                // Disabled when the state reports no previous item.
                IconButton(
                    onClick = viewModel::playPrevious,
                    enabled = state.hasPrevious,
                    content = shared(ComposableSingletonsPlayerScreens.previousIcon),
                )
                FilledIconButton(onClick = viewModel::togglePlayPause, modifier = Modifier.size(56.dp)) {
                    Icon(
                        imageVector = if (state.isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                        contentDescription = if (state.isPlaying) "暂停" else "播放",
                    )
                }
                // remember keyed on viewModel keeps one onClick object across recompositions and
                // builds a new one only for a different view model.
                IconButton(
                    onClick = remember(viewModel) { PlayNextFunction(viewModel) },
                    enabled = state.hasNext,
                    content = shared(ComposableSingletonsPlayerScreens.nextIcon),
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(imageVector = Icons.AutoMirrored.Rounded.VolumeUp, contentDescription = "音量")
                // Slider's default range is 0 to 1, so volume is drawn on that scale. Each move
                // goes through a remembered function built from the view model.
                Slider(
                    value = state.volume,
                    onValueChange = remember(viewModel) { SetVolumeFunction(viewModel) },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun LyricsList(lines: List<LyricLine>, positionMs: Long, onSeek: (Long) -> Unit) {
    // The active line is the last one whose timestamp is reached: -1 before the first line.
    val activeIndex = lines.indexOfLast { it.timestampMs <= positionMs }
    val listState = rememberLazyListState()
    // Keyed on the index, so it scrolls only when the active line changes, not on every position
    // update; -1 scrolls nowhere. Example: timestamps 0, 5000 and 9000 with position 6000 give
    // index 1.
    LaunchedEffect(activeIndex) {
        if (activeIndex >= 0) listState.animateScrollToItem(activeIndex)
    }
    // Built from the lines, the active index and the seek callback; each list item draws through
    // it by index.
    val content = LyricItemContent(lines, lines, activeIndex, onSeek)
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The parser keeps one line per timestamp, so the timestamp serves as the key.
        @Suppress("UNCHECKED_CAST")
        items(
            count = lines.size,
            key = ItemKeyAt(TimestampMsProperty as (Any?) -> Any, lines),
            contentType = ItemContentTypeAt(NullContentType, lines),
        ) { index -> content(this, index) }
    }
}

/**
 * Labels for the mode button; the when covers every mode.
 */
private fun modeLabel(mode: PlaybackMode) = when (mode) {
    PlaybackMode.SEQUENTIAL -> "顺序播放"
    PlaybackMode.SHUFFLE -> "随机播放"
    PlaybackMode.REPEAT_ALL -> "列表循环"
    PlaybackMode.REPEAT_ONE -> "单曲循环"
}

/**
 * Example: 125900 ms gives 125 s, shown as "2:05". Minutes never roll into hours, so 3725000 ms
 * shows "62:05", and negative input shows "0:00".
 */
private fun formatTime(ms: Long): String {
    val seconds = ms.coerceAtLeast(0L) / 1000
    return "%d:%02d".format(seconds / 60, seconds % 60)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BrowseScreen(viewModel: MainViewModel) {
    // The title and the tracks come from the same browse state; with no target, the title is
    // empty.
    val state by viewModel.browseState.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.target?.title.orEmpty()) },
                navigationIcon = {
                    IconButton(
                        onClick = viewModel::closeBrowse,
                        content = shared(ComposableSingletonsPlayerScreens.browseBackIcon),
                    )
                },
            )
        },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            // Copied to a local val so the non-null branch can use it smart-cast.
            val message = state.message
            // Loading takes priority over the message, and the track list shows only when neither
            // is set.
            when {
                state.isLoading -> CircularProgressIndicator()
                message != null -> Text(message, color = MaterialTheme.colorScheme.secondary)
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Each tap plays that track with all browse tracks as the queue.
                    items(state.tracks) { track ->
                        ListItem(
                            headlineContent = { Text(track.title) },
                            supportingContent = { Text(track.artists) },
                            modifier = Modifier.clickable { viewModel.play(track, state.tracks) },
                        )
                    }
                }
            }
        }
    }
}
