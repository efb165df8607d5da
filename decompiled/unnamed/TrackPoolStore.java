/*
 * Keeps song recommendation pools, per-pool history and snapshots in one JSONObject that is loaded
 * from and saved to SharedPreferences under "state". collectPool merges stored pool songs with
 * seed songs, pickTracks selects from that pool using the last week's history, addToPool grows a
 * stored pool, and markAttempt records one attempt per pool per day. Every change is saved through
 * persist, which rolls the in-memory state back to the last saved text when saving fails. Songs
 * are identified throughout by normalized title and artist joined with "|".
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackPoolStore {
    public final PreferenceHolder store;
    public final List seedTracks;
    public final List candidates;
    public JSONObject state;
    public String serialized;

    public TrackPoolStore(PreferenceHolder store, List seedTracks, List candidates) {
        this.store = store;
        this.seedTracks = seedTracks;
        this.candidates = candidates;
        Object parsed;
        try {
            String json = ((SharedPreferences) store.preferences).getString("state", null);
            parsed = new JSONObject(json != null ? json : "");
        } catch (Throwable e) {
            parsed = new NullValueStorer(e);
        }
        // Any throwable from reading or parsing is wrapped in NullValueStorer, and when
        // ErrorChecker.errorOf reports it the store starts from an empty JSONObject; serialized
        // keeps the matching text for rollback in persist.
        JSONObject jsonObject = (JSONObject) (ErrorChecker.errorOf(parsed) != null ? new JSONObject() : parsed);
        this.state = jsonObject;
        this.serialized = jsonObject.toString();
    }

    public final synchronized SnapshotResult pickTracks(long day, String poolName, boolean force) {
        try {
            JSONObject history = getJSONObject(state, "history", new JSONObject());
            JSONObject snapshots = getJSONObject(state, "snapshots", new JSONObject());
            JSONObject currentRun = snapshots.optJSONObject(poolName);
            List cachedTracks = MusicJsonUtils.parseTracks(currentRun != null ? currentRun.optJSONArray("tracks") : null);
            // The daily pool reuses the same day's non-empty snapshot unless force is set; other
            // pools always pick again.
            if (poolName.equals("daily") && !force && currentRun != null && currentRun.optLong("day") == day && !cachedTracks.isEmpty()) {
                return new SnapshotResult(cachedTracks, currentRun.optInt("newCount"), day, collectPool(poolName).size());
            }
            JSONObject poolHistory = getJSONObject(history, poolName, new JSONObject());
            // Keys are copied first so entries can be removed while iterating
            Iterable keys = IteratorConversions.toList(IteratorConversions.fromIterator(poolHistory.keys()));
            ArrayList recent = new ArrayList();
            for (String key : (Iterable<String>) keys) {
                long ts = poolHistory.optLong(key);
                // History values hold day * 1000 + round, so dividing by 1000 recovers the day:
                // with day 100, a value of 100002 is kept and one from day 92 is dropped, since
                // only days 93 to 100 survive.
                if (ts / 1000L >= day - 7L && ts / 1000L <= day) {
                    recent.add(new EntryPair(key, Long.valueOf(ts)));
                } else {
                    poolHistory.remove(key);
                }
            }
            Map recentHistory = MapBuilder.toMap(recent);
            // Repeated picks on the same day raise round, which changes the selection seed; a new
            // day starts at round 0.
            int round = (currentRun != null && currentRun.optLong("day") == day) ? currentRun.optInt("round") + 1 : 0;
            ArrayList pool = collectPool(poolName);
            // Daily picks request 40 songs and other pools 12.
            ArrayList chosen = ResultChecker.selectTracks(pool, recentHistory, round * 7919L + 1009L * day + poolName.hashCode(), poolName.equals("daily") ? 40 : 12);
            int newCount = 0;
            for (Object o : chosen) {
                Song song = (Song) o;
                // recentHistory was captured before this pick is recorded, so newCount counts
                // chosen songs absent from the previous week's history.
                if (!recentHistory.containsKey(TextNormalizer.normalizeTitle(song.title) + "|" + TextNormalizer.normalizeArtist(song.artist))) newCount++;
            }
            for (Object o : chosen) {
                Song song = (Song) o;
                // Capping round at 999 keeps it within the lower three digits, so the day can
                // still be recovered by division.
                poolHistory.put(TextNormalizer.normalizeTitle(song.title) + "|" + TextNormalizer.normalizeArtist(song.artist), day * 1000L + Math.min(round, 999));
            }
            snapshots.put(poolName, new JSONObject().put("day", day).put("round", round).put("newCount", newCount).put("tracks", MusicJsonUtils.tracksToJson(chosen)));
            persist();
            return new SnapshotResult(chosen, newCount, day, pool.size());
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final synchronized boolean markAttempt(long day, String poolName) {
        try {
            JSONObject attemptedPool = getJSONObject(state, "attempts", new JSONObject());
            // A missing entry defaults to Long.MIN_VALUE, so a pool with no recorded attempt is
            // marked; a second call for the same day returns false without saving.
            if (attemptedPool.optLong(poolName, Long.MIN_VALUE) == day) return false;
            attemptedPool.put(poolName, day);
            persist();
            return true;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final void persist() throws JSONException {
        try {
            String json = state.toString();
            // A false commit is turned into an exception so that it takes the same rollback path
            // as other failures.
            if (!((SharedPreferences) store.preferences).edit().putString("state", json).commit()) {
                throw new IllegalStateException("推荐记录保存失败，请重试");
            }
            serialized = state.toString();
        } catch (Exception e) {
            // Rebuilding state from the last saved text undoes in-memory edits made since then,
            // including those the caller made before calling persist.
            state = new JSONObject(serialized);
            throw e;
        }
    }

    public final synchronized ArrayList collectPool(String poolName) {
        JSONObject allPools = state.optJSONObject("pools");
        // Stored pool songs come before seeds, so in the deduplication below a stored song wins
        // over a seed with the same key.
        List existing = MusicJsonUtils.parseTracks(allPools != null ? allPools.optJSONArray(poolName) : null);
        ArrayList seeded;
        if (poolName.equals("daily")) {
            ArrayList genreTracks = new ArrayList();
            for (Object genre : SongCatalog.genreSongs.keySet()) {
                ListAppender.addAll(genreTracks, seedPool((String) genre));
            }
            // The daily pool combines seedTracks with the seed songs of every catalog genre.
            seeded = ListOps.concat(seedTracks, genreTracks);
        } else if (poolName.equals("AI歌曲")) {
            seeded = new ArrayList();
            for (Object candidate : candidates) {
                String title = ((Song) candidate).title;
                Pattern pattern = Pattern.compile("(?i)(\\bAI[ ·_-]*(生成|原创|作曲|演唱|翻唱|歌曲|音乐)|\\bAI[- ]generated\\b|[（(\\[]\\s*(Suno|Udio)\\s*[）)\\]])");
                // Only candidates whose title carries an AI marker, in Chinese or English or as a
                // bracketed tool name, enter this pool.
                if (pattern.matcher(title).find()) {
                    seeded.add(candidate);
                }
            }
        } else {
            seeded = seedPool(poolName);
        }
        ArrayList merged = ListOps.concat(existing, seeded);
        HashSet dedup = new HashSet();
        ArrayList result = new ArrayList();
        for (Object o : merged) {
            Song song = (Song) o;
            if (dedup.add(TextNormalizer.normalizeTitle(song.title) + "|" + TextNormalizer.normalizeArtist(song.artist))) {
                result.add(o);
            }
        }
        return result;
    }

    public final ArrayList seedPool(String poolName) {
        Iterable songs = (List) SongCatalog.genreSongs.get(poolName);
        if (songs == null) {
            songs = AiSongs.empty;
        }
        ArrayList seeds = new ArrayList(CollectionSizes.sizeOrDefault(songs));
        for (Object name : songs) {
            // Catalog entries are title|artist strings, so each must split into at least two
            // parts.
            List parts = StringSplitter.split((String) name, new char[]{'|'});
            String title = (String) parts.get(0);
            String artist = (String) parts.get(1);
            seeds.add(new SeedRequest(title, artist));
        }
        ArrayList result = new ArrayList(CollectionSizes.sizeOrDefault(seeds));
        for (Object o : seeds) {
            SeedRequest seed = (SeedRequest) o;
            Song match = null;
            for (Object candidate : seedTracks) {
                Song song = (Song) candidate;
                if (TextNormalizer.normalizeTitle(song.title).equals(TextNormalizer.normalizeTitle(seed.title)) && TextNormalizer.normalizeArtist(song.artist).equals(TextNormalizer.normalizeArtist(seed.artist))) {
                    match = song;
                    break;
                }
            }
            // A seed with no matching seedTracks song becomes a metadata-only Song whose id joins
            // the normalized title and artist after "metadata_seed:".
            if (match == null) {
                match = new Song("metadata_seed:" + TextNormalizer.normalizeTitle(seed.title) + ":" + TextNormalizer.normalizeArtist(seed.artist), seed.title, seed.artist, null, null, null, null, "metadata_seed", seed.title + "|" + seed.artist, null, 632);
            }
            result.add(match);
        }
        return result;
    }

    public final synchronized void addToPool(String poolName, List list) {
        try {
            // An empty list returns before state is touched or saved.
            if (list.isEmpty()) return;
            JSONObject pools = getJSONObject(state, "pools", new JSONObject());
            List existing = MusicJsonUtils.parseTracks(pools.optJSONArray(poolName));
            // New songs come first, so they replace stored songs with the same key, and the front
            // of the list is what remains when the pool is cut to 1200 songs for daily or 160 for
            // other pools.
            ArrayList combined = ListOps.concat(list, existing);
            HashSet dedup = new HashSet();
            ArrayList merged = new ArrayList();
            for (Object o : combined) {
                Song song = (Song) o;
                if (dedup.add(TextNormalizer.normalizeTitle(song.title) + "|" + TextNormalizer.normalizeArtist(song.artist))) {
                    merged.add(o);
                }
            }
            pools.put(poolName, MusicJsonUtils.tracksToJson(ListOps.take(merged, poolName.equals("daily") ? 1200 : 160)));
            persist();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    private static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) throws JSONException {
        JSONObject existing = json.optJSONObject(key);
        if (existing != null) {
            return existing;
        }
        // The default is inserted into json itself, so edits to the returned object become part of
        // the stored state.
        json.put(key, defaultValue);
        return defaultValue;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
