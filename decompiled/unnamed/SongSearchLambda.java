/*
 * One coroutine body class does five different jobs, and switchIndex picks which one runs. Index 0
 * resolves a playable online address for a song. Index 1 searches the device MediaStore. Index 2
 * launches two child jobs for a gesture scope. Index 3 publishes AI song suggestions into
 * view-model state. Any other index, 4 in practice, searches a remote catalog. h calls p to make a
 * fresh copy bound to the continuation, then runs r on it with the unit value. r does the whole
 * job without suspending and passes every throwable on through sneakyThrow.
 */
package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * arg1 to arg3 hold captured inputs whose real types depend on switchIndex. p casts them back to
 * those types, so a wrong type fails there with ClassCastException rather than inside r.
 */
public final class SongSearchLambda extends s83 implements su0 {
    /**
     * Not final, because for index 2 p fills in the coroutine scope after construction.
     */
    public Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int switchIndex;

    public SongSearchLambda(Object arg1, Object arg2, Object arg3, x30 continuation, int switchIndex) {
        super(2, continuation);
        this.switchIndex = switchIndex;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final Object h(Object obj1, Object obj2) {
        int switchIndex = this.switchIndex;
        nk3 unit = nk3.a;
        h50 coroutineScope = (h50) obj1;
        x30 continuation = (x30) obj2;
        switch (switchIndex) {
            case 0:
                return ((SongSearchLambda) p(continuation, coroutineScope)).r(unit);
            case 1:
                return ((SongSearchLambda) p(continuation, coroutineScope)).r(unit);
            case 2:
                return ((SongSearchLambda) p(continuation, coroutineScope)).r(unit);
            case 3:
                SongSearchLambda lambda = (SongSearchLambda) p(continuation, coroutineScope);
                lambda.r(unit);
                return unit;
            default:
                return ((SongSearchLambda) p(continuation, coroutineScope)).r(unit);
        }
    }

    @Override
    public final x30 p(x30 continuation, Object obj2) {
        int switchIndex = this.switchIndex;
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        switch (switchIndex) {
            case 0:
                return new SongSearchLambda((Song) this.arg1, (MusicSearchSource) arg2, (SearchOptions) arg3, continuation, 0);
            case 1:
                return new SongSearchLambda((Set) this.arg1, (LocalMusicSource) arg2, (String) arg3, continuation, 1);
            case 2:
                SongSearchLambda lambda = new SongSearchLambda((dh2) arg2, (rb3) arg3, continuation);
                lambda.arg1 = obj2;
                return lambda;
            case 3:
                return new SongSearchLambda((MusicViewModel) this.arg1, (String) arg2, (SnapshotResult) arg3, continuation, 3);
            default:
                return new SongSearchLambda((Set) this.arg1, (NeteaseCatalogSource) arg2, (String) arg3, continuation, 4);
        }
    }

    @Override
    public final Object r(Object result) {
        try {
            int switchIndex = this.switchIndex;
            if (switchIndex == 0) {
                ba2.I(result);
                Song song = (Song) this.arg1;
                MusicSearchSource musicSearchSource = (MusicSearchSource) this.arg2;
                SourceConfig sourceConfig = musicSearchSource.source;
                // A song whose source does not match this source's id (compared with u71.l) only
                // produces a message built from the source name, and r returns null.
                if (!u71.l(song.source, musicSearchSource.sourceId)) {
                    ol0.d("歌曲不属于".concat(sourceConfig.name));
                } else {
                    String songSourceId = song.sourceId;
                    SearchOptions searchOptions = (SearchOptions) this.arg3;
                    Long duration = song.duration;
                    HttpClient httpClient = musicSearchSource.httpClient;
                    // Maps the requested option to the br query value. Ordinal 0 asks for "999"
                    // and ordinals 1 and 2 ask for "320". Any other ordinal calls ol0.l and
                    // returns null before any request is sent.
                    int ordinal = searchOptions.ordinal();
                    String requestedBitrate = "999";
                    if (ordinal != 0) {
                        requestedBitrate = "320";
                        if (ordinal != 1 && ordinal != 2) {
                            ol0.l();
                            return null;
                        }
                    }
                    String apiSource = sourceConfig.apiSource;
                    // One synchronous request carries four query pairs: types=url, the configured
                    // API source, the song's id on that source, and the chosen bitrate.
                    String body = httpClient.fetch(MusicSearchSource.buildSearchUrl(new s92[]{new s92("types", "url"), new s92("source", apiSource), new s92("id", songSourceId), new s92("br", requestedBitrate)}));
                    m51 json = LyricsJsonParser.json;
                    String configId = sourceConfig.id;
                    // A null body fails here with NullPointerException before parsing is tried.
                    body.getClass();
                    Object parsed;
                    // A parse failure is wrapped in bp2 instead of being thrown. If cp2.a then
                    // reports a cause, it is rethrown as an IOException that keeps that cause. So
                    // malformed JSON is reported as invalid playback data, not as a raw
                    // JSONException.
                    try {
                        parsed = new JSONObject(body);
                    } catch (Throwable e) {
                        parsed = new bp2(e);
                    }
                    Throwable failure = cp2.a(parsed);
                    if (failure != null) {
                        throw new IOException("在线音源返回了无效的播放数据", failure);
                    }
                    JSONObject response = (JSONObject) parsed;
                    String url = LyricsJsonParser.optNonBlankString(response, "url");
                    if (url != null) {
                        // The address survives only when k63.B accepts it against one of the two
                        // scheme prefixes. Otherwise it becomes null and execution falls through
                        // to the no-playable-address message.
                        if (!k63.B(url, "https://", false) && !k63.B(url, "http://", false)) {
                            url = null;
                        }
                        if (url != null) {
                            // optInt and optLong return 0 for missing keys, so a missing value and
                            // a non-positive value both become null here.
                            int optBitrate = response.optInt("br");
                            Integer bitrate = optBitrate > 0 ? Integer.valueOf(optBitrate) : null;
                            long optSize = response.optLong("size");
                            Long size = optSize > 0L ? Long.valueOf(optSize) : null;
                            // Anything under 1 MiB is treated as a preview clip
                            if (size != null && size < 1048576L) {
                                // An unknown size passes this check. For example, size 900000
                                // stops here with null, while a missing size goes on to format
                                // detection.
                                u90.r("音源疑似仅返回试听片段");
                                return null;
                            }
                            // A malformed address throws URISyntaxException, which reaches the
                            // caller through sneakyThrow. A URI with no path fails the getClass
                            // check just below.
                            String path = new URI(url).getPath();
                            path.getClass();
                            // d63.X takes the part after the last '.', falling back to "". The
                            // result is lowered with Locale.ROOT so matching does not depend on
                            // the device locale. For example, "/a/b.M4A" gives "m4a", which maps
                            // to AAC.
                            String lowerCase = d63.X(path, '.', "").toLowerCase(Locale.ROOT);
                            lowerCase.getClass();
                            // Switching on hashCode and then confirming with equals avoids
                            // treating a hash collision as a match. audioFormat starts as FLAC, so
                            // the "flac" case only needs to break. Every unmatched extension
                            // becomes UNKNOWN.
                            int hashCode = lowerCase.hashCode();
                            AudioFormat audioFormat = AudioFormat.FLAC;
                            switch (hashCode) {
                                case 96323:
                                    if (lowerCase.equals("aac")) {
                                        audioFormat = AudioFormat.AAC;
                                        break;
                                    }
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                                case 106458:
                                    if (lowerCase.equals("m4a")) {
                                        audioFormat = AudioFormat.AAC;
                                        break;
                                    }
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                                case 108272:
                                    if (lowerCase.equals("mp3")) {
                                        audioFormat = AudioFormat.MP3;
                                        break;
                                    }
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                                case 109961:
                                    if (lowerCase.equals("oga")) {
                                        audioFormat = AudioFormat.OGG;
                                        break;
                                    }
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                                case 109967:
                                    if (lowerCase.equals("ogg")) {
                                        audioFormat = AudioFormat.OGG;
                                        break;
                                    }
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                                case 117484:
                                    if (lowerCase.equals("wav")) {
                                        audioFormat = AudioFormat.WAV;
                                        break;
                                    }
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                                case 2996621:
                                    if (lowerCase.equals("alac")) {
                                        audioFormat = AudioFormat.ALAC;
                                        break;
                                    }
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                                case 3145576:
                                    if (lowerCase.equals("flac")) {
                                        break;
                                    }
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                                case 3418175:
                                    if (lowerCase.equals("opus")) {
                                        audioFormat = AudioFormat.OPUS;
                                        break;
                                    }
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                                default:
                                    audioFormat = AudioFormat.UNKNOWN;
                                    break;
                            }
                            // MIME type by format ordinal: FLAC, ALAC, WAV, OPUS, AAC, MP3, OGG, UNKNOWN
                            String mimeType;
                            // The cases depend on AudioFormat's declaration order. Reordering the
                            // enum would silently change which MIME type each format gets. ALAC
                            // and AAC share "audio/mp4", and UNKNOWN gets no MIME type at all.
                            switch (audioFormat.ordinal()) {
                                case 0:
                                    mimeType = "audio/flac";
                                    break;
                                case 1:
                                case 4:
                                    mimeType = "audio/mp4";
                                    break;
                                case 2:
                                    mimeType = "audio/wav";
                                    break;
                                case 3:
                                    mimeType = "audio/opus";
                                    break;
                                case 5:
                                    mimeType = "audio/mpeg";
                                    break;
                                case 6:
                                    mimeType = "audio/ogg";
                                    break;
                                case 7:
                                    mimeType = null;
                                    break;
                                default:
                                    ol0.l();
                                    return null;
                            }
                            // Only FLAC, ALAC and WAV are flagged lossless; every other format,
                            // UNKNOWN included, is not.
                            boolean lossless = qe.e0(new AudioFormat[]{AudioFormat.FLAC, AudioFormat.ALAC, AudioFormat.WAV}).contains(audioFormat);
                            PlaybackSource playbackSource = new PlaybackSource(configId, url, audioFormat, bitrate, size, mimeType, lossless, null, 1072);
                            // The song's duration is handed to the background task together with
                            // the source. The check below looks at the PlaybackSource that task
                            // returns, not the one built above.
                            PlaybackSource playbackSource2 = (PlaybackSource) HttpClient.execute(new BackgroundTask(httpClient, playbackSource, duration));
                            playbackSource2.getClass();
                            // Only accept full lossless audio or MP3 at 320 kbps or more
                            if (!playbackSource2.preview) {
                                int formatOrdinal = playbackSource2.format.ordinal();
                                boolean acceptable;
                                // Ordinals 0 to 2 are FLAC, ALAC and WAV, and they pass only if
                                // the returned source is still marked lossless. MP3 (ordinal 5)
                                // needs a bitrate of at least 320. A null bitrate counts as 0 and
                                // is rejected, so 256 fails while 320 passes. All other formats
                                // are rejected.
                                if (formatOrdinal != 0 && formatOrdinal != 1 && formatOrdinal != 2) {
                                    if (formatOrdinal == 5) {
                                        Integer resolvedBitrate = playbackSource2.bitrate;
                                        acceptable = (resolvedBitrate != null ? resolvedBitrate.intValue() : 0) >= 320;
                                    } else {
                                        acceptable = false;
                                    }
                                } else {
                                    acceptable = playbackSource2.lossless;
                                }
                                if (acceptable) {
                                    return lj3.D(playbackSource2);
                                }
                            }
                            u90.r("该来源未提供无损或完整320kbps音频，请换源");
                            return null;
                        }
                    }
                    // Reached when the response has no address or the scheme check dropped it.
                    u90.r("在线音源没有返回可播放地址");
                }
                return null;
            }
            // Index 1 is handled in the outermost else, index 2 in the middle else, and index 3 in
            // the inner else. Every other index runs the catalog search first.
            if (switchIndex != 1) {
                if (switchIndex != 2) {
                    if (switchIndex != 3) {
                        ba2.I(result);
                        Set set = (Set) this.arg1;
                        // ALL replaces the whole requested set with the four concrete types, so
                        // any other entries in the set are dropped.
                        if (set.contains(SearchType.ALL)) {
                            set = qe.e0(new SearchType[]{SearchType.TRACK, SearchType.ARTIST, SearchType.ALBUM, SearchType.PLAYLIST});
                        }
                        // Starts from an empty result; each successful type then appends its lists
                        // to it.
                        SearchResult searchResult = new SearchResult(null, null, null, null, null, 63);
                        ArrayList failures = new ArrayList<>();
                        NeteaseCatalogSource neteaseCatalogSource = (NeteaseCatalogSource) this.arg2;
                        String keyword = (String) this.arg3;
                        for (SearchType searchType : (Iterable<SearchType>) set) {
                            try {
                                int ordinal = searchType.ordinal();
                                // The type code comes from the SearchType ordinal: 2 gives 100, 3
                                // gives 10, 4 gives 1000, and anything else gives 1.
                                int type = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? 1 : 1000 : 10 : 100;
                                // The keyword is URL-encoded and each request is capped at 30
                                // items. A response without "result" is read as an empty object,
                                // which yields no items but still counts as a success.
                                JSONObject resultObject = neteaseCatalogSource.fetchJson("/api/cloudsearch/pc?s=" + UrlEncoding.encode(keyword) + "&type=" + type + "&limit=30").optJSONObject("result");
                                JSONObject jsonObject = resultObject == null ? new JSONObject() : resultObject;
                                ArrayList tracks = new ArrayList<>();
                                // Items the parser rejects come back as null and are skipped.
                                for (JSONObject item : (Iterable<JSONObject>) NeteaseCatalogSource.optObjectList(jsonObject, "songs")) {
                                    Song parsedSong = NeteaseCatalogSource.parseTrack(item);
                                    if (parsedSong != null) {
                                        tracks.add(parsedSong);
                                    }
                                }
                                // Every response is scanned for all four kinds, whatever type was
                                // asked for. The new items are appended through rv.k0 after those
                                // from earlier types.
                                List songs = rv.k0(searchResult.songs, tracks);
                                ArrayList artistItems = new ArrayList<>();
                                for (JSONObject item : (Iterable<JSONObject>) NeteaseCatalogSource.optObjectList(jsonObject, "artists")) {
                                    ArtistItem artistItem = NeteaseCatalogSource.parseArtist(item);
                                    if (artistItem != null) {
                                        artistItems.add(artistItem);
                                    }
                                }
                                List artists = rv.k0(searchResult.artists, artistItems);
                                ArrayList albumItems = new ArrayList<>();
                                for (JSONObject item : (Iterable<JSONObject>) NeteaseCatalogSource.optObjectList(jsonObject, "albums")) {
                                    AlbumItem albumItem = NeteaseCatalogSource.parseAlbum(item);
                                    if (albumItem != null) {
                                        albumItems.add(albumItem);
                                    }
                                }
                                List albums = rv.k0(searchResult.albums, albumItems);
                                ArrayList playlistItems = new ArrayList<>();
                                for (JSONObject item : (Iterable<JSONObject>) NeteaseCatalogSource.optObjectList(jsonObject, "playlists")) {
                                    // optString returns "" when id is missing, and "" fails the
                                    // digits-only pattern, so such playlists are skipped along
                                    // with any non-numeric id.
                                    String playlistId = item.optString("id");
                                    playlistId.getClass();
                                    if (!Pattern.compile("[0-9]+").matcher(playlistId).matches()) {
                                        playlistId = null;
                                    }
                                    TrackEntry trackEntry;
                                    if (playlistId == null) {
                                        trackEntry = null;
                                    } else {
                                        String name = item.optString("name");
                                        JSONObject creator = item.optJSONObject("creator");
                                        String creatorName = creator != null ? creator.optString("nickname") : null;
                                        String coverUrl = NeteaseCatalogSource.normalizeCoverUrl(item.optString("coverImgUrl"));
                                        // A missing trackCount is stored as 0, not null.
                                        Integer trackCount = Integer.valueOf(item.optInt("trackCount"));
                                        trackEntry = new TrackEntry("netease_catalog:playlist:" + playlistId, name, creatorName, coverUrl, trackCount, "netease_catalog", playlistId);
                                    }
                                    if (trackEntry != null) {
                                        playlistItems.add(trackEntry);
                                    }
                                }
                                List playlists = rv.k0(searchResult.playlists, playlistItems);
                                searchResult = SearchResult.copy(searchResult, songs, artists, albums, playlists, null, 48);
                            } catch (CancellationException e) {
                                throw e;
                            } catch (Exception unused) {
                                failures.add("网易" + searchType.name() + "搜索暂不可用");
                            }
                        }
                        // If only some types failed, the partial result is returned with the
                        // failure messages; for example, 1 failure out of 4 types still returns
                        // results. If every type failed, or the set was empty so both counts are
                        // 0, the method reports through u90.r and returns null.
                        if (failures.size() != set.size()) {
                            return SearchResult.copy(searchResult, null, null, null, null, failures, 31);
                        }
                        u90.r("网易搜索暂不可用");
                        return null;
                    } else {
                        ba2.I(result);
                        h53 suggestState = ((MusicViewModel) this.arg1).suggestState;
                        // requestKey identifies the request this snapshot was loaded for.
                        String currentKey = ((AiSongsState) suggestState.getValue()).key;
                        String requestKey = (String) this.arg2;
                        // Only fill in results for the request that is still current and still empty
                        if (u71.l(currentKey, requestKey) && ((AiSongsState) suggestState.getValue()).songs.isEmpty()) {
                            List items = ((SnapshotResult) this.arg3).items;
                            String message = items.isEmpty() ? "暂未找到曲名明确标注AI的歌曲，可点换一批重试或选择其他场景" : "来源曲名明确标注AI · 播放需联网核验";
                            AiSongsState newState = new AiSongsState(requestKey, items, message, 6);
                            suggestState.i(null, newState);
                        }
                        return nk3.a;
                    }
                } else {
                    ba2.I(result);
                    // The scope here is the one p stored in arg1 for this index.
                    h50 coroutineScope = (h50) this.arg1;
                    dh2 gestureScope = (dh2) this.arg2;
                    rb3 observer = (rb3) this.arg3;
                    n40 firstJob = new n40(gestureScope, observer, null, 1);
                    k50 start = k50.UNDISPATCHED;
                    // Both children use k50.UNDISPATCHED and are launched in order, variant 1 then
                    // variant 2. Only the second job is returned to the caller; the first is not
                    // kept.
                    wg.K(coroutineScope, null, start, firstJob, 1);
                    return wg.K(coroutineScope, null, start, new n40(gestureScope, observer, null, 2), 1);
                }
            } else {
                ba2.I(result);
                Set types = (Set) this.arg1;
                // ALL turns on every category below without expanding the set.
                boolean includeAll = types.contains(SearchType.ALL);
                LocalMusicSource localMusicSource = (LocalMusicSource) this.arg2;
                String query = (String) this.arg3;
                Uri albumArtUri = LocalMusicSource.albumArtUri;
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // Escape LIKE wildcards so the query is matched literally
                String pattern = qr1.k("%", k63.y(k63.y(k63.y(d63.b0(query).toString(), "\\", "\\\\"), "%", "\\%"), "_", "\\_"), "%");
                hg1 found = lj3.u();
                // The same pattern is bound three times, once each for title, artist and album.
                // Rows must have is_music set and come back sorted by title without regard to
                // case. A null cursor gives no tracks, so every category is empty.
                Cursor cursor = localMusicSource.context.getContentResolver().query(uri, new String[]{"_id", "title", "artist", "album_id", "album", "duration"}, "is_music != 0 AND (\n    title LIKE ? ESCAPE '\\' OR\n    artist LIKE ? ESCAPE '\\' OR\n    album LIKE ? ESCAPE '\\'\n)", new String[]{pattern, pattern, pattern}, "title COLLATE NOCASE ASC");
                if (cursor != null) {
                    try {
                        // A missing column throws IllegalArgumentException, which goes through the
                        // cleanup path below and then on to the caller.
                        int idColumn = cursor.getColumnIndexOrThrow("_id");
                        int titleColumn = cursor.getColumnIndexOrThrow("title");
                        int artistColumn = cursor.getColumnIndexOrThrow("artist");
                        int albumIdColumn = cursor.getColumnIndexOrThrow("album_id");
                        int albumColumn = cursor.getColumnIndexOrThrow("album");
                        int durationColumn = cursor.getColumnIndexOrThrow("duration");
                        // Stops once found.a() reaches 200, so at most 200 tracks are collected.
                        while (cursor.moveToNext() && found.a() < 200) {
                            long id = cursor.getLong(idColumn);
                            long albumId = cursor.getLong(albumIdColumn);
                            String contentUri = ContentUris.withAppendedId(uri, id).toString();
                            contentUri.getClass();
                            // The artwork address is built from the album id alone, without
                            // checking that artwork exists.
                            String artworkUri = ContentUris.withAppendedId(albumArtUri, albumId).toString();
                            artworkUri.getClass();
                            String title = cursor.getString(titleColumn);
                            // A null title becomes "", and a title d63.M rejects as blank gets a
                            // fixed placeholder. The artist field just below follows the same
                            // rule.
                            if (title == null) {
                                title = "";
                            }
                            if (d63.M(title)) {
                                title = "未知歌曲";
                            }
                            String artist = cursor.getString(artistColumn);
                            if (artist == null) {
                                artist = "";
                            }
                            if (d63.M(artist)) {
                                artist = "未知歌手";
                            }
                            String album = cursor.getString(albumColumn);
                            long durationValue = cursor.getLong(durationColumn);
                            // A zero or negative duration is stored as null.
                            Long duration = durationValue > 0L ? Long.valueOf(durationValue) : null;
                            // Ids take the form "local:track:<row id>". The album id is stored as
                            // text, and the content address is kept for playback.
                            found.add(new Song("local:track:" + id, title, artist, String.valueOf(albumId), album, duration, artworkUri, "local", String.valueOf(id), contentUri));
                        }
                    } catch (Throwable e) {
                        // When an error escapes, u62.y receives the cursor and that error while
                        // the error keeps propagating. The close call below runs only on the
                        // normal path.
                        try {
                            throw e;
                        } finally {
                            u62.y(cursor, e);
                        }
                    }
                    cursor.close();
                }
                // jk0.i is what gets returned for each category that was not requested.
                List tracks = lj3.p(found);
                List list = jk0.i;
                List list2 = (includeAll || types.contains(SearchType.TRACK)) ? tracks : list;
                List list3;
                // Artists are derived from the matched tracks, even when tracks themselves were
                // not requested.
                if (includeAll || types.contains(SearchType.ARTIST)) {
                    ArrayList artistItems = new ArrayList<>(sv.T(tracks));
                    ListIterator iterator = tracks.listIterator(0);
                    while (iterator.hasNext()) {
                        Song track = (Song) iterator.next();
                        // The id lowercases the artist with Locale.ROOT, so "Foo" and "FOO" both
                        // become "local:artist:foo". Only the first one seen is kept, along with
                        // its spelling.
                        String artistKey = track.artist.toLowerCase(Locale.ROOT);
                        artistItems.add(new ArtistItem("local:artist:".concat(artistKey), track.artist, null, "local", track.artist));
                    }
                    HashSet seen = new HashSet<>();
                    ArrayList distinct = new ArrayList<>();
                    list3 = distinct;
                    int size = artistItems.size();
                    for (int index = 0; index < size; index++) {
                        Object item = artistItems.get(index);
                        // seen.add returns false for an id already present, so the first
                        // occurrence wins and track order is preserved.
                        if (seen.add(((ArtistItem) item).id)) {
                            distinct.add(item);
                        }
                    }
                } else {
                    list3 = list;
                }
                // Albums are also derived from the tracks. The first track seen for each album id
                // supplies the album's artist and artwork, and a blank album name gets a
                // placeholder.
                if (includeAll || types.contains(SearchType.ALBUM)) {
                    ArrayList albumItems = new ArrayList<>();
                    ListIterator iterator = tracks.listIterator(0);
                    while (iterator.hasNext()) {
                        Song track = (Song) iterator.next();
                        String albumId = track.albumId;
                        AlbumItem albumItem;
                        if (albumId == null) {
                            albumItem = null;
                        } else {
                            String albumName = track.album;
                            if (albumName == null) {
                                albumName = "";
                            }
                            if (d63.M(albumName)) {
                                albumName = "未知专辑";
                            }
                            albumItem = new AlbumItem("local:album:".concat(albumId), albumName, track.artist, track.artworkUri, null, "local", albumId);
                        }
                        if (albumItem != null) {
                            albumItems.add(albumItem);
                        }
                    }
                    HashSet seen = new HashSet<>();
                    ArrayList distinct = new ArrayList<>();
                    // list is reused here, so it keeps jk0.i when albums were not requested.
                    list = distinct;
                    int size = albumItems.size();
                    for (int index = 0; index < size; index++) {
                        Object item = albumItems.get(index);
                        if (seen.add(((AlbumItem) item).id)) {
                            distinct.add(item);
                        }
                    }
                }
                // Tracks, artists and albums are filled in; a local search never produces
                // playlists.
                return new SearchResult(list2, list3, list, null, null, 56);
            }
        } catch (Throwable thrown) {
            // Every throwable, checked ones such as IOException and URISyntaxException included,
            // leaves r unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used only by p for index 2. arg1 stays unset until p stores the coroutine scope in it.
     */
    public SongSearchLambda(dh2 gestureScope, rb3 observer, x30 continuation) {
        super(2, continuation);
        this.switchIndex = 2;
        this.arg2 = gestureScope;
        this.arg3 = observer;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // method never returns; the throw at the call site only satisfies the compiler's flow
        // check.
        throw (T) thrown;
    }
}
