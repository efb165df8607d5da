/*
 * Runs one of eleven suspendable bodies picked by caseId: matching a request against a holder's
 * tracks, swapping a job atomically, asking a view model for suggestions, loading lyrics or
 * playlist tracks from a search source, running a blocking body, fetching album, lyric or playlist
 * data from a catalog source, running a BiFunction on the scope's dispatcher and waiting for it,
 * and checking a playback source's enabled flag. invoke builds a fresh instance through create and
 * starts it with Unit; create hands the new instance the captured argument and a receiver, and
 * invokeSuspend reads both and switches on caseId again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.RandomAccess;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

import sun.misc.Unsafe;

public final class ContentFetchCoroutine extends SuspendLambda implements BiFunction {
    /**
     * Fixed at construction and passed on by create (any id above 9 becomes 10), so invoke, create
     * and invokeSuspend take the same branch for one lambda.
     */
    public final int caseId;
    public final Object argument;
    /**
     * Not final because create assigns it after construction in cases 0, 1, 5, 9 and the default;
     * the other cases get it from the constructor.
     */
    public Object receiver;

    /**
     * Used by create for cases 2 to 4 and 6 to 8, whose receiver must exist before the body runs.
     */
    public ContentFetchCoroutine(Object receiver, Object argument, Continuation continuation, int caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Leaves receiver null; create assigns the invoke input to it right afterwards.
     */
    public ContentFetchCoroutine(Object argument, Continuation continuation, int caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object input, Object completion) {
        int caseId = this.caseId;
        Unit unit = Unit.INSTANCE;
        Continuation continuation = (Continuation) completion;
        switch (caseId) {
            case 0:
                return ((ContentFetchCoroutine) create(continuation, (TrackHolder) input)).invokeSuspend(unit);
            case 1:
                return ((ContentFetchCoroutine) create(continuation, (CoroutineScope) input)).invokeSuspend(unit);
            case 2:
                return ((ContentFetchCoroutine) create(continuation, (CoroutineScope) input)).invokeSuspend(unit);
            case 3:
                return ((ContentFetchCoroutine) create(continuation, (CoroutineScope) input)).invokeSuspend(unit);
            case 4:
                return ((ContentFetchCoroutine) create(continuation, (CoroutineScope) input)).invokeSuspend(unit);
            case 5:
                return ((ContentFetchCoroutine) create(continuation, (CoroutineScope) input)).invokeSuspend(unit);
            case 6:
                return ((ContentFetchCoroutine) create(continuation, (CoroutineScope) input)).invokeSuspend(unit);
            case 7:
                return ((ContentFetchCoroutine) create(continuation, (CoroutineScope) input)).invokeSuspend(unit);
            case 8:
                return ((ContentFetchCoroutine) create(continuation, (CoroutineScope) input)).invokeSuspend(unit);
            case 9:
                return ((ContentFetchCoroutine) create(continuation, (CoroutineScope) input)).invokeSuspend(unit);
            default:
                return ((ContentFetchCoroutine) create(continuation, (PlaybackSource) input)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        int caseId = this.caseId;
        Object argument = this.argument;
        switch (caseId) {
            case 0:
                ContentFetchCoroutine c = new ContentFetchCoroutine((SeedRequest) argument, continuation, 0);
                c.receiver = obj;
                return c;
            case 1:
                ContentFetchCoroutine c2 = new ContentFetchCoroutine((JobHolder) argument, continuation, 1);
                c2.receiver = obj;
                return c2;
            case 2:
                return new ContentFetchCoroutine((MusicViewModel) this.receiver, (ValueWrapper) argument, continuation, 2);
            case 3:
                return new ContentFetchCoroutine((Song) this.receiver, (MusicSearchSource) argument, continuation, 3);
            case 4:
                return new ContentFetchCoroutine((TrackEntry) this.receiver, (MusicSearchSource) argument, continuation, 4);
            case 5:
                ContentFetchCoroutine obj2 = new ContentFetchCoroutine((BlockingBody) argument, continuation, 5);
                obj2.receiver = obj;
                return obj2;
            case 6:
                return new ContentFetchCoroutine((NeteaseCatalogSource) this.receiver, (AlbumItem) argument, continuation, 6);
            case 7:
                return new ContentFetchCoroutine((NeteaseCatalogSource) this.receiver, (Song) argument, continuation, 7);
            case 8:
                return new ContentFetchCoroutine((NeteaseCatalogSource) this.receiver, (TrackEntry) argument, continuation, 8);
            case 9:
                ContentFetchCoroutine c3 = new ContentFetchCoroutine((BiFunction) argument, continuation, 9);
                c3.receiver = obj;
                return c3;
            default:
                ContentFetchCoroutine c4 = new ContentFetchCoroutine((DragSpec) argument, continuation, 10);
                c4.receiver = obj;
                return c4;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int caseId = this.caseId;
            boolean found = true;
            Object argument = this.argument;
            Object receiver = this.receiver;
            switch (caseId) {
                case 0:
                    ResultChecker.throwOnFailure(result);
                    List items = ((TrackHolder) receiver).data.items;
                    // An empty list gives false at once; otherwise the loop stops at the first
                    // song isSameTrack accepts, keeping found true, and running out of songs sets
                    // it false. For items [a, b] where only b matches, two checks run and the
                    // result is true.
                    if (items == null || !items.isEmpty()) {
                        Iterator iterator = items.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                found = false;
                                break;
                            }
                            if (TrackFinder.isSameTrack((SeedRequest) argument, (Song) iterator.next())) {
                                break;
                            }
                        }
                    } else {
                        found = false;
                    }
                    return Boolean.valueOf(found);
                case 1:
                    ResultChecker.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) receiver;
                    JobHolder holder = (JobHolder) argument;
                    // The current job is taken out of the slot before launching, so the new job's
                    // JobCanceller receives the previous job together with the holder.
                    Job old = (Job) holder.job.getAndSet(null);
                    
                    AtomicReference job = holder.job;
                    LaunchedJob newJob = CoroutineBuilders.launchJob(scope, null, null, new JobCanceller(old, holder, null, 13), 3);
                    
                    // The new job is stored only if the slot is still empty; if another job was
                    // stored meanwhile the branch returns false, even though newJob was already
                    // launched. A failed swap that re-reads null tries again.
                    while (!job.compareAndSet(null, newJob)) {
                        Object current = job.get();
                        if (current != null) {
                            return Boolean.FALSE;
                        }
                    }
                    return Boolean.TRUE;
                case 2:
                    ResultChecker.throwOnFailure(result);
                    // The wrapped value is cast to String before it reaches fetchSuggestions, so a
                    // non-String value fails with ClassCastException.
                    Object value = ((ValueWrapper) argument).getValue();
                    ((MusicViewModel) receiver).fetchSuggestions((String) value);
                    return Unit.INSTANCE;
                case 3:
                    ResultChecker.throwOnFailure(result);
                    Song song = (Song) receiver;
                    Object songId = song.sourceId;
                    MusicSearchSource source = (MusicSearchSource) argument;
                    SourceConfig config = source.config;
                    
                    // Only a song whose sourceId equals the source's own id is queried; the
                    // request carries types=lyric, the config id as source and the song id, and
                    // the response text goes to parseLyricsResponse.
                    if (Assertions.areEqual(songId, source.sourceId)) {
                        QueryParam p1 = new QueryParam("types", "lyric");
                        String id = config.id;
                        QueryParam p2 = new QueryParam("source", id);
                        QueryParam p3 = new QueryParam("id", song.id);
                        ClientHandle client = source.httpClient;
                        return LyricsJsonParser.parseLyricsResponse(client.get(MusicSearchSource.buildSearchUrl(new QueryParam[]{p1, p2, p3})));
                    }
                    // A song from another source is reported with the config's name appended to
                    // the message and yields null instead of lyrics.
                    String name = config.name;
                    ErrorKt.report("歌曲不属于".concat(name));
                    return null;
                case 4:
                    ResultChecker.throwOnFailure(result);
                    TrackEntry entry = (TrackEntry) receiver;
                    Object entryId = entry.sourceId;
                    MusicSearchSource source2 = (MusicSearchSource) argument;
                    SourceConfig config2 = source2.config;
                    
                    // Same ownership check as the lyric branch but with types=playlist;
                    // parsePlaylistTracks also receives the config so it can label the parsed
                    // tracks.
                    if (Assertions.areEqual(entryId, source2.sourceId)) {
                        QueryParam p4 = new QueryParam("types", "playlist");
                        String id2 = config2.id;
                        QueryParam p5 = new QueryParam("source", id2);
                        QueryParam p6 = new QueryParam("id", entry.id);
                        ClientHandle client2 = source2.httpClient;
                        return LyricsJsonParser.parsePlaylistTracks(client2.get(MusicSearchSource.buildSearchUrl(new QueryParam[]{p4, p5, p6})), config2);
                    }
                    // An entry from another source is reported with the config's name and gives
                    // null.
                    String name2 = config2.name;
                    ErrorKt.report("歌单不属于".concat(name2));
                    return null;
                case 5:
                    CoroutineScope blockingScope = (CoroutineScope) receiver;
                    ResultChecker.throwOnFailure(result);
                    CoroutineContextKey contextKey = blockingScope.getContext();
                    BlockingBody body = (BlockingBody) argument;
                    try {
                        // Lets the InterruptedException, thrown undeclared by the runtime, be caught below.
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        // The state is registered through runBlockingWith on the scope's context
                        // before the body runs, and state.result keeps what that call returns.
                        BlockingState state = new BlockingState();
                        state.result = CoroutineUtils.runBlockingWith(CoroutineUtils.contextOf(contextKey), true, state);
                        Unsafe unsafe = UnsafeProvider.UNSAFE;
                        long offset = BlockingState.offset;
                        // Reads the int at BlockingState.offset: 0 is confirmed by a
                        // compare-and-swap and read again if it changed meanwhile, 2 and 3 go
                        // straight on to the body, and any other value goes to BlockingState.fail.
                        do {
                            int stateValue = unsafe.getIntVolatile(state, offset);
                            if (stateValue == 0) {
                                if (!unsafe.compareAndSwapInt(state, offset, stateValue, 0)) {
                                    continue;
                                }
                            } else if (stateValue != 2 && stateValue != 3) {
                                BlockingState.fail(stateValue);
                                throw null;
                            }
                            try {
                                return body.run();
                            } finally {
                                state.release();
                            }
                        } 
                        while (true);
                    } catch (InterruptedException e) {
                        // An interrupt while blocked surfaces as CancellationException with the
                        // interrupt kept as its cause, so callers handle it as coroutine
                        // cancellation.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e);
                    }
                case 6:
                    ResultChecker.throwOnFailure(result);
                    NeteaseCatalogSource source3 = (NeteaseCatalogSource) receiver;
                    String albumId = ((AlbumItem) argument).id;
                    // The item's source and id go through checkEntityId before albumId is used to
                    // build a request.
                    source3.checkEntityId(((AlbumItem) argument).sourceId, albumId);
                    
                    JSONObject detail = source3.fetchJson("/api/album/".concat(albumId));
                    JSONObject album = detail.optJSONObject("album");
                    // Songs are read from the nested album object when present, otherwise from the
                    // top level; if that list is empty the top-level songs array is tried again,
                    // so a response that puts songs beside rather than inside album still yields
                    // tracks.
                    List songs = NeteaseCatalogSource.optObjectList(album == null ? detail : album, "songs");
                    
                    if (songs.isEmpty()) {
                        songs = NeteaseCatalogSource.optObjectList(detail, "songs");
                    }
                    
                    ArrayList albumTracks = new ArrayList();
                    Iterator songIterator = songs.iterator();
                    while (songIterator.hasNext()) {
                        // Entries that parseTrack turns into null are dropped; the rest keep
                        // response order.
                        Song parsedSong = NeteaseCatalogSource.parseTrack((JSONObject) songIterator.next());
                        if (parsedSong != null) {
                            albumTracks.add(parsedSong);
                        }
                    }
                    return albumTracks;
                case 7:
                    ResultChecker.throwOnFailure(result);
                    NeteaseCatalogSource source4 = (NeteaseCatalogSource) receiver;
                    // The id is URL-encoded before it goes into the query string.
                    String songId2 = UrlUtils.encode(((Song) argument).id);
                    
                    JSONObject lyricResponse = new JSONObject(source4.httpClient.get("https://music.163.com/api/song/lyric?id=" + songId2 + "&lv=-1&tv=-1"));
                    // Builds a small object with the lrc and tlyric texts under lyric and tlyric
                    // so the same parseLyricsResponse used by the search source can read it; a
                    // missing section is put as null, which org.json treats as removing the key.
                    JSONObject lyrics = new JSONObject();
                    JSONObject lrc = lyricResponse.optJSONObject("lrc");
                    lyrics.put("lyric", lrc != null ? lrc.optString("lyric") : null);
                    JSONObject tlyric = lyricResponse.optJSONObject("tlyric");
                    lyrics.put("tlyric", tlyric != null ? tlyric.optString("lyric") : null);
                    return LyricsJsonParser.parseLyricsResponse(lyrics.toString());
                case 8:
                    ResultChecker.throwOnFailure(result);
                    NeteaseCatalogSource source5 = (NeteaseCatalogSource) receiver;
                    String playlistId = ((TrackEntry) argument).id;
                    // Validates the playlist's source and id before fetching.
                    source5.checkEntityId(((TrackEntry) argument).sourceId, playlistId);
                    
                    JSONObject responseObject = source5.fetchJson("/api/playlist/detail?id=".concat(playlistId));
                    // The playlist object may sit under result or under playlist; with neither,
                    // the user is shown a message and the branch returns null.
                    JSONObject playlist = responseObject.optJSONObject("result");
                    if (playlist == null) {
                        playlist = responseObject.optJSONObject("playlist");
                        if (playlist == null) {
                            Notifier.showMessage("歌单不存在或不可访问");
                            return null;
                        }
                    }
                    
                    // Tracks embedded in the response are parsed first, dropping entries
                    // parseTrack rejects.
                    Iterable trackList = NeteaseCatalogSource.optObjectList(playlist, "tracks");
                    ArrayList tracks = new ArrayList();
                    Iterator trackIterator = trackList.iterator();
                    while (trackIterator.hasNext()) {
                        Song track = NeteaseCatalogSource.parseTrack((JSONObject) trackIterator.next());
                        if (track != null) {
                            tracks.add(track);
                        }
                    }

                    // Collects the id string of each trackIds entry, in playlist order.
                    Iterable trackIds = NeteaseCatalogSource.optObjectList(playlist, "trackIds");
                    ArrayList stringIds = new ArrayList(CollectionSizes.sizeOf(trackIds));
                    Iterator idIterator = trackIds.iterator();
                    while (idIterator.hasNext()) {
                        stringIds.add(((JSONObject) idIterator.next()).optString("id"));
                    }

                    ArrayList digitIds = new ArrayList();
                    Iterator stringIdIterator = stringIds.iterator();
                    while (stringIdIterator.hasNext()) {
                        Object id = stringIdIterator.next();
                        // Only ids made wholly of digits survive, since matches requires the
                        // entire string to fit the pattern.
                        Pattern digitPattern = Pattern.compile("[0-9]+");
                        if (digitPattern.matcher((String) id).matches()) {
                            digitIds.add(id);
                        }
                    }

                    // Duplicates are removed keeping first-seen order, so the final list follows
                    // the playlist's own id order.
                    List distinctIds = ListOps.distinct(new LinkedHashSet(digitIds));
                    // Extra requests run only when there are more distinct ids than embedded
                    // tracks by count; otherwise the embedded tracks are returned as they are.
                    if (!distinctIds.isEmpty() && tracks.size() < distinctIds.size()) {
                        int capacity = MapBuilder.mapCapacity(CollectionSizes.sizeOf(tracks));
                        // Indexes embedded tracks by id with at least 16 buckets; a later track
                        // with the same id replaces an earlier one.
                        LinkedHashMap loadedSongs = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                        Iterator loadedIterator = tracks.iterator();
                        while (loadedIterator.hasNext()) {
                            Object loadedTrack = loadedIterator.next();
                            loadedSongs.put(((Song) loadedTrack).id, loadedTrack);
                        }

                        LinkedHashMap tracksById = new LinkedHashMap(loadedSongs);
                        // Gathers the ids still missing from the map, in playlist order.
                        ArrayList unresolvedIds = new ArrayList();
                        Iterator distinctIterator = distinctIds.iterator();
                        while (distinctIterator.hasNext()) {
                            Object id = distinctIterator.next();
                            if (!tracksById.containsKey((String) id)) {
                                unresolvedIds.add(id);
                            }
                        }

                        // At most the first 1000 missing ids are fetched, in chunks of 80. With
                        // 250 missing ids, size % 80 is 10, so capacity is 250 / 80 + 1 = 4 and
                        // the chunks hold 80, 80, 80 and 10 ids.
                        List limitedIds = ListOps.take(unresolvedIds, 1000);
                        ArrayList chunkedLists;
                        int size;
                        if (limitedIds instanceof RandomAccess) {
                            size = limitedIds.size();
                            chunkedLists = new ArrayList<>(((size % 80) == 0 ? 0 : 1) + (size / 80));
                            for (int j = 0; j >= 0 && j < size; j += 80) {
                                int chunkLength = size - j;
                                if (80 <= chunkLength) {
                                    chunkLength = 80;
                                }
                                ArrayList chunk = new ArrayList(chunkLength);
                                for (int k = 0; k < chunkLength; k++) {
                                    chunk.add(limitedIds.get(k + j));
                                }
                                chunkedLists.add(chunk);
                            }
                        } else {
                            // A list without random access is chunked through ChunkedIteratorFlow
                            // instead; an empty list gives no chunks and so no requests.
                            chunkedLists = new ArrayList<>();
                            Iterator limitedIterator = limitedIds.iterator();
                            Iterator chunkIterator;
                            if (limitedIterator.hasNext()) {
                                chunkIterator = TextRangeUtils.toIterator(new ChunkedIteratorFlow(limitedIterator, null));
                            } else {
                                chunkIterator = EmptyIterator.INSTANCE;
                            }
                            while (chunkIterator.hasNext()) {
                                chunkedLists.add((List) chunkIterator.next());
                            }
                        }

                        size = chunkedLists.size();
                        for (int k = 0; k < size; k++) {
                            List chunkIds = (List) chunkedLists.get(k);
                            // Cancellation is checked before each chunk request, so a cancelled
                            // coroutine stops between chunks instead of fetching them all.
                            CoroutineUtils.ensureActive(this.context);
                            // Each chunk is sent as one bracketed, comma-joined list such as
                            // [1,2,3], URL-encoded as a whole.
                            JSONObject chunkResponse = source5.fetchJson("/api/song/detail/?ids=".concat(UrlUtils.encode(ListOps.joinToString(chunkIds, ",", "[", "]", (CharSequence) null, 56))));
                            Iterable chunkSongs = NeteaseCatalogSource.optObjectList(chunkResponse, "songs");
                            ArrayList parsedChunkTracks = new ArrayList();
                            Iterator chunkSongIterator = chunkSongs.iterator();
                            while (chunkSongIterator.hasNext()) {
                                Song chunkTrack = NeteaseCatalogSource.parseTrack((JSONObject) chunkSongIterator.next());
                                if (chunkTrack != null) {
                                    parsedChunkTracks.add(chunkTrack);
                                }
                            }

                            int chunkTrackSize = parsedChunkTracks.size();
                            // Fetched songs go into the map by id, overwriting any entry with the
                            // same id.
                            for (int i = 0; i < chunkTrackSize; i++) {
                                Song fetchedSong = (Song) parsedChunkTracks.get(i);
                                tracksById.put(fetchedSong.id, fetchedSong);
                            }
                        }

                        // The result follows distinctIds order; ids that still have no song are
                        // left out, and embedded tracks whose ids are not in trackIds do not
                        // appear.
                        ArrayList sortedResults = new ArrayList();
                        Iterator resolvedIterator = distinctIds.iterator();
                        while (resolvedIterator.hasNext()) {
                            Object resolvedSong = tracksById.get((String) resolvedIterator.next());
                            if (resolvedSong != null) {
                                sortedResults.add((Song) resolvedSong);
                            }
                        }

                        return sortedResults;
                    }

                    return tracks;
                case 9:
                    ResultChecker.throwOnFailure(result);
                    CoroutineScope barrierScope = (CoroutineScope) receiver;
                    // The dispatcher is read from the scope's context; the cast requires that
                    // element to be a CoroutineDispatcher.
                    CoroutineElement dispatcherElement = barrierScope.getContext().get(DispatcherKey.KEY);
                    CoroutineDispatcher dispatcher = (CoroutineDispatcher) dispatcherElement;
                    
                    // A fresh, started job carries the task's outcome.
                    JobImpl jobRef = new JobImpl(true);
                    jobRef.start(null);
                    
                    DispatchTask task = new DispatchTask(jobRef, (BiFunction) argument, null, 24);
                    // UNDISPATCHED runs the task at once in the calling thread until it first
                    // suspends, so a task that never suspends leaves the job already complete.
                    CoroutineBuilders.startCoroutine(CoroutineDispatchers.DEFAULT, dispatcher, CoroutineStart.UNDISPATCHED, task);
                    
                    // While the job is still waiting, the branch awaits it on the dispatcher and
                    // returns that result; a job that already finished skips straight to
                    // getResult.
                    while (jobRef.state() instanceof WaitingMarker) {
                        try {
                            // Lets the InterruptedException, thrown undeclared by the runtime, be caught below.
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            AwaitState awaitState = new AwaitState(jobRef, null, 9);
                            return CoroutineUtils.await(dispatcher, awaitState);
                        } catch (InterruptedException e) {
                        }
                    }
                    
                    return jobRef.getResult();
                default:
                    PlaybackSource source6 = (PlaybackSource) receiver;
                    ResultChecker.throwOnFailure(result);
                    // A disabled source claims the spec only when no owner is set yet, so the
                    // first disabled source to run keeps it; an enabled source never touches the
                    // spec.
                    boolean enabled = source6.enabled;
                    if (!enabled) {
                        DragSpec spec = (DragSpec) argument;
                        if (spec.owner == null) {
                            spec.owner = source6;
                        }
                    }
                    return Boolean.valueOf(enabled);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable leaves as-is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
