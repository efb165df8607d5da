/*
 * Music catalog source backed by a remote JSON API. Each lookup method passes a coroutine object,
 * built around this source and the item, to Cache.withContext on the IO dispatcher. fetchJson
 * prefixes an endpoint with the host and parses the reply, returning null after a notice when its
 * code is not 200. The static parsers turn reply objects into Song, AlbumItem and ArtistItem,
 * keyed by this source's id, the kind and a numeric id, and reject entries whose id is not all
 * digits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NeteaseCatalogSource implements MatchProvider {

    /**
     * One client shared by fetchJson and by the MusicSearchSource built in downloadTrack.
     */
    public final HttpClient httpClient = new HttpClient(20);

    @Override
    public String getId() {
        // The same string is written as the source of every parsed item and checked in
        // checkEntityId, so changing it breaks matching of stored items.
        return "netease_catalog";
    }

    @Override
    public String getDisplayName() {
        return "\u7f51\u6613\u4e91\u97f3\u4e50"; // 网易云音乐
    }

    @Override
    public Object resolveIds(String query, Set<String> sourceIds, SuspendLambda callback) {
        return Cache.withContext(IoDispatchers.IO, new SongSearchLambda(sourceIds, this, query, null, 4), callback);
    }

    @Override
    public Object fetchPlaylist(TrackEntry playlist, SuspendLambda callback) {
        // ContentFetchCoroutine serves fetchPlaylist, updateTrack and updateAlbum; they differ
        // only in the item and the final constructor argument.
        return Cache.withContext(IoDispatchers.IO, new ContentFetchCoroutine(this, playlist, null, 8), callback);
    }

    @Override
    public Object updateTrack(Song track, ResolveState callback) {
        return Cache.withContext(IoDispatchers.IO, new ContentFetchCoroutine(this, track, null, 7), callback);
    }

    @Override
    public Object updateAlbum(AlbumItem album, SuspendCallback callback) {
        return Cache.withContext(IoDispatchers.IO, new ContentFetchCoroutine(this, album, null, 6), callback);
    }

    @Override
    public Object syncArtist(ArtistItem artist, SuspendCallback callback) {
        return Cache.withContext(IoDispatchers.IO, new ArtistSyncCoroutine(this, artist, null, 0), callback);
    }

    @Override
    public Object syncArtistDetail(ArtistItem artist, SuspendCallback callback) {
        return Cache.withContext(IoDispatchers.IO, new ArtistSyncCoroutine(this, artist, null, 1), callback);
    }

    @Override
    public Object downloadTrack(Song track, SearchOptions preferredQuality, DownloadCallback callback) {
        MusicSearchSource source = new MusicSearchSource(null, this.httpClient, 13);
        // Builds a new MusicSearchSource per call around the shared client and passes it a copy of
        // the track, not the caller's object.
        return source.getTrackUrl(Song.copy(track, null, null, null, 895), preferredQuality, callback);
    }

    public final void checkEntityId(String sourceId, String trackId) {
        // Fails unless the item came from this source and its whole id is one or more digits. For
        // example, "12345" passes, while "12a" or an empty id fails.
        if (!Assertions.equal(sourceId, "netease_catalog") || !Pattern.compile("[0-9]+").matcher(trackId).matches()) {
            ErrorKt.fail("\u8be5\u6761\u76ee\u6ca1\u6709\u53ef\u7528\u7684\u7f51\u6613\u5b9e\u4f53ID\uff0c\u8bf7\u91cd\u65b0\u641c\u7d22");
        }
    }

    public final JSONObject fetchJson(String endpoint) {
        try {
            // The endpoint is appended directly to the host, so it must carry its own leading
            // slash and any query string.
            String url = "https://music.163.com" + endpoint;
            String response = this.httpClient.get(url);
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when code is missing, so a reply without a code also counts as
            // unavailable.
            if (json.optInt("code") != 200) {
                Notifier.show("\u7f51\u6613\u76ee\u5f55\u6682\u4e0d\u53ef\u7528"); // 网易目录暂不可用
                return null;
            }
            return json;
        } catch (Throwable thrown) {
            // Any exception from the request or from parsing reaches the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    public static final Song parseTrack(JSONObject data) {
        try {
            String trackId = data.optString("id");
            // A missing id fails this check, so the track is dropped rather than keyed without an
            // id.
            if (!Pattern.compile("[0-9]+").matcher(trackId).matches()) {
                return null;
            }

            JSONArray artists = data.optJSONArray("ar");
            // Two reply shapes are accepted: short keys ar, al and dt, or long keys artists, album
            // and duration.
            if (artists == null) {
                artists = data.optJSONArray("artists");
            }

            GrowingList artistNames = ArrayUtils.growingList();
            if (artists != null) {
                for (int i = 0, len = artists.length(); i < len; i++) {
                    JSONObject artist = artists.getJSONObject(i);
                    artistNames.add(artist.optString("name"));
                }
            }

            // For example, artists "A" and "B" join to "A / B". No artists gives an empty string,
            // which the blank check below rejects.
            String artistNameStr = ListOps.join(ArrayUtils.freeze(artistNames), " / ", null, null, null, 62);

            JSONObject album = data.optJSONObject("al");
            if (album == null) {
                album = data.optJSONObject("album");
            }

            // dt wins when present, and duration is only the fallback. Zero or a negative value
            // becomes null, meaning unknown length.
            long duration = data.optLong("dt", data.optLong("duration"));
            Long durationMs = (duration > 0) ? duration : null;

            String name = data.optString("name");
            if (StringUtils.isBlank(name) || StringUtils.isBlank(artistNameStr)) return null;

            // 忽略较短内容
            if (durationMs != null && durationMs <= 90000) return null;

            // The cover comes from the album's picUrl and is null when there is no album or the
            // URL cannot be made https.
            return new Song(
                "netease_catalog:track:" + trackId,
                data.optString("name"),
                artistNameStr,
                album != null ? album.optString("id") : null,
                album != null ? album.optString("name") : null,
                durationMs,
                album != null ? normalizeCoverUrl(album.optString("picUrl")) : null,
                "netease_catalog",
                trackId,
                null,
                512
            );
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final AlbumItem parseAlbum(JSONObject data) {
        String albumId = data.optString("id");
        // Unlike parseTrack, a blank name or missing artists does not reject the album.
        if (!Pattern.compile("[0-9]+").matcher(albumId).matches()) return null;

        List<JSONObject> artists = optObjectList(data, "artists");
        List<String> artistNames = new ArrayList<>(CollectionSizes.sizeOf(artists));

        for (JSONObject artist : artists) {
            artistNames.add(artist.optString("name"));
        }

        if (artistNames.isEmpty()) {
            JSONObject artist = data.optJSONObject("artist");
            String artistName = artist != null ? artist.optString("name") : null;
            // artistName is null only when the artist object is missing, since optString returns
            // an empty string for a missing name. Either way, the joined artist text can end up
            // empty.
            artistNames = (artistName != null) ? ArrayUtils.singletonList(artistName) : AiSongs.EMPTY;
        }

        return new AlbumItem(
            "netease_catalog:album:" + albumId,
            data.optString("name"),
            ListOps.join(artistNames, " / ", null, null, null, 62),
            normalizeCoverUrl(data.optString("picUrl")),
            null,
            "netease_catalog",
            albumId
        );
    }

    public static final ArtistItem parseArtist(JSONObject data) {
        String artistId = data.optString("id");
        // Only the id is checked; name and picture are taken as found.
        if (!Pattern.compile("[0-9]+").matcher(artistId).matches()) return null;

        return new ArtistItem(
            "netease_catalog:artist:" + artistId,
            data.optString("name"),
            normalizeCoverUrl(data.optString("picUrl")),
            "netease_catalog",
            artistId
        );
    }

    public static final List<JSONObject> optObjectList(JSONObject data, String key) {
        // A missing or non-array key yields the shared empty list. Array elements that are not
        // objects are skipped.
        JSONArray array = data.optJSONArray(key);
        if (array == null) {
            return AiSongs.EMPTY;
        }

        ArrayList<JSONObject> list = new ArrayList<>();
        for (int i = 0, len = array.length(); i < len; i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(obj);
            }
        }
        return list;
    }

    public static final String normalizeCoverUrl(String url) {
        String normalized = TextUtils.replace(url, "http://", "https://");
        return TextUtils.startsWith(normalized, "https://", false) ? normalized : null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the return type only lets callers write throw rethrow(e) so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }
}
