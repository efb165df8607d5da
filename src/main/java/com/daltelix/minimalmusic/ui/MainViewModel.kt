/*
 * Holds the state of the main screen and turns user actions into calls on the app container's
 * library repository, source registry and playback connection. Library data comes from repository
 * flows that are mapped to models and shared through stateIn. Search, playback tracking and lyrics
 * run as three collectors started in init. Recommendations, browse pages and play requests run as
 * one-off coroutines in viewModelScope, and each one writes its own MutableStateFlow. Every
 * network call is wrapped in runCatching, so a failure becomes a message in the state instead of
 * an exception.
 */
package com.daltelix.minimalmusic.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.daltelix.minimalmusic.MinimalMusicApplication
import com.daltelix.minimalmusic.data.local.AlbumEntity
import com.daltelix.minimalmusic.data.local.ArtistEntity
import com.daltelix.minimalmusic.data.local.PlaylistEntity
import com.daltelix.minimalmusic.data.local.TrackEntity
import com.daltelix.minimalmusic.model.MusicAlbum
import com.daltelix.minimalmusic.model.MusicArtist
import com.daltelix.minimalmusic.model.MusicPlaylist
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.model.SearchType
import com.daltelix.minimalmusic.playback.PlaybackMode
import com.daltelix.minimalmusic.source.NetworkRecommendationEngine
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * Each mapper copies fields one to one. PlaylistEntity is the only one that changes a value: a
 * null source id becomes an empty string.
 */
internal fun TrackEntity.toModel() = MusicTrack(
    id = id,
    title = title,
    artists = artists,
    albumId = albumId,
    albumTitle = albumTitle,
    durationMs = durationMs,
    artworkUri = artworkUri,
    sourceId = sourceId,
    sourceTrackId = sourceTrackId,
    localUri = localUri
)

internal fun ArtistEntity.toModel() = MusicArtist(
    id = id,
    name = name,
    artworkUri = artworkUri,
    sourceId = sourceId,
    sourceArtistId = sourceArtistId
)

internal fun AlbumEntity.toModel() = MusicAlbum(
    id = id,
    title = title,
    artists = artists,
    artworkUri = artworkUri,
    year = year,
    sourceId = sourceId,
    sourceAlbumId = sourceAlbumId
)

internal fun PlaylistEntity.toModel() = MusicPlaylist(
    id = id,
    name = name,
    description = description,
    artworkUri = artworkUri,
    sourceId = sourceId ?: "",
    sourcePlaylistId = sourcePlaylistId ?: ""
)

