/*
 * Holds the music screen's state as state flows and fills them from the repository through
 * coroutines launched in viewModelScope. Search, suggestions, detail loading and refresh each keep
 * one Job, and that Job is cancelled before a new one is launched, so only the latest request
 * keeps writing state. Detail navigation uses an ArrayDeque as a back stack: openDetail pushes the
 * current target, and goBack pops a target and reopens it without pushing. Lyrics loading and
 * search check that their song or query is still current before writing, and they rethrow
 * CancellationException.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.daltelix.minimalmusic.MinimalMusicApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap

class MusicViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast throws ClassCastException if the Application is not a MinimalMusicApplication.
     */
    val repository = (application as MinimalMusicApplication).container.value

    val searchQuery = MutableStateFlow("")
    val searchType = MutableStateFlow(SearchType.ALL)
    val totalCount = MutableStateFlow(0L)

    val searchState = MutableStateFlow(SearchState())

    /**
     * Holds one prefetch job per key; prefetchLyrics uses it to skip keys whose job is still
     * active.
     */
    val lyricsJobs = ConcurrentHashMap<String, Job>()
    var searchJob: Job? = null
    var suggestJob: Job? = null
    var detailJob: Job? = null
    var epochDay: Long = LocalDate.now().toEpochDay()
    /**
     * Only openDetail adds targets, at the end, and only goBack removes them, from the end, so it
     * works as a stack.
     */
    val backStack = ArrayDeque<DetailTarget>()

    val selectedSong = MutableStateFlow<DetailTarget?>(null)

    val suggestState = MutableStateFlow(SuggestState())

    val searchUiState: StateFlow<SearchState> = searchState

    /**
     * The four library flows share one helper and differ only by index 0 to 3; each starts as an
     * empty list until data arrives.
     */
    val searchStateFlow = LibraryFlow(repository.playerController.searchEntries, 0)
        .stateIn(viewModelScope, defaultSharingStarted(), emptyList())
    val favoritesFlow = LibraryFlow(repository.playerController.favorites, 1)
        .stateIn(viewModelScope, defaultSharingStarted(), emptyList())
    val recentsFlow = LibraryFlow(repository.playerController.recents, 2)
        .stateIn(viewModelScope, defaultSharingStarted(), emptyList())
    val albumsFlow = LibraryFlow(repository.playerController.albums, 3)
        .stateIn(viewModelScope, defaultSharingStarted(), emptyList())
    val songsFlow = repository.playerController.songs.stateIn(viewModelScope, defaultSharingStarted(), emptyList())

    val lyricsFlow = MutableStateFlow<String?>(null)
    /**
     * transformLatest cancels the running lookup when lyricsFlow gets a new query, and
     * filterNotNull drops nulls, so the list keeps its last non-null result.
     */
    val lyricsResults = lyricsFlow
        .transformLatest { query -> emitLyricsResults(this, this@MusicViewModel, query) }
        .filterNotNull()
        .stateIn(viewModelScope, defaultSharingStarted(), emptyList())
    val currentSong = MutableStateFlow<Song?>(null)
    val playMode = MutableStateFlow(emptyList<Song>())
    val errorMessage = MutableStateFlow<String?>(null)
    val pendingDownload = MutableStateFlow<String?>(null)
    val historyFlow = repository.history.entries
    val lyricsLoadState = MutableStateFlow(LyricsState())
    val songDetailState = MutableStateFlow(SongDetailState())
    val downloadState = MutableStateFlow(DownloadState())

    /**
     * refresh(false) starts the first load; the four collectors use the same indices 0 to 3.
     */
    init {
        refresh(false)
        viewModelScope.launch { collectFlow(this@MusicViewModel, 0) }
        viewModelScope.launch { collectFlow(this@MusicViewModel, 1) }
        viewModelScope.launch { collectFlow(this@MusicViewModel, 2) }
        viewModelScope.launch { collectFlow(this@MusicViewModel, 3) }
    }

    fun selectSong(song: Song) {
        viewModelScope.launch { playSong(this@MusicViewModel, song, 0) }
    }

    fun handleAction(action: ComposeFunction1) {
        viewModelScope.launch { runAction(this@MusicViewModel, action, 17) }
    }

    fun goBack() {
        // The running load is cancelled first so that it cannot overwrite the target being
        // restored.
        detailJob?.cancel()
        val previousDetail = backStack.pollLast()
        if (previousDetail != null) {
            // Passing false reopens the target without pushing it back onto the stack.
            openDetail(previousDetail, false)
            return
        }
        // When the stack is empty, the detail state is reset to its default.
        songDetailState.value = SongDetailState()
    }

    fun openDetail(detail: DetailTarget, pushHistory: Boolean) {
        if (pushHistory) {
            val currentDetail = songDetailState.value.target
            // A target equal to the current one is not pushed; opening A and then A again leaves
            // the stack unchanged.
            if (currentDetail != null && currentDetail != detail) {
                backStack.addLast(currentDetail)
            }
        }
        detailJob?.cancel()
        // The target is published with null data first, and loadDetail fills it in later.
        songDetailState.value = SongDetailState(detail, null)
        detailJob = viewModelScope.launch { loadDetail(detail, this@MusicViewModel, 7) }
    }

    suspend fun loadLyrics(song: Song) {
        lyricsLoadState.value = LyricsState(song.id, null)
        val result = runCatching { repository.api.fetchLyrics(song) }
        if (result.isSuccess) {
            val value = result.getOrNull()
            // The song may have changed while the lyrics were loading.
            if (currentSong.value?.id != song.id) return
            // A successful fetch that returns null lyrics is stored as an error message.
            lyricsLoadState.value = LyricsState(
                song = song.id,
                lyrics = value,
                error = if (value != null) null else "暂无歌词"
            )
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            // Cancellation is rethrown so that the cancelled coroutine stops instead of reporting
            // an error.
            if (exception is CancellationException) throw exception
            if (currentSong.value?.id == song.id) {
                lyricsLoadState.value = LyricsState(
                    song = song.id,
                    error = "歌词暂时无法加载"
                )
            }
        }
    }

    fun fetchSuggestions(query: String) {
        suggestJob?.cancel()
        // Old suggestions are cleared to null for the new query before the new job starts.
        suggestState.value = SuggestState(query, null)
        suggestJob = viewModelScope.launch { LoadRecommendedSongCoroutine(this@MusicViewModel, query) }
    }

    fun playFromList(song: Song, songs: List<Song>) {
        viewModelScope.launch { playFromListCoroutine(this@MusicViewModel, song, songs) }
    }

    fun refresh(full: Boolean) {
        searchJob?.cancel()
        epochDay = LocalDate.now().toEpochDay()
        // The day is copied into ep when refresh is called, so the loader keeps that value even if
        // a later refresh changes epochDay.
        val ep = epochDay
        searchJob = viewModelScope.launch { AiSongPlaylistLoader(this@MusicViewModel, ep, full) }
    }

    suspend fun search(query: String, type: SearchType) {
        // A blank query resets the state to defaults with this query and type, and no request is
        // made.
        if (query.isBlank()) {
            searchState.value = SearchState(query, type)
            return
        }
        // copy keeps the previous results visible while isLoading is true.
        searchState.value = searchState.value.copy(query = query, type = type, isLoading = true, error = null)
        try {
            val api = repository.api
            val types = setOf(type)
            // Each batch the flow emits is applied as it arrives.
            flow { emitSearchResults(this, query, api, types) }
                .collect { results -> applySearchResults(this@MusicViewModel, query, type, results) }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Only report the failure while this search is still the active one.
            if (searchQuery.value == query && searchType.value == type) {
                val current = searchState.value
                // When the exception has no message, a fixed error text is used instead.
                searchState.value = current.copy(isLoading = false, error = e.message ?: "搜索失败，请稍后重试")
            }
        }
    }

    fun loadPlaylist(id: Long) {
        viewModelScope.launch { loadPlaylistCoroutine(this@MusicViewModel, id, 0) }
    }

    fun prefetchLyrics(timestamp: Long, key: String, force: Boolean) {
        val exist = lyricsJobs[key]
        // A finished or cancelled job is replaced; force does not bypass this check.
        if (exist != null && exist.isActive) return
        lyricsJobs[key] = viewModelScope.launch(Dispatchers.IO) { prefetchCoroutine(force, this@MusicViewModel, key, timestamp) }
    }
}
