/*
 * Runs one of two suspend tasks for a track through the provider's HTTP client, chosen by mode.
 * Mode 0 fetches the track's record by id and parses its lyric text. Any other mode resolves a
 * playable lossless source. invoke and create build a fresh instance with the same mode, track and
 * provider and run it. On the source path, each failed check reports an error through SourceErrors
 * and the method returns null. Only a source that passes every check is returned, wrapped in a
 * one-element list.
 */
package unnamed;

import java.net.URI;
import java.util.Locale;

import org.json.JSONObject;

public final class QqSongUrlFetcher extends SuspendLambda implements ComposeFunction2
{
  public final int mode;
  public final TrackInfo trackInfo;
  public final QqMusicProvider provider;

  public QqSongUrlFetcher(TrackInfo t, QqMusicProvider provider, Continuation continuation) {
    super(2, continuation);
    mode = 1; trackInfo = t; this.provider = provider;
  }

  /**
   * Argument order selects the mode: provider first gives mode 0, while track first (the other
   * constructor) gives mode 1.
   */
  public QqSongUrlFetcher(QqMusicProvider provider, TrackInfo t, Continuation continuation) {
    super(2, continuation);
    mode = 0; this.provider = provider; trackInfo = t;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int i = mode; Unit unit = Unit.INSTANCE; CoroutineScope coroutineScope = (CoroutineScope)obj; Continuation continuation = (Continuation)obj2;
    switch (i) {
      case 0: return ((QqSongUrlFetcher) create(continuation, coroutineScope)).invokeSuspend(unit);
      default: return ((QqSongUrlFetcher) create(continuation, coroutineScope)).invokeSuspend(unit);
    }
  }

  @Override
  public final Continuation create(Continuation continuation, Object obj) {
    int i = mode;
    QqMusicProvider provider = this.provider; TrackInfo track = trackInfo;
    switch (i) {
      case 0: return new QqSongUrlFetcher(provider, track, continuation);
      default: return new QqSongUrlFetcher(track, provider, continuation);
    }
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    try {
      switch (mode) {
        default:
          ResultChecker.throwOnFailure(obj);

          String mId         = trackInfo.id;
          String catalog     = trackInfo.catalog;
          HttpClient httpClient = provider.httpClient;
          // Only tracks from this catalog are accepted; any other catalog fails with an
          // illegal-argument error.
          if (Assertions.areEqual(catalog, "qq_catalog")) {
            String body = httpClient.getText("https://lyrics-api.example/music_open_api.php?mid=".concat(UrlCodec.encode(mId)));

            JSONObject json = new JSONObject(body);
            String qqmid = json.optString("song_mid");
            String name  = json.optString("song_name");
            String singer= json.optString("singer_name");
            // The response must echo the requested id and give a non-blank song name and singer
            // name; otherwise it is reported as an identity mismatch.
            if (Assertions.areEqual(qqmid, mId) && !StringSplitter.isBlank(name) && !StringSplitter.isBlank(singer)) {
              TrackInfo input = TrackInfo.copyWith(trackInfo, name, singer, null, 1017);

              if (ResultChecker.sameIdentity(trackInfo, input)) {
                String qqMusicSqUrl = json.optString("song_play_url_sq");
                // A URL not starting with either scheme prefix becomes null, which leads to the
                // missing-audio error below.
                if (!TextOps.startsWith(qqMusicSqUrl, "https://", false) && !TextOps.startsWith(qqMusicSqUrl, "http://", false)) qqMusicSqUrl = null;

                if (qqMusicSqUrl != null) {
                  // Lowercasing with Locale.ROOT keeps the suffix check independent of the device
                  // locale; a URL without a host becomes an empty string and fails the check.
                  String host  = new URI(qqMusicSqUrl).getHost();
                  String host2 = host == null ? "" : host;
                  host2 = host2.toLowerCase(Locale.ROOT);
                  if (TextOps.endsWith(host2, ".qqmusic.qq.com", false)) {
                    // The URL is forced to https and sent with fixed Referer and User-Agent
                    // headers.
                    PlaybackSource track = new PlaybackSource(
                        "qq_catalog", TextOps.replace(qqMusicSqUrl, "http://", "https://"), null, null, null, null, false,
                        MapBuilder.mapOf(new Genre("Referer", "https://y.qq.com/"), new Genre("User-Agent", "MinimalMusic Android")),
                        1020
                    );
                    // When the track has no duration, song_play_time is treated as seconds: 245
                    // becomes 245000 ms, and 0 or a missing field (optLong gives 0) leaves it
                    // null.
                    Long playTime = trackInfo.durationMs;
                    if (playTime == null) {
                      playTime = json.optLong("song_play_time");
                      playTime = playTime.longValue() > 0L ? playTime.longValue() * 1000L : null;
                    }
                    BackgroundTask task = new BackgroundTask(httpClient, track, playTime);
                    PlaybackSource result = (PlaybackSource) HttpClient.await(task);
                    if (!result.failed) {
                      Boolean lossLess;
                      // Codec ordinals 0 to 2 use their own lossless flag; ordinal 5 passes at a
                      // bitrate of 320 or more, where a null bitrate counts as 0; every other
                      // codec fails.
                      switch(result.codec.ordinal()) {
                        case 0: case 1: case 2:
                          lossLess = result.lossless;
                          break;
                        case 5:
                          Integer bitrate = result.bitrate;
                          lossLess = (bitrate != null ? bitrate.intValue() : 0) >= 320;
                          break;
                        default:
                          lossLess = false;
                      }

                      if (lossLess) {
                        return ArrayUtils.listOf(result);
                      }
                    }
                    // Reached both when the fetched source failed and when it did not meet the
                    // quality check.
                    SourceErrors.report("该歌曲音质不符合要求");
                  } else {
                    SourceErrors.report("QQ音频主机不受支持");
                  }
                } else {
                  SourceErrors.report("QQ来源未提供完整无损音频");
                }
              } else {
                SourceErrors.report("来源返回的歌曲身份不匹配");
              }
            } else {
              SourceErrors.report("来源返回的歌曲身份不匹配");
            }
          } else {
            ErrorKt.throwIllegalArgument("Failed requirement.");
          }
          return null;

        case 0:
          ResultChecker.throwOnFailure(obj);

          JSONObject object = new JSONObject(provider.httpClient.getText(
              "https://lyrics-api.example/music_open_api.php?mid=".concat(UrlCodec.encode(trackInfo.id))));
          LineMatcher pattern = LyricsJsonParser.TIMESTAMP_PATTERN;

          // optString prefers song_lyric and falls back to lyric, and an empty string when both
          // are absent; the text is rewrapped as a lyric field before parsing.
          String lyricJson = new JSONObject()
              .put("lyric", object.optString("song_lyric", object.optString("lyric")))
              .toString();
          return LyricsJsonParser.parseLyricsResponse(lyricJson);
      }
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Lets checked exceptions from URI or JSON parsing leave invokeSuspend unchanged, without being
   * declared or wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
