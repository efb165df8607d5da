/*
 * Turns JSON from an online music source into app models. Lyric JSON becomes a sorted list of
 * LyricLine entries, one per timestamp, with optional translations and a pure-music flag. Playlist
 * JSON becomes a list of Song objects. Both public entry points parse with JSONObject, wrap a
 * parse failure in an IOException that keeps the original cause, and read string fields through
 * optNonBlankString, so missing, blank and literal null values are all treated as absent.
 * parseLyricsResponse runs parseLyricLines on both the original and the translated text and pairs
 * the results by timestamp in milliseconds.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线音源 JSON 响应解析器：把 `[mm:ss.SSS]text` 格式的歌词解析为 LyricLine 列表，
 * 把榜单 JSON 转换为 Song 列表。
 */
public abstract class LyricsJsonParser {

    /**
     * Matches one timestamp: minutes of 1 to 3 digits, seconds of exactly 2 digits, and an
     * optional fraction of 1 to 3 digits after '.' or ':'. Tags such as [ar:name] do not match,
     * because these fields must be digits.
     */
    public static final TextRegex TIMESTAMP_PATTERN = new TextRegex("\\[(\\d{1,3}):(\\d{2})(?:[.:](\\d{1,3}))?]");

    /* ── 公开入口 ──────────────────────────────────────────────── */

    /**
     * 解析歌词 JSON：lyric 字段原文是带时间戳的行分隔文本，tlyric 是翻译（可能为 null / 空）。
     * 合并两段后产出 LyricLine 列表，翻译与原文相同时不保留；没有歌词行时返回 null。
     */
    public static LyricsResult parseLyricsResponse(String raw) throws IOException {
        Object parsed;
        // One variable holds either the parsed object or the caught Throwable;
        // ErrorChecker.exceptionOrNull picks out the failure case.
        try {
            parsed = new JSONObject(raw);
        } catch (Throwable t) {
            parsed = new ResultFailure(t);
        }
        Throwable parseErr = ErrorChecker.exceptionOrNull(parsed);
        if (parseErr != null) {
            throw new IOException("在线音源返回了无效的歌词数据", parseErr);
        }
        JSONObject json = (JSONObject) parsed;
        // A missing or blank lyric field is parsed as empty text, which gives an empty list rather
        // than an exception.
        String lyricText = LyricsJsonParser.optNonBlankString(json, "lyric");
        List lyricLines = parseLyricLines(lyricText == null ? "" : lyricText);
        String translationText = LyricsJsonParser.optNonBlankString(json, "tlyric");
        Iterable translationLines = parseLyricLines(translationText != null ? translationText : "");
        // The map is sized from the translation count, with a floor of 16.
        int capacity = MapBuilder.mapCapacity(CollectionSizes.sizeOrDefault(translationLines));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap translationsByTime = new LinkedHashMap<>(capacity);
        for (LyricLine translated : (Iterable<LyricLine>) translationLines) {
            // Entries are keyed by timestamp, and parseLyricLines already keeps one line per
            // timestamp, so no translation is overwritten. A translation at a timestamp with no
            // original line is never looked up.
            translationsByTime.put(translated.timeMs, translated.text);
        }
        if (lyricLines.isEmpty()) {
            return null;
        }
        ArrayList parsedLines = new ArrayList<>(CollectionSizes.sizeOrDefault(lyricLines));
        for (LyricLine original : (List<LyricLine>) lyricLines) {
            String translation = (String) translationsByTime.get(original.timeMs);
            if (translation == null || translation.equals(original.text)) {
                translation = null;
            }
            parsedLines.add(new LyricLine(original.timeMs, original.text, translation));
        }
        // 所有行都带“纯音乐”或 instrumental 标记时视为纯音乐
        boolean isPure = true;
        // parsedLines is non-empty at this point, so isPure stays true only if every line carries
        // a marker; the first plain line ends the scan.
        int lineCount = parsedLines.size();
        for (int index = 0; index < lineCount; index++) {
            LyricLine line = (LyricLine) parsedLines.get(index);
            if (!StringSplitter.contains(line.text, "纯音乐", false)
                    && !StringSplitter.contains(line.text, "instrumental", true)) {
                isPure = false;
                break;
            }
        }
        return new LyricsResult(parsedLines, isPure);
    }

    /* ── 歌词文本 → LyricLine ────────────────────────────────────── */

