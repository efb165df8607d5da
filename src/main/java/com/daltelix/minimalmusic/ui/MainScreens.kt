/*
 * Draws the main app screens in Compose. A top-level switch picks between the player, the browse
 * view and the sectioned layout, and each section reads MainViewModel state flows and sends taps
 * back as view model calls. Search results and favorites share one list builder, libraryItems, and
 * each of its rows checks the matching favorites flow to draw and toggle its heart button. Tapping
 * a track always passes the list it sits in as the play queue.
 */
package com.daltelix.minimalmusic.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.QueueMusic
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.daltelix.minimalmusic.model.MusicAlbum
import com.daltelix.minimalmusic.model.MusicArtist
import com.daltelix.minimalmusic.model.MusicPlaylist
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.model.SearchType

/**
 * The app screen: the player while openPlayerState is true, the browse screen while a target is
 * set, else the selected section above the mini player bar and the section bar.
 */
@Composable
internal fun MinimalMusicApp(viewModel: MainViewModel, openPlayerState: MutableState<Boolean>) {
    // The selected section survives configuration changes and state restore; it starts at SEARCH.
    var section by rememberSaveable { mutableStateOf(AppSection.SEARCH) }
    val currentTrack by viewModel.currentTrack.collectAsState()
    val browseState by viewModel.browseState.collectAsState()
    val playRequestErrorMessage by viewModel.playRequestErrorMessage.collectAsState()
    // Checked first, so the player also covers the browse screen; the early return skips the
    // Scaffold entirely.
    if (openPlayerState.value) {
        // Registered only while the player shows, so back closes the player instead of leaving the
        // activity.
        BackHandler { openPlayerState.value = false }
        PlayerScreen(viewModel, onBack = { openPlayerState.value = false })
        return
    }
    // A non-null browse target replaces the whole layout, including the mini player and the
    // section bar; BrowseScreen leaves it through closeBrowse.
    if (browseState.target != null) {
        BrowseScreen(viewModel)
        return
    }
    Scaffold(
        bottomBar = {
            Column {
                // The mini player appears only while a track is current, stacked above the section
                // bar.
                currentTrack?.let { track -> MiniPlayerBar(viewModel, track, onOpen = { openPlayerState.value = true }) }
                NavigationBar {
                    // Tabs follow AppSection's declaration order.
                    AppSection.entries.forEach { entry ->
                        NavigationBarItem(
                            selected = section == entry,
                            onClick = { section = entry },
                            icon = { Icon(entry.icon(), contentDescription = null) },
                            label = { Text(entry.label) },
                        )
                    }
                }
            }
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // A failed play request is shown above whichever section is open.
            playRequestErrorMessage?.let {
                Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(16.dp, 8.dp))
            }
            when (section) {
                AppSection.SEARCH -> SearchScreen(viewModel)
                AppSection.LIBRARY -> LibraryScreen(viewModel)
                AppSection.PLAYLISTS -> PlaylistsScreen(viewModel)
            }
        }
    }
}

/**
 * LIBRARY shows the favorites lists, so it gets the heart icon.
 */
private fun AppSection.icon() = when (this) {
    AppSection.SEARCH -> Icons.Rounded.Search
    AppSection.LIBRARY -> Icons.Rounded.Favorite
    AppSection.PLAYLISTS -> Icons.AutoMirrored.Rounded.QueueMusic
}

/**
 * Chip labels for the search types. The when covers every type, so a new type will not compile
 * until it has a label.
 */
private fun SearchType.label() = when (this) {
    SearchType.ALL -> "全部"
    SearchType.TRACK -> "歌曲"
    SearchType.ARTIST -> "歌手"
    SearchType.ALBUM -> "专辑"
    SearchType.PLAYLIST -> "歌单"
}

// Tapping the bar opens the player; the button toggles play and pause.
@Composable
private fun MiniPlayerBar(viewModel: MainViewModel, track: MusicTrack, onOpen: () -> Unit) {
    // Only the playing flag is used here, to pick the icon; the tap always calls togglePlayPause.
    val playerState by viewModel.playerState.collectAsState()
    ListItem(
        headlineContent = { Text(track.title, maxLines = 1) },
        supportingContent = { Text(track.artists, maxLines = 1) },
        trailingContent = {
            IconButton(onClick = viewModel::togglePlayPause) {
                if (playerState.isPlaying) {
                    Icon(Icons.Rounded.Pause, contentDescription = "暂停")
                } else {
                    Icon(Icons.Rounded.PlayArrow, contentDescription = "播放")
                }
            }
        },
        modifier = Modifier.clickable(onClick = onOpen),
    )
}

/**
 * Shows a query field, a row of type chips, then one lazy list. The list shows recommendations
 * while the query is blank and search results otherwise.
 */
