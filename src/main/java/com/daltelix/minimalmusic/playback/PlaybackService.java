/*
 * Runs playback in a media session service. onCreate builds an ExoPlayer whose progressive media
 * requests are rewritten by a resolver backed by the app container's source registry. It wraps the
 * player in a MediaSession that onGetSession hands to every controller, and installs a
 * notification provider that reads lyrics from lyricsJob. serviceScope runs on the main thread
 * under a supervisor job. onDestroy cancels the lyrics job and the scope, then releases the player
 * before the session; onTaskRemoved stops the service unless the player is set to play with queued
 * media.
 */
package com.daltelix.minimalmusic.playback;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.ResolvingDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import com.daltelix.minimalmusic.AppContainer;
import com.daltelix.minimalmusic.MainActivity;
import com.daltelix.minimalmusic.MinimalMusicApplication;
import com.daltelix.minimalmusic.model.LyricLine;
import com.daltelix.minimalmusic.model.TrackLyrics;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

/**
 * Media session service that owns the player and its media session.
 */
public final class PlaybackService extends MediaSessionService {
    public static final int $stable = 0;

    /**
     * Coroutine scope tied to the service lifetime; cancelled in onDestroy.
     */
    public final CoroutineScope serviceScope;
    /**
     * Job cancelled when the service is destroyed. It loads the lyrics of the playing track, whose
     * id is lyricsTrackId.
     */
    public Deferred<TrackLyrics> lyricsJob;
    public String lyricsTrackId;
    /**
     * Active media session; cleared in onDestroy.
     */
    public MediaSession mediaSession;

    public PlaybackService() {
        // A supervisor job keeps one failed child coroutine from cancelling the scope and its
        // other children; Main.immediate runs work at once when the caller is already on the main
        // thread.
        Job job = SupervisorKt.SupervisorJob(null);
        this.serviceScope = CoroutineScopeKt.CoroutineScope(
                job.plus(Dispatchers.getMain().getImmediate()));
    }

    @Override
    public final MediaSession onGetSession(MediaSession.ControllerInfo controller) {
        // Null before onCreate and after onDestroy; otherwise every controller gets the same
        // session.
        return this.mediaSession;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // The lines of the playing track's lyrics once loaded; none while they load, when the
        // track has none or when loading failed.
        Function0<List<LyricLine>> currentLyricLines = () -> {
            // Read into a local so every check and the final read use the same Deferred, even if
            // the field is replaced meanwhile.
            Deferred<TrackLyrics> lyrics = this.lyricsJob;
            // isCancelled is also true when the job failed, and getCompleted is reached only after
            // isCompleted because it throws on an unfinished job.
            if (lyrics == null || !lyrics.isCompleted() || lyrics.isCancelled() || lyrics.getCompleted() == null) {
                return Collections.emptyList();
            }
            return lyrics.getCompleted().getLines();
        };
        // The provider gets a function rather than a list, so each call sees whatever lyricsJob
        // holds at that moment.
        LyricsNotificationProvider notificationProvider = new LyricsNotificationProvider(this, currentLyricLines);

        setMediaNotificationProvider(notificationProvider);

        // Configure the HTTP source used for network streams.
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        httpDataSourceFactory.setUserAgent("MinimalMusic/0.4.2 (Android)");
        // Lets a stream follow redirects between http and https, which the HTTP source rejects by
        // default.
        httpDataSourceFactory.setAllowCrossProtocolRedirects(true);
        // DefaultDataSource opens local URIs itself and passes http and https URIs on to the HTTP
        // factory.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, httpDataSourceFactory);

        MinimalMusicApplication application = (MinimalMusicApplication) this.getApplication();
        // The container is built here if nothing has read it yet.
        AppContainer container = application.container.getValue();
        MusicDataSpecResolver resolver = new MusicDataSpecResolver(container.getSourceRegistry());

        // Each DataSpec goes through the resolver before the upstream source opens it.
        ResolvingDataSource.Factory compositeFactory = new ResolvingDataSource.Factory(dataSourceFactory, resolver);

        DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(compositeFactory, extractors);
        ExoPlayer player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();

        // Passing true lets the player request audio focus itself and pause or duck when focus is
        // lost.
        player.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .setUsage(C.USAGE_MEDIA)
                        .build(),
                true);

        // Pauses playback when audio output becomes noisy, for example when wired headphones are
        // unplugged.
        player.setHandleAudioBecomingNoisy(true);

        // Wake and wifi locks follow the player while it plays.
        player.setWakeMode(C.WAKE_MODE_NETWORK);

        PlayerStateListener stateListener = new PlayerStateListener(player);
        // Both listeners are added to the same list, the state listener first.
        player.addListener(stateListener);

        ServicePlayerListener serviceListener = new ServicePlayerListener(player, this);
        player.addListener(serviceListener);

        // MainActivity reads this extra to open the player.
        Intent launchIntent = new Intent(this, MainActivity.class)
                .putExtra("com.example.minimalmusic.extra.OPEN_PLAYER", true)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // SINGLE_TOP with CLEAR_TOP delivers the intent to a running MainActivity through
        // onNewIntent instead of stacking a new one; FLAG_UPDATE_CURRENT with request code 0
        // replaces the extras of a matching existing PendingIntent.
        PendingIntent sessionActivity = PendingIntent.getActivity(this, 0, launchIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Always reserve space for the skip buttons.
        Bundle commandButtonPreferences = new Bundle();
        commandButtonPreferences.putBoolean(
                "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS",
                true);
        commandButtonPreferences.putBoolean(
                "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT",
                true);

        MediaSession session = new MediaSession.Builder(this, player)
                .setSessionActivity(sessionActivity)
                .build();
        // The session gets a copy, so later edits to commandButtonPreferences do not reach it.
        Bundle initialBundle = new Bundle(commandButtonPreferences);
        session.setSessionExtras(initialBundle);
        this.mediaSession = session;
    }

    @Override
    public final void onDestroy() {
        Job lyricsJob = this.lyricsJob;
        if (lyricsJob != null) {
            lyricsJob.cancel(null);
        }
        // Cancel the service scope.
        CoroutineScopeKt.cancel(this.serviceScope, null);
        MediaSession mediaSession = this.mediaSession;
        if (mediaSession != null) {
            // The player built in onCreate is released before the session that wraps it.
            mediaSession.getPlayer().release();
            mediaSession.release();
        }

        // Cleared so that onGetSession and onTaskRemoved see no session once the service is
        // destroyed.
        this.mediaSession = null;
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        MediaSession session = this.mediaSession;
        Player sessionPlayer = null;
        if (session != null) {
            sessionPlayer = session.getPlayer();
        }

        // The service stops when there is no player, when play-when-ready is false, or when the
        // timeline has no windows; only a player set to play with queued media keeps it running
        // after the task is removed.
        if (sessionPlayer == null) {
            this.stopSelf();
        } else {
            boolean playWhenReady = sessionPlayer.getPlayWhenReady();
            if (!playWhenReady) {
                this.stopSelf();
            } else {
                boolean emptyTimeline = sessionPlayer.getCurrentTimeline().getWindowCount() == 0;
                if (emptyTimeline) {
                    this.stopSelf();
                }
            }
        }
    }

}