    public static List parseLyricLines(String lyricText) {
        // One input line can carry several timestamps, and each match emits its own LyricLine with
        // the text that follows the last match.
        BuildableList lineList = ListBuilders.newBuilder();
        LineIterator iter = new LineIterator(lyricText);
        while (iter.hasNext()) {
            Long stripped;
            LyricLine lyricLine;
            String line = (String) iter.next();
            List matchList = IteratorUtils.toList(new GeneratorSequence(new BackgroundTask(19, TIMESTAMP_PATTERN, line), MatchSuccessor.INSTANCE, 1));
            if (matchList.isEmpty()) continue;
            // Example: [00:01.00][00:05.00]la yields two lines, at 1000 ms and 5000 ms, both with
            // text la.
            int contentStart = ((RegexMatch) ListOps.last(matchList)).range().last + 1;
            String content = StringSplitter.trim(line.substring(contentStart)).toString();
            // A line whose text is empty after trimming, such as a bare timestamp, produces
            // nothing.
            if (content.length() == 0) continue;
            Iterator matchIter = matchList.iterator();
            while (matchIter.hasNext()) {
                RegexMatch matchResult = (RegexMatch) matchIter.next();
                MatchGroups groupCollection = matchResult.groups;
                // The match groups are created on first access and cached on the match, so the
                // same collection serves groups 1 to 3.
                if (groupCollection == null) {
                    groupCollection = new MatchGroups(matchResult);
                    matchResult.groups = groupCollection;
                }
                Long minuteLong = StringConversions.toLongOrNull((String) groupCollection.get(1));
                // A timestamp whose minutes or seconds do not parse as a long is skipped, while
                // the other timestamps on the line still count.
                if (minuteLong == null) continue;
                long minutes = minuteLong;
                groupCollection = matchResult.groups;
                if (groupCollection == null) {
                    groupCollection = new MatchGroups(matchResult);
                    matchResult.groups = groupCollection;
                }
                Long secondLong = StringConversions.toLongOrNull((String) groupCollection.get(2));
                if (secondLong == null) continue;
                long seconds = secondLong;
                groupCollection = matchResult.groups;
                if (groupCollection == null) {
                    groupCollection = new MatchGroups(matchResult);
                    matchResult.groups = groupCollection;
                }
                String fraction = (String) groupCollection.get(3);
                // 小数部分按位数换算成毫秒；没有小数部分时按 0 ms 计
                switch (fraction == null ? 0 : fraction.length()) {
                    // Example: [01:02.5], [01:02.50] and [01:02.500] each give a 500 ms fraction,
                    // so all three become (1*60+2)*1000+500 = 62500.
                    case 1: {
                        Long fracVal = StringConversions.toLongOrNull(fraction);
                        stripped = fracVal != null ? fracVal * 100L : null;
                        break;
                    }
                    case 2: {
                        Long fracVal = StringConversions.toLongOrNull(fraction);
                        stripped = fracVal != null ? fracVal * 10L : null;
                        break;
                    }
                    case 3: {
                        stripped = StringConversions.toLongOrNull(fraction);
                        break;
                    }
                    default: {
                        stripped = 0L;
                    }
                }
                // An unparsable fraction falls back to 0 ms instead of dropping the timestamp.
                if (stripped == null) {
                    stripped = 0L;
                }
                long fractionMs = stripped;
                lyricLine = new LyricLine((minutes * 60L + seconds) * 1000L + fractionMs, content, null);
                lineList.add(lyricLine);
            }
        }
        // 同一时间戳只保留第一行，再排序
        BuildableList builtLines = ListBuilders.build(lineList);
        HashSet seenTimes = new HashSet<>();
        ArrayList uniqueLines = new ArrayList<>();
        ListIterator lineIterator = builtLines.listIterator(0);
        while (lineIterator.hasNext()) {
            Object element = lineIterator.next();
            // HashSet.add returns false for a repeated timestamp, so the earliest line in input
            // order is kept before sorting.
            if (seenTimes.add(((LyricLine) element).timeMs)) {
                uniqueLines.add(element);
            }
        }
        return ListOps.sortedWith(uniqueLines, new SortComparator(11));
    }

    /* ── 榜单 JSON → Song 列表 ─────────────────────────────── */