@Composable
private fun SearchScreen(viewModel: MainViewModel) {
    val state by viewModel.searchState.collectAsState()
    val recommendations by viewModel.recommendationState.collectAsState()
    Column {
        OutlinedTextField(
            value = state.query,
            onValueChange = viewModel::updateQuery,
            label = { Text("搜索歌曲、歌手、专辑") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp),
        )
        // The chip row scrolls sideways, so all types remain reachable on narrow screens.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        ) {
            SearchType.entries.forEach { type ->
                FilterChip(
                    selected = state.selectedType == type,
                    onClick = { viewModel.selectType(type) },
                    label = { Text(type.label()) },
                )
            }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // isBlank treats a whitespace-only query like an empty one, so recommendations still
            // show.
            if (state.query.isBlank()) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(start = 16.dp)) {
                        Text("热门推荐", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                        IconButton(onClick = { viewModel.refreshRecommendations(manual = true) }) {
                            Icon(Icons.Rounded.Refresh, contentDescription = "刷新推荐")
                        }
                    }
                }
                // The loading marker, the message and the tracks are independent, so any mix of
                // them can show at once. Each track row gets the whole recommendation list as its
                // queue.
                if (recommendations.isLoading) item { Loading() }
                recommendations.message?.let { item { Message(it) } }
                items(recommendations.tracks) { TrackRow(viewModel, it, recommendations.tracks) }
            } else {
                // The results side shows, in order: a loading marker, an error row, warnings, then
                // the result sections.
                if (state.isLoading) item { Loading() }
                // The error row puts the message beside a retry button that calls retrySearch.
                state.errorMessage?.let {
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Message(it, Modifier.weight(1f))
                            Button(onClick = viewModel::retrySearch, modifier = Modifier.padding(end = 16.dp)) { Text("重试") }
                        }
                    }
                }
                // Each warning is its own list item, drawn like the other messages.
                items(state.results.warnings) { Message(it) }
                libraryItems(viewModel, state.results.tracks, state.results.artists, state.results.albums, state.results.playlists)
            }
        }
    }
}

@Composable
private fun LibraryScreen(viewModel: MainViewModel) {
    // The four favorites flows feed the same section builder as search results, so their rows look
    // and behave the same.
    val tracks by viewModel.favoriteTracks.collectAsState()
    val artists by viewModel.favoriteArtists.collectAsState()
    val albums by viewModel.favoriteAlbums.collectAsState()
    val playlists by viewModel.favoritePlaylists.collectAsState()
    LazyColumn(Modifier.fillMaxSize()) {
        libraryItems(viewModel, tracks, artists, albums, playlists)
    }
}

// The sections of search results and favorites; a section without items is left out.
private fun LazyListScope.libraryItems(
    viewModel: MainViewModel,
    tracks: List<MusicTrack>,
    artists: List<MusicArtist>,
    albums: List<MusicAlbum>,
    playlists: List<MusicPlaylist>,
) {
    // items with an empty list adds nothing, so only the headers need the isNotEmpty check. Each
    // track row gets the full tracks list as its queue.
    if (tracks.isNotEmpty()) item { Header("歌曲") }
    items(tracks) { TrackRow(viewModel, it, tracks) }
    if (artists.isNotEmpty()) item { Header("歌手") }
    items(artists) { ArtistRow(viewModel, it) }
    if (albums.isNotEmpty()) item { Header("专辑") }
    items(albums) { AlbumRow(viewModel, it) }
    if (playlists.isNotEmpty()) item { Header("歌单") }
    items(playlists) { PlaylistRow(viewModel, it) }
}

@Composable
private fun PlaylistsScreen(viewModel: MainViewModel) {
    val playlists by viewModel.playlists.collectAsState()
    val selected by viewModel.selectedPlaylist.collectAsState()
    // The shown tracks come from their own flow, separate from the selected playlist itself.
    val tracks by viewModel.selectedPlaylistTracks.collectAsState()
    // The new-name field survives configuration changes.
    var name by rememberSaveable { mutableStateOf("") }
    // Copied to a local val so the null check smart-casts; a delegated property cannot be
    // smart-cast.
    val playlist = selected
    if (playlist != null) {
        // One close action serves both the system back gesture and the back arrow, and both clear
        // the selection.
        val close = { viewModel.selectPlaylist(null) }
        BackHandler(onBack = close)
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = close) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "返回") }
                Text(playlist.name, style = MaterialTheme.typography.titleMedium)
            }
            LazyColumn(Modifier.fillMaxSize()) {
                items(tracks) { track ->
                    TrackRow(viewModel, track, tracks) {
                        IconButton(onClick = { viewModel.removeFromSelectedPlaylist(track) }) {
                            Icon(Icons.Rounded.Delete, contentDescription = "移出歌单")
                        }
                    }
                }
            }
        }
        // Returning here hides the playlist list and the name field while a playlist is open.
        return
    }
    Column {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(16.dp, 8.dp)) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("新歌单名称") },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            // Enabled only for a non-blank name. The name is sent as typed, without trimming, and
            // the field is cleared right after.
            Button(
                onClick = {
                    viewModel.createPlaylist(name)
                    name = ""
                },
                enabled = name.isNotBlank(),
                modifier = Modifier.padding(start = 8.dp),
            ) { Text("创建") }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // Tapping a playlist selects it, which switches this screen to its track list when
            // selectedPlaylist updates.
            items(playlists) {
                ListItem(
                    headlineContent = { Text(it.name) },
                    modifier = Modifier.clickable { viewModel.selectPlaylist(it) },
                )
            }
        }
    }
}