/**
 * Screen state for library, search, recommendations, browsing, lyrics and playback, with each
 * failure reported through a message field rather than thrown to the UI.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class MainViewModel(application: Application) : AndroidViewModel(application) {
    // The cast throws ClassCastException if the Application instance is not a
    // MinimalMusicApplication.
    internal val container = (application as MinimalMusicApplication).container.value
    // query and selectedType feed the debounced search pipeline, while mutableSearchState mirrors
    // them at once for display.
    private val query = MutableStateFlow("")
    private val selectedType = MutableStateFlow(SearchType.ALL)
    private val mutableSearchState = MutableStateFlow(SearchUiState())
    private val recommendationEngine = NetworkRecommendationEngine(
        sourceRegistry = container.sourceRegistry,
        bundledFallbackTracks = container.bundledRecommendationTracks
    )
    // Grows only on manual refreshes, so the call from init passes 0 and the first manual refresh
    // passes 1.
    private var recommendationRefreshRound = 0

    val searchState: StateFlow<SearchUiState> = mutableSearchState
    // Each library flow stays active for 5 seconds after its last subscriber leaves and starts as
    // an empty list until the repository emits.
    val favoriteTracks = TrackListMapFlow(container.libraryRepository.favoriteTracks)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val favoriteArtists = ArtistListFlow(container.libraryRepository.favoriteArtists)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val favoriteAlbums = AlbumListMapFlow(container.libraryRepository.favoriteAlbums)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val favoritePlaylists = PlaylistListMapFlow(container.libraryRepository.favoritePlaylists)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val playlists = container.libraryRepository.playlists
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val selectedPlaylist = MutableStateFlow<PlaylistEntity?>(null)

    // transformLatest cancels work for the previously selected playlist as soon as the selection
    // changes.
    @OptIn(ExperimentalCoroutinesApi::class)
    val selectedPlaylistTracks = TrackListMapFlow(
        selectedPlaylist.transformLatest(PlaylistTracksTransform(this)::invoke)
    )
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val currentTrack = MutableStateFlow<MusicTrack?>(null)
    internal val currentQueue = MutableStateFlow<List<MusicTrack>>(emptyList())
    val resolvingTrackId = MutableStateFlow<String?>(null)
    val playRequestErrorMessage = MutableStateFlow<String?>(null)

    val playerState = container.playbackConnection.state

    val lyricsState = MutableStateFlow(LyricsUiState())
    val browseState = MutableStateFlow(BrowseUiState())
    val recommendationState = MutableStateFlow(RecommendationUiState())

    // The first recommendation load starts during construction, before any screen collects state.
    init {
        refreshRecommendations()
        viewModelScope.launch {
            // A query or type change waits 300 ms without further changes, and a pair equal to the
            // last one sent is dropped. Typing "ab" then deleting back to "a" within the window
            // therefore sends nothing new.
            combine(query, selectedType, SearchQueryPairer()::invoke)
                .debounce(300)
                .distinctUntilChanged()
                .collect(SearchCollector(this@MainViewModel))
        }
        viewModelScope.launch {
            // Only a change of track id passes, so progress updates for the same track are
            // ignored, and two nulls count as equal.
            PlayerTrackMapFlow(playerState)
                .distinctUntilChanged { old, new -> old?.id == new?.id }
                .collect(PlaybackTrackCollector(this@MainViewModel))
        }
        viewModelScope.launch {
            // collectLatest cancels the handler for the previous track when another id arrives, so
            // a slow result for an old track is dropped.
            currentTrack
                .filterNotNull()
                .distinctUntilChanged { old, new -> old.id == new.id }
                .collectLatest(LyricsLoader(this@MainViewModel)::invoke)
        }
    }

    // The displayed query changes at once, while the search itself waits for the debounced
    // pipeline.
    fun updateQuery(value: String) {
        query.value = value
        mutableSearchState.value = mutableSearchState.value.copy(query = value)
    }

    fun selectType(value: SearchType) {
        selectedType.value = value
        mutableSearchState.value = mutableSearchState.value.copy(selectedType = value)
    }

    // Calls search directly, skipping debounce and distinctUntilChanged, so the same query can run
    // again after a failure.
    fun retrySearch() {
        viewModelScope.launch {
            search(query.value, selectedType.value)
        }
    }

    // isLoading is set before the coroutine starts so the UI shows loading at once. Both outcomes
    // build a fresh state whose isLoading defaults to false.
    fun refreshRecommendations(manual: Boolean = false) {
        if (manual) recommendationRefreshRound += 1
        recommendationState.value = recommendationState.value.copy(isLoading = true, message = null)
        viewModelScope.launch {
            runCatching {
                recommendationEngine.load(refreshRound = recommendationRefreshRound)
            }.onSuccess { snapshot ->
                recommendationState.value = RecommendationUiState(
                    tracks = snapshot.tracks,
                    message = when {
                        snapshot.tracks.isEmpty() -> "热门推荐暂时无法加载，请稍后刷新"
                        snapshot.usedBundledFallback -> "网络推荐暂时波动，已显示内置推荐"
                        snapshot.usedSearchFallback -> "热歌榜暂时不可用，已切换热门搜索推荐"
                        snapshot.failedQueryCount > 0 -> "部分推荐来源响应失败，已显示其余可用歌曲"
                        else -> null
                    }
                )
            }.onFailure {
                recommendationState.value = RecommendationUiState(message = "热门推荐暂时无法加载，请稍后刷新")
            }
        }
    }

    // Runs as a coroutine so play can suspend. resolvingTrackId marks the track being requested
    // and is cleared whether playback succeeds or fails.
    fun play(track: MusicTrack, queue: List<MusicTrack> = listOf(track)) {
        viewModelScope.launch {
            resolvingTrackId.value = track.id
            playRequestErrorMessage.value = null
            container.playbackConnection.clearError()
            // Drops later duplicates by id and keeps the first one, so [a, b, a] becomes [a, b].
            // An empty queue falls back to the track alone. The local name shadows the property,
            // hence the qualified assignment.
            val currentQueue = queue.distinctBy { it.id }.ifEmpty { listOf(track) }
            this@MainViewModel.currentQueue.value = currentQueue
            runCatching {
                container.playbackConnection.play(track, currentQueue)
            }.onSuccess {
                // currentTrack is updated only after the connection accepts the request, which
                // also feeds the lyrics collector.
                currentTrack.value = track
            }.onFailure {
                playRequestErrorMessage.value = it.message ?: "暂时无法播放这首歌曲"
            }
            resolvingTrackId.value = null
        }
    }

    fun togglePlayPause() {
        viewModelScope.launch { container.playbackConnection.togglePlayPause() }
    }

    fun playNext() {
        viewModelScope.launch { container.playbackConnection.playNext() }
    }

    fun playPrevious() {
        viewModelScope.launch { container.playbackConnection.playPrevious() }
    }

    fun seekTo(positionMs: Long) {
        viewModelScope.launch { container.playbackConnection.seekTo(positionMs) }
    }

    fun setVolume(volume: Float) {
        viewModelScope.launch { container.playbackConnection.setVolume(volume) }
    }

    fun setPlaybackMode(mode: PlaybackMode) {
        viewModelScope.launch { container.playbackConnection.setPlaybackMode(mode) }
    }

    fun openArtist(artist: MusicArtist) {
        loadBrowse(BrowseTarget.Artist(artist))
    }

    fun openAlbum(album: MusicAlbum) {
        loadBrowse(BrowseTarget.Album(album))
    }

    fun closeBrowse() {
        browseState.value = BrowseUiState()
    }

    fun favorite(track: MusicTrack) {
        viewModelScope.launch { container.libraryRepository.setTrackFavorite(track, true) }
    }

    fun removeFavorite(track: MusicTrack) {
        viewModelScope.launch { container.libraryRepository.setTrackFavorite(track, false) }
    }

    fun favoriteArtist(artist: MusicArtist) {
        viewModelScope.launch { container.libraryRepository.setArtistFavorite(artist, true) }
    }

    fun removeFavoriteArtist(artist: MusicArtist) {
        viewModelScope.launch { container.libraryRepository.setArtistFavorite(artist, false) }
    }

    fun favoriteAlbum(album: MusicAlbum) {
        viewModelScope.launch { container.libraryRepository.setAlbumFavorite(album, true) }
    }

    fun removeFavoriteAlbum(album: MusicAlbum) {
        viewModelScope.launch { container.libraryRepository.setAlbumFavorite(album, false) }
    }

    fun favoritePlaylist(playlist: MusicPlaylist) {
        viewModelScope.launch { container.libraryRepository.setPlaylistFavorite(playlist, true) }
    }

    fun removeFavoritePlaylist(playlist: MusicPlaylist) {
        viewModelScope.launch { container.libraryRepository.setPlaylistFavorite(playlist, false) }
    }

    fun createPlaylist(name: String) {
        viewModelScope.launch { container.libraryRepository.createPlaylist(name) }
    }

    fun addToPlaylist(playlistId: String, track: MusicTrack) {
        viewModelScope.launch { container.libraryRepository.addTrackToPlaylist(playlistId, track) }
    }

    fun selectPlaylist(playlist: PlaylistEntity?) {
        selectedPlaylist.value = playlist
    }

    // The id is read before launching, so changing the selection afterwards does not redirect the
    // removal. With nothing selected the call does nothing.
    fun removeFromSelectedPlaylist(track: MusicTrack) {
        val playlistId = selectedPlaylist.value?.id ?: return
        viewModelScope.launch {
            container.libraryRepository.removeTrackFromPlaylist(playlistId, track.id)
        }
    }

    // A blank query such as "  " resets the state to only query and type, which clears old results
    // and errors without a network call.
    internal suspend fun search(value: String, type: SearchType) {
        if (value.isBlank()) {
            mutableSearchState.value = SearchUiState(query = value, selectedType = type)
            return
        }
        // copy keeps the previous results visible while the new search loads.
        mutableSearchState.value = mutableSearchState.value.copy(
            query = value,
            selectedType = type,
            isLoading = true,
            errorMessage = null
        )
        runCatching {
            container.sourceRegistry.searchOnline(value, setOf(type))
        }.onSuccess { page ->
            mutableSearchState.value = mutableSearchState.value.copy(
                isLoading = false,
                results = page
            )
        }.onFailure { throwable ->
            mutableSearchState.value = mutableSearchState.value.copy(
                isLoading = false,
                errorMessage = throwable.message ?: "搜索失败，请稍后重试"
            )
        }
    }

    internal suspend fun loadLyrics(track: MusicTrack) {
        lyricsState.value = LyricsUiState(trackId = track.id, isLoading = true)
        runCatching {
            // If the registry has no source for the track's sourceId, the safe call yields null,
            // which is shown the same way as a track without lyrics.
            container.sourceRegistry.source(track.sourceId)?.lyrics(track)
        }.onSuccess { lyrics ->
            lyricsState.value = LyricsUiState(
                trackId = track.id,
                lyrics = lyrics,
                message = if (lyrics == null) "暂无歌词" else null
            )
        }.onFailure {
            lyricsState.value = LyricsUiState(trackId = track.id, message = "歌词暂时无法加载")
        }
    }

    // Browsing runs a track search on the target's title and then filters the results locally.
    // Each new target replaces the whole browse state.
    private fun loadBrowse(target: BrowseTarget) {
        browseState.value = BrowseUiState(target = target, isLoading = true)
        viewModelScope.launch {
            runCatching {
                val page = container.sourceRegistry.searchOnline(target.title, setOf(SearchType.TRACK))
                when (target) {
                    is BrowseTarget.Artist -> {
                        // An artist match is a substring match in either direction on each
                        // "/"-separated credit. For example, "Jay Chou" becomes "jaychou" and
                        // matches the credit "Jay Chou/Other" through its first part.
                        val name = target.artist.name.normalizeName()
                        page.tracks.filter { track ->
                            track.artists.split("/").any { part ->
                                val normalized = part.normalizeName()
                                normalized.contains(name) || name.contains(normalized)
                            }
                        }
                    }

                    is BrowseTarget.Album -> {
                        // An album needs an exact match after normalization, so "Hello, World" and
                        // "hello world" both become "helloworld".
                        val title = target.album.title.normalizeName()
                        page.tracks.filter { track ->
                            (track.albumTitle ?: "").normalizeName() == title
                        }
                    }
                }
            }.onSuccess { tracks ->
                browseState.value = BrowseUiState(
                    target = target,
                    tracks = tracks,
                    message = if (tracks.isEmpty()) "暂时没有找到相关歌曲" else null
                )
            }.onFailure {
                browseState.value = BrowseUiState(target = target, message = "详情加载失败，请稍后重试")
            }
        }
    }

    // Lowercases the text and keeps only letters and digits, so "AC/DC" becomes "acdc". CJK
    // characters count as letters and stay.
    private fun String.normalizeName(): String {
        return lowercase().filter { it.isLetterOrDigit() }
    }
}
