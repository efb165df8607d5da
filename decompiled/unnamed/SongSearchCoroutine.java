/*
 * Runs a suspendable body in one of two modes chosen by variant. h builds a fresh instance bound
 * to the coroutine scope through p, then runs that instance's r with the unit value. In variant 0,
 * r launches two child coroutines into the scope: a LaunchBlock over the primary input, then a
 * MultiSuspendBlock over the secondary input. In any other variant, r runs a remote song search
 * through the provider's fetcher and falls back to a second endpoint when the first gives no
 * items. It then turns each valid item into a CatalogTrack, drops short clips and wraps the rest
 * in SearchResults.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SongSearchCoroutine
extends s83
implements su0 {
    /**
     * Set only by p on the new instance it returns. In variant 0, r reads it as the scope that the
     * two children are launched into.
     */
    public Object scope;
    public final Object receiver;
    public final Object argument;
    public final Object options;
    /**
     * 0 means receiver, argument and options hold LaunchHost, PrimaryInput and SecondaryInput. Any
     * other value means they hold QqCatalogProvider, a String query and a Set of search types. The
     * casts in p and r throw ClassCastException if they do not match.
     */
    public final int variant;

    public SongSearchCoroutine(Object receiver, Object argument, Object options, x30 continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.receiver = receiver;
        this.argument = argument;
        this.options = options;
    }

    @Override
    public final Object h(Object object, Object object2) {
        int n = this.variant;
        nk3 unit = nk3.a;
        h50 coroutineScope = (h50) object;
        x30 continuation = (x30) object2;
        // Variant 0 discards the body's result and returns unit. Other variants return r's result:
        // a SearchResults, or null when the fallback endpoint reports a non-zero code.
        switch (n) {
            case 0: {
                ((SongSearchCoroutine) this.p(continuation, coroutineScope)).r(unit);
                return unit;
            }
            default:
                return ((SongSearchCoroutine) this.p(continuation, coroutineScope)).r(unit);
        }
    }

    @Override
    public final x30 p(x30 continuation, Object object) {
        int n = this.variant;
        Object thirdValue = this.options;
        Object secondValue = this.argument;
        Object firstValue = this.receiver;
        switch (n) {
            default: {
                // The copy keeps the same three values and variant, and it gets its own scope, so
                // this instance's fields are left unchanged.
                SongSearchCoroutine songSearchCoroutine = new SongSearchCoroutine((QqCatalogProvider) firstValue, (String) secondValue, (Set) thirdValue, continuation, 1);
                songSearchCoroutine.scope = object;
                return songSearchCoroutine;
            }
            case 0: 
        }
        SongSearchCoroutine songSearchCoroutine = new SongSearchCoroutine((LaunchHost) firstValue, (PrimaryInput) secondValue, (SecondaryInput) thirdValue, continuation, 0);
        songSearchCoroutine.scope = object;
        return songSearchCoroutine;
    }

    @Override
    public final Object r(Object result) {
        try {
            int n = this.variant;
            Object thirdValue = this.options;
            Object secondValue = this.argument;
            Object firstValue = this.receiver;
            switch (n) {
                case 0: {
                    ba2.I(result);
                    h50 coroutineScope = (h50) this.scope;
                    LaunchHost host = (LaunchHost) firstValue;
                    LaunchBlock block = new LaunchBlock(host, (PrimaryInput) secondValue, null, 0);
                    k50 start = k50.UNDISPATCHED;
                    // Both children get the same UNDISPATCHED start value. The LaunchBlock child
                    // is launched before the MultiSuspendBlock child.
                    wg.K(coroutineScope, null, start, block, 1);
                    wg.K(coroutineScope, null, start, new MultiSuspendBlock(host, (SecondaryInput) thirdValue, null, 12), 1);
                    return nk3.a;
                }
                default: {
                    ba2.I(result);
                    WebFetcher fetcher = ((QqCatalogProvider) firstValue).fetcher;
                    String query = (String) secondValue;
                    Object response;
                    // The query is URL-encoded before it goes into the request. Any failure while
                    // fetching or parsing is captured in a bp2 instead of propagating, so it leads
                    // to the fallback below.
                    try {
                        response = new JSONObject(fetcher.fetchText("https://c.y.qq.com/soso/fcgi-bin/client_search_cp?w="
                                + UrlCodec.encode(query) + "&new_json=1&format=json&platform=yqq.json&p=1&n=30"));
                    } catch (Throwable e) {
                        response = new bp2(e);
                    }
                    // A captured failure becomes a null root, which is handled the same way as a
                    // response without data.
                    JSONObject root = (JSONObject) (response instanceof bp2 ? null : response);
                    JSONObject data;
                    JSONObject song;
                    JSONArray items;
                    // Items come from data.song.list. If any level is missing, items stays null.
                    if (root != null && (data = root.optJSONObject("data")) != null
                            && (song = data.optJSONObject("song")) != null) {
                        items = song.optJSONArray("list");
                    } else {
                        items = null;
                    }
                    // Fall back to the suggestion endpoint when the main search yields nothing.
                    if (items == null || items.length() == 0) {
                        // The fallback request has no local catch. Its failures reach the outer
                        // catch and are rethrown unchanged by sneakyThrow.
                        JSONObject fallback = new JSONObject(fetcher.fetchText("https://c.y.qq.com/splcloud/fcgi-bin/smartbox_new.fcg?key="
                                + UrlCodec.encode(query) + "&format=json"));
                        // optInt gives 0 for a missing code, so a response without a code counts
                        // as success.
                        if (fallback.optInt("code") != 0) {
                            UserMessages.show("QQ\u641c\u7d22\u6682\u4e0d\u53ef\u7528");
                            return null;
                        }
                        // The fallback shape keeps its items under data.song.itemlist.
                        JSONObject fallbackData = fallback.optJSONObject("data");
                        if (fallbackData != null) {
                            JSONObject fallbackSong = fallbackData.optJSONObject("song");
                            if (fallbackSong != null) {
                                items = fallbackSong.optJSONArray("itemlist");
                            } else {
                                items = null;
                            }
                        } else {
                            items = null;
                        }
                    }
                    // Only items that pass every check below are added to builder. Null entries
                    // and rejected items are skipped without any message.
                    hg1 builder = lj3.u();
                    if (items != null) {
                        int length = items.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject item = items.optJSONObject(index);
                            if (item != null) {
                                // optString with a default prefers the main-search key and falls
                                // back to the suggestion key, so one loop handles both response
                                // shapes. If both keys are missing, the value is the empty string.
                                String mid = item.optString("mid", item.optString("songmid"));
                                String title = item.optString("name", item.optString("songname"));
                                JSONArray singers = item.optJSONArray("singer");
                                String artist;
                                if (singers != null) {
                                    hg1 singerNames = lj3.u();
                                    int singerCount = singers.length();
                                    for (int singerIndex = 0; singerIndex < singerCount; singerIndex++) {
                                        // getJSONObject throws if a singer entry is not an object,
                                        // and that failure is rethrown through the outer catch.
                                        singerNames.add(singers.getJSONObject(singerIndex).optString("name"));
                                    }
                                    // The singer names are passed to rv.g0 with " / " as the
                                    // separator.
                                    artist = rv.g0(lj3.p(singerNames), " / ", null, null, null, 62);
                                } else {
                                    // When singer is not an array, its plain string value is used
                                    // as the artist.
                                    artist = item.optString("singer");
                                }
                                JSONObject album = item.optJSONObject("album");
                                String albumMid;
                                if (album != null) {
                                    albumMid = album.optString("mid");
                                } else {
                                    albumMid = null;
                                }
                                // The pattern is compiled again for each item. A mid must be
                                // exactly 14 ASCII letters or digits, so an empty mid is rejected.
                                Pattern pattern = Pattern.compile("[a-zA-Z0-9]{14}");
                                if (pattern.matcher(mid).matches()) {
                                    // An item is kept only when d63.M is false for both its title
                                    // and its artist.
                                    if (!d63.M(title)) {
                                        if (!d63.M(artist)) {
                                            String id = "qq_catalog:track:".concat(mid);
                                            String albumName = album != null ? album.optString("name") : null;
                                            // optLong gives 0 when interval is missing. Zero or
                                            // negative values become a null duration. For example,
                                            // 215 becomes 215000 ms.
                                            long interval = item.optLong("interval");
                                            Long seconds = new Long(interval);
                                            if (seconds.longValue() <= 0L) {
                                                seconds = null;
                                            }
                                            Long durationMs;
                                            if (seconds != null) {
                                                long millis = seconds * 1000L;
                                                durationMs = new Long(millis);
                                            } else {
                                                durationMs = null;
                                            }
                                            String coverUrl;
                                            if (albumMid != null) {
                                                String validAlbumMid;
                                                // An album mid that d63.M accepts gives no cover
                                                // URL, which is the same result as having no album.
                                                if (!d63.M(albumMid)) {
                                                    validAlbumMid = albumMid;
                                                } else {
                                                    validAlbumMid = null;
                                                }
                                                if (validAlbumMid != null) {
                                                    // The cover URL is the fixed prefix, then the album
                                                    // mid, then ".jpg".
                                                    coverUrl = StringConcat.concat("https://y.gtimg.cn/music/photo_new/T002R500x500M000",
                                                            validAlbumMid, ".jpg");
                                                } else {
                                                    coverUrl = null;
                                                }
                                            } else {
                                                coverUrl = null;
                                            }
                                            builder.add(new CatalogTrack(id, title, artist, albumMid, albumName, durationMs, coverUrl, "qq_catalog", mid, null, 512));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    hg1 tracks = lj3.p(builder);
                    ArrayList list = new ArrayList<>();
                    List filtered = list;
                    ListIterator iterator = tracks.listIterator(0);
                    while (true) {
                        ry0 cursor = (ry0) iterator;
                        if (!cursor.hasNext()) {
                            break;
                        }
                        Object track = cursor.next();
                        // A null duration passes the filter below, so tracks with a missing or
                        // zero interval are kept. For example, 90000 ms is dropped and 91000 ms is
                        // kept.
                        Long duration = ((CatalogTrack) track).durationMs;
                        // Drop clips of 90 seconds or less.
                        if (duration != null && duration <= 90000L) {
                            continue;
                        }
                        list.add(track);
                    }
                    Set set = (Set) thirdValue;
                    // The search always runs. The filtered tracks are returned only if the set
                    // holds ALL or TRACK; otherwise jk0.i is used in their place.
                    return new SearchResults(!set.contains(SearchType.ALL) && !set.contains(SearchType.TRACK) ? jk0.i : filtered, null, null,
                            null, null, 62);
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions come out unwrapped, even though r declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