// Tapping a track plays it with its list as the queue; the row shows a marker while it resolves.
@Composable
private fun TrackRow(
    viewModel: MainViewModel,
    track: MusicTrack,
    queue: List<MusicTrack>,
    trailing: @Composable () -> Unit = { FavoriteTrackButton(viewModel, track) },
) {
    // Only one resolving id exists at a time. Every row collects it, and only the matching row
    // shows a small spinner in its leading slot.
    val resolvingTrackId by viewModel.resolvingTrackId.collectAsState()
    // In the subtitle, listOfNotNull drops a null albumTitle, so it reads "artists · album" or
    // just the artists.
    ListItem(
        headlineContent = { Text(track.title) },
        supportingContent = { Text(listOfNotNull(track.artists, track.albumTitle).joinToString(" · ")) },
        leadingContent = if (resolvingTrackId == track.id) {
            { CircularProgressIndicator(Modifier.size(24.dp)) }
        } else {
            // null leaves the leading slot empty instead of reserving space for it.
            null
        },
        trailingContent = trailing,
        modifier = Modifier.clickable { viewModel.play(track, queue) },
    )
}

@Composable
private fun FavoriteTrackButton(viewModel: MainViewModel, track: MusicTrack) {
    // A linear scan by id over all favorite tracks, repeated for each row whenever the flow
    // changes.
    val favorites by viewModel.favoriteTracks.collectAsState()
    FavoriteButton(favorites.any { it.id == track.id }, { viewModel.favorite(track) }, { viewModel.removeFavorite(track) })
}

@Composable
private fun ArtistRow(viewModel: MainViewModel, artist: MusicArtist) {
    // Tapping the row opens the artist; the heart only toggles its favorite state.
    val favorites by viewModel.favoriteArtists.collectAsState()
    ListItem(
        headlineContent = { Text(artist.name) },
        trailingContent = {
            FavoriteButton(
                favorites.any { it.id == artist.id },
                { viewModel.favoriteArtist(artist) },
                { viewModel.removeFavoriteArtist(artist) },
            )
        },
        modifier = Modifier.clickable { viewModel.openArtist(artist) },
    )
}

@Composable
private fun AlbumRow(viewModel: MainViewModel, album: MusicAlbum) {
    // Tapping the row opens the album; the heart only toggles its favorite state.
    val favorites by viewModel.favoriteAlbums.collectAsState()
    ListItem(
        headlineContent = { Text(album.title) },
        supportingContent = { Text(album.artists) },
        trailingContent = {
            FavoriteButton(
                favorites.any { it.id == album.id },
                { viewModel.favoriteAlbum(album) },
                { viewModel.removeFavoriteAlbum(album) },
            )
        },
        modifier = Modifier.clickable { viewModel.openAlbum(album) },
    )
}

@Composable
private fun PlaylistRow(viewModel: MainViewModel, playlist: MusicPlaylist) {
    // Unlike the other rows, a playlist row has no click action; only its heart button responds.
    val favorites by viewModel.favoritePlaylists.collectAsState()
    ListItem(
        headlineContent = { Text(playlist.name) },
        trailingContent = {
            FavoriteButton(
                favorites.any { it.id == playlist.id },
                { viewModel.favoritePlaylist(playlist) },
                { viewModel.removeFavoritePlaylist(playlist) },
            )
        },
    )
}

@Composable
private fun FavoriteButton(isFavorite: Boolean, onFavorite: () -> Unit, onRemove: () -> Unit) {
    // The click target is chosen from the current state: a filled heart removes the favorite and
    // an outlined one adds it.
    IconButton(onClick = if (isFavorite) onRemove else onFavorite) {
        if (isFavorite) {
            Icon(Icons.Rounded.Favorite, contentDescription = "取消收藏", tint = MaterialTheme.colorScheme.primary)
        } else {
            Icon(Icons.Rounded.FavoriteBorder, contentDescription = "收藏")
        }
    }
}

@Composable
private fun Header(text: String) {
    Text(text, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(16.dp, 8.dp))
}

@Composable
private fun Message(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so a weight passed in (as in the search error row) still
    // applies, with the padding inside it.
    Text(text, color = MaterialTheme.colorScheme.secondary, modifier = modifier.padding(16.dp, 8.dp))
}

@Composable
private fun Loading() {
    CircularProgressIndicator(Modifier.padding(16.dp))
}