    public static ArrayList parsePlaylistTracks(String rawJson, SourceConfig sourceConfig) throws IOException {
        String sourceName = sourceConfig.name;
        Object parsed;
        try {
            parsed = new JSONObject(rawJson);
        } catch (Throwable t) {
            parsed = new ResultFailure(t);
        }
        Throwable parseErr = ErrorChecker.exceptionOrNull(parsed);
        if (parseErr != null) {
            throw new IOException("在线音源返回了无效的榜单数据", parseErr);
        }
        JSONObject root = (JSONObject) parsed;

        // optInt yields 0 when code is absent, so a response without code passes; only values
        // below 0, or 300 and above, are rejected.
        int topCode = root.optInt("code");
        if (topCode < 0 || topCode >= 300) {
            // If ErrorReporter.fail returns, the method returns null instead of a list.
            ErrorReporter.fail("在线榜单暂时不可用");
            return null;
        }

        JSONObject playlist = root.optJSONObject("playlist");
        if (playlist == null) {
            ErrorReporter.fail("在线榜单没有返回歌曲");
            return null;
        }

        JSONArray tracksArr = playlist.optJSONArray("tracks");
        if (tracksArr == null) {
            ErrorReporter.fail("在线榜单没有返回歌曲");
            return null;
        }

        BuildableList songCollector = ListBuilders.newBuilder();
        int trackCount = tracksArr.length();
        // A track that is not an object, or that lacks a non-blank id or name, is skipped without
        // any report.
        for (int i = 0; i < trackCount; i++) {
            JSONObject trackObj = tracksArr.optJSONObject(i);
            if (trackObj == null) continue;

            // optString turns a numeric id into text, so id 123 becomes "123".
            String trackId = LyricsJsonParser.optNonBlankString(trackObj, "id");
            if (trackId == null) continue;

            String trackName = LyricsJsonParser.optNonBlankString(trackObj, "name");
            if (trackName == null) continue;

            Iterable artistNames = null;
            // A missing ar array and an array with no usable names both end up as an empty artist
            // list.
            JSONArray arArr = trackObj.optJSONArray("ar");
            if (arArr != null) {
                BuildableList artNames = ListBuilders.newBuilder();
                int arCount = arArr.length();
                for (int j = 0; j < arCount; j++) {
                    JSONObject arObj = arArr.optJSONObject(j);
                    if (arObj == null) continue;
                    String artName = LyricsJsonParser.optNonBlankString(arObj, "name");
                    if (artName != null) {
                        artNames.add(artName);
                    }
                }
                artistNames = ListBuilders.build(artNames);
            }
            if (artistNames == null) {
                artistNames = EmptyListHolder.INSTANCE;
            }

            JSONObject alObj = trackObj.optJSONObject("al");
            // Example: source name x and track id 42 give x:track:42.
            String sourceId = StringUtils.concat(sourceName, ":track:", trackId);
            String artistStr = ListOps.joinToString(artistNames, " / ", null, null, null, 62);
            // Artist names are joined with " / ", and an empty or blank result falls back to the
            // fixed unknown-artist text.
            if (StringSplitter.isBlank(artistStr)) {
                artistStr = "未知歌手";
            }
            String albumId = alObj != null ? LyricsJsonParser.optNonBlankString(alObj, "id") : null;
            String albumName = alObj != null ? LyricsJsonParser.optNonBlankString(alObj, "name") : null;

            long durationLong = trackObj.optLong("dt");
            // optLong yields 0 when dt is absent, so a zero or negative duration becomes null.
            Long durationMs = durationLong > 0 ? durationLong : null;

            String coverRaw = null;
            if (alObj != null) {
                coverRaw = LyricsJsonParser.optNonBlankString(alObj, "picUrl");
            }
            String coverUrl = coverRaw != null ? StringConversions.replace(coverRaw, "http://", "https://") : null;

            Song song = new Song(
                    sourceId, trackName, artistStr,
                    albumId, albumName, durationMs,
                    coverUrl, sourceName, trackId, null, 512
            );
            songCollector.add(song);
        }

        // 同一 id 只保留第一首
        BuildableList builtSongs = ListBuilders.build(songCollector);
        HashSet seenIds = new HashSet<>();
        ArrayList uniqueTracks = new ArrayList<>();
        ListIterator songIterator = builtSongs.listIterator(0);
        while (songIterator.hasNext()) {
            Object element = songIterator.next();
            if (seenIds.add(((Song) element).id)) {
                uniqueTracks.add(element);
            }
        }
        return uniqueTracks;
    }

    /* ── 辅助方法 ──────────────────────────────────────────── */

    public static String optNonBlankString(JSONObject obj, String key) {
        // optString returns an empty string for a missing key and the text null for a JSON null;
        // the two checks below map both cases to null.
        String value = obj.optString(key);
        String trimmed = StringSplitter.trim(value).toString();
        if (trimmed.length() == 0) {
            return null;
        }
        // The comparison ignores case, so NULL and Null are also treated as absent.
        if (trimmed.equalsIgnoreCase("null")) {
            return null;
        }
        return trimmed;
    }

    /**
     * 对 trim + 小写后的字符串取 hashCode，按无符号 32 位转为 16 进制。
     *
     * @param input 原始字符串，进入前 trim + lowercase
     * @return 32 位 int 的小写 16 进制字符串
     */
    public static String hashCodeHex(String input) {
        String trimmed = StringSplitter.trim(input).toString();
        String clean = trimmed.toLowerCase(Locale.ROOT);
        // Example: " Abc" and "abc" give the same hash, because trimming and lowercasing happen
        // first.
        int hash = clean.hashCode();
        RadixHelper.checkRadix(16);
        // Masking reads the hash as unsigned. For example, hash = -1 becomes 0xFFFFFFFF and is
        // printed as "ffffffff". Output has 1 to 8 digits with no zero padding.
        long unsignedVal = hash & 0xFFFFFFFFL;
        if (unsignedVal < 0) {
            long half = (unsignedVal >>> 1);
            long base = (half / 16) << 1;
            long rem = unsignedVal - (base * 16);
            if (rem >= 16) {
                rem -= 16;
                base++;
            }
            RadixHelper.checkRadix(16);
            String highStr = Long.toString(base, 16);
            RadixHelper.checkRadix(16);
            String lowStr = Long.toString(rem, 16);
            return highStr.concat(lowStr);
        }
        RadixHelper.checkRadix(16);
        return Long.toString(unsignedVal, 16);
    }
}
