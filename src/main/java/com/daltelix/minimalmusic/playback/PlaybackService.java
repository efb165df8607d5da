package com.daltelix.minimalmusic.playback;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.media3.session.MediaSessionService;

import com.daltelix.minimalmusic.MainActivity;
import com.daltelix.minimalmusic.MinimalMusicApplication;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.IndexedAction;
import unnamed.ContextUtils;
import unnamed.DefaultExtractors;
import unnamed.TaskHandle;
import unnamed.ImageLoader;
import unnamed.PlaybackSession;
import unnamed.LockManager;
import unnamed.LibraryRegistry;
import unnamed.IndexedSupplier;
import unnamed.BandwidthEstimator;
import unnamed.ListenerList;
import unnamed.JobFactory;
import unnamed.PlayerApi;
import unnamed.ExtrasUpdateTask;
import unnamed.Dispatcher;
import unnamed.MathUtils;
import unnamed.AudioAttrs;
import unnamed.Logger;
import unnamed.HandlerHolder;
import unnamed.ButtonList;
import unnamed.ReadContext;
import unnamed.InternalListener;
import unnamed.PlaybackSnapshot;
import unnamed.DeviceIdListener;
import unnamed.CoroutineRunner;
import unnamed.HttpClient;
import unnamed.ResolvingSourceFactory;
import unnamed.PlayerEngine;
import unnamed.BitmapSizeLimits;
import unnamed.ImageLoaderBuilder;
import unnamed.DispatcherRegistry;
import unnamed.PlayerStateListener;
import unnamed.MainDispatcherHolder;
import unnamed.DataSourceImageLoader;
import unnamed.AppContainer;
import unnamed.ServiceCallback;
import unnamed.CachingImageLoader;
import unnamed.IndexedTask;
import unnamed.ServicePlayerListener;
import unnamed.IndexedProvider;
import unnamed.LimitedImageLoader;
import unnamed.WaitCondition;
import unnamed.TaskJob;
import unnamed.TextCues;
import unnamed.Assertions;
import unnamed.IndexedEvent;
import unnamed.DeviceIdRegistration;
import unnamed.SessionImpl;
import unnamed.AnalyticsRecorder;
import unnamed.HandlerCallbackPair;
import unnamed.SessionBuilder;
import unnamed.ScopeHandle;
import unnamed.PlayerBuilder;
import unnamed.JobElement;
import unnamed.PlaybackThreadController;
import unnamed.PlayerListenerBridge;
import unnamed.TrackResolver;
import unnamed.MediaDataSourceFactory;
import unnamed.ProgressiveSourceFactory;
import unnamed.HttpSourceFactory;
import unnamed.ActionEvent;

/**
 * Media session service that owns the player and its media session.
 */
public final class PlaybackService extends MediaSessionService {
    public static final int ZERO_VALUE = 0;

    /**
     * Coroutine scope tied to the service lifetime; cancelled in onDestroy.
     */
    public final ScopeHandle serviceScope;
    /**
     * Job cancelled when the service is destroyed.
     */
    public TaskJob playerHolder;
    public String pendingId;
    /**
     * Active media session; cleared in onDestroy.
     */
    public PlaybackSession mediaSession;

    /**
     * The scope combines its own job with the immediate main dispatcher, so cancelling
     * serviceScope in onDestroy cancels everything launched in it.
     */
    public PlaybackService() {
        JobElement job = JobFactory.create();
        Dispatcher dispatcher = DispatcherRegistry.defaultDispatcher;
        this.serviceScope = CoroutineRunner.createScope(
                ContextUtils.combine(job, MainDispatcherHolder.dispatcher.immediate));
    }

    @Override
    public final PlaybackSession onGetSession(ActionEvent controller) {
        // Null before onCreate finishes and after onDestroy.
        return this.mediaSession;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        IndexedSupplier callbackProvider = new IndexedSupplier(23, this);
        ServiceCallback callback = new ServiceCallback(this, callbackProvider);

        IndexedAction callbackConsumer = new IndexedAction(28, this, callback);
        MathUtils.postOrRun(mainHandler, callbackConsumer);

        // Configure the HTTP source used for network streams.
        HttpSourceFactory httpDataSourceFactory = new HttpSourceFactory();
        // Sent on every HTTP request. Redirects that switch between http and https are followed.
        httpDataSourceFactory.userAgent = "MinimalMusic/0.4.2 (Android)";
        httpDataSourceFactory.allowCrossProtocolRedirects = true;
        MediaDataSourceFactory dataSourceFactory = new MediaDataSourceFactory(this, httpDataSourceFactory);

        Application container = this.getApplication();
        MinimalMusicApplication appContainer = (MinimalMusicApplication) container;
        // Requires the application to be MinimalMusicApplication; any other class fails this cast.
        AppContainer service = (AppContainer) appContainer.container.getValue();
        TrackResolver cache = service.getTrackResolver();

        ResolvingSourceFactory cacheDataSourceFactory = new ResolvingSourceFactory(cache);
        MediaDataSourceFactory compositeFactory = new MediaDataSourceFactory(28, dataSourceFactory, cacheDataSourceFactory);

        PlayerBuilder playerBuilder = new PlayerBuilder(this);
        DefaultExtractors extractors = new DefaultExtractors();
        ProgressiveSourceFactory mediaSourceFactory = new ProgressiveSourceFactory(compositeFactory, extractors);
        // A builder is single use. buildCalled is set before PlayerEngine is created, so any later
        // setter call or second build trips checkState.
        Assertions.checkState(!playerBuilder.buildCalled);
        playerBuilder.sourceFactorySupplier = new IndexedProvider(2, mediaSourceFactory);
        Assertions.checkState(!playerBuilder.buildCalled);
        playerBuilder.buildCalled = true;
        PlayerEngine player = new PlayerEngine(playerBuilder);

        player.setAudioAttributes(new AudioAttrs(2, 0, 1, 1, 0, false, true), true);

        player.verifyThread();
        // The noisy-audio handling is enabled only on a player that has not been released.
        if (!player.released) {
            player.noisyManager.setEnabled(true);
        }

        player.verifyThread();
        LockManager wakeLock = player.wakeLockManager;
        // Each lock is enabled only once. The update passes the current stayAwake, so the lock
        // follows it from then on.
        if (!wakeLock.enabled) {
            wakeLock.enabled = true;
            wakeLock.updateLock(true, wakeLock.stayAwake);
        }
        LockManager wifiLock = player.wifiLockManager;
        if (!wifiLock.enabled) {
            wifiLock.enabled = true;
            wifiLock.updateWifiLock(true, wifiLock.stayAwake);
        }

        PlayerStateListener snapshotListener = new PlayerStateListener(player);
        ListenerList listeners = player.listeners;
        // Both listeners are added to the same list, the snapshot listener first.
        listeners.add(snapshotListener);

        ServicePlayerListener autoAdvance = new ServicePlayerListener(player, this);
        listeners.add(autoAdvance);

        // MainActivity reads this extra to open the player.
        Intent launchIntent = new Intent(this, MainActivity.class)
                .putExtra("com.example.minimalmusic.extra.OPEN_PLAYER", true)
                .addFlags(603979776);
        // Request code 0. The intent carries the extra that MainActivity reads.
        PendingIntent sessionActivity = PendingIntent.getActivity(this, 0, launchIntent, 201326592);

        // Always reserve space for the skip buttons.
        Bundle commandButtonPreferences = new Bundle();
        commandButtonPreferences.putBoolean(
                "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS",
                true);
        commandButtonPreferences.putBoolean(
                "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT",
                true);

        SessionBuilder sessionBuilder = new SessionBuilder(player, this);
        // From API 31 the session activity must be an activity PendingIntent, or checkArgument
        // throws.
        if (Build.VERSION.SDK_INT >= 31) {
            Assertions.checkArgument(sessionActivity.isActivity());
        }
        sessionBuilder.sessionActivity = sessionActivity;
        // The session builder is single use as well; built is set before the session is created.
        Assertions.checkState(!sessionBuilder.built);
        sessionBuilder.built = true;
        Object sessionLock = PlaybackSession.LOCK;
        int bitmapDimensionDp = (Integer) SessionImpl.bitmapDimension.get();
        Context builderContext = sessionBuilder.context;
        // Below API 27, the limit is raised to at least 320 converted through the display metrics.
        if (Build.VERSION.SDK_INT < 27) {
            bitmapDimensionDp = Math.max(
                    bitmapDimensionDp,
                    (int)
                            TypedValue.applyDimension(
                                    1, 320.0F, builderContext.getResources().getDisplayMetrics()));
        }

        ImageLoader bitmapLoader = sessionBuilder.imageLoader;
        // With no loader supplied, a size-limited DataSourceImageLoader is built. Otherwise the
        // given loader is wrapped in a caching loader with a cache size of 10.
        if (bitmapLoader == null) {
            ImageLoaderBuilder bitmapLoaderBuilder = new ImageLoaderBuilder(builderContext);
            bitmapLoaderBuilder.maxDimension = bitmapDimensionDp;
            bitmapLoaderBuilder.limitSize = true;
            bitmapLoader = new DataSourceImageLoader(bitmapLoaderBuilder);
            sessionBuilder.imageLoader = bitmapLoader;
        } else {
            int decodeWidth = bitmapDimensionDp;
            int previousCacheSize = 10;
            bitmapLoader = new CachingImageLoader(decodeWidth, previousCacheSize, bitmapLoader);
            sessionBuilder.imageLoader = bitmapLoader;
        }

        // Only on API 29. The limits are computed once per process and kept in the static
        // displaySizeCache.
        if (Build.VERSION.SDK_INT == 29) {
            AtomicReference sizeCache = SessionBuilder.displaySizeCache;
            BitmapSizeLimits bitmapSize = (BitmapSizeLimits) sizeCache.get();
            if (bitmapSize == null) {
                Display display = builderContext.getSystemService(WindowManager.class).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                Point realSize = new Point();
                display.getRealSize(realSize);
                int realHeight = realSize.y;
                int realWidth = realSize.x;
                // Display size after rotation, keeping the same decoration insets.
                int rotatedWidth = realHeight - (realWidth - size.x);
                // For example, real size 1080x2400 and usable size 1080x2280 give a rotated size
                // of 2400x960.
                int rotatedHeight = realWidth - (realHeight - size.y);
                Point rotatedSize = new Point(rotatedWidth, rotatedHeight);
                // Each cap is a sixth of that orientation's longer side: 2280/6 = 380 in portrait
                // and 2400/6 = 400 in landscape.
                int cappedPortraitBitmapDim = Math.max(size.x / 6, size.y / 6);
                int cappedLandscapeBitmapDim = Math.max(rotatedSize.x / 6, rotatedSize.y / 6);
                bitmapSize = new BitmapSizeLimits(new int[]{cappedPortraitBitmapDim, cappedLandscapeBitmapDim});
                sizeCache.set(bitmapSize);
            }
            bitmapLoader = new LimitedImageLoader(2, bitmapLoader, bitmapSize);
            sessionBuilder.imageLoader = bitmapLoader;
        }

        // Wrapped last, so ReadContext is the outermost loader, outside any size limiting.
        sessionBuilder.imageLoader = new ReadContext(bitmapLoader);

        PendingIntent builtSessionActivity = sessionBuilder.sessionActivity;
        Bundle sessionExtras = sessionBuilder.sessionExtras;
        ImageLoader builtImageLoader = sessionBuilder.imageLoader;
        PlayerEngine sessionPlayer = sessionBuilder.player;
        ButtonList customLayout = sessionBuilder.customLayout;
        ButtonList mediaButtons = sessionBuilder.mediaButtons;
        ButtonList commandButtons = sessionBuilder.commandButtons;
        HttpClient sessionCallback = sessionBuilder.callback;
        Bundle tokenExtras = sessionBuilder.tokenExtras;
        PlaybackSession session = new PlaybackSession(
                builderContext,
                sessionPlayer,
                builtSessionActivity,
                customLayout,
                mediaButtons,
                commandButtons,
                sessionCallback,
                tokenExtras,
                sessionExtras,
                builtImageLoader);
        // The session gets a copy, so later edits to commandButtonPreferences do not reach it. The
        // copy is stored before dispatch, so the session and its controllers hold the same extras.
        Bundle initialBundle = new Bundle(commandButtonPreferences);
        SessionImpl sessionImpl = session.impl;
        sessionImpl.sessionExtras = initialBundle;
        sessionImpl.dispatchToControllers(new ExtrasUpdateTask(initialBundle));
        // Assigned only once the session is fully built; onGetSession returns null until then.
        this.mediaSession = session;
    }

    @Override
    public final void onDestroy() {
        TaskHandle playerHolder = this.playerHolder;
        if (playerHolder != null) {
            playerHolder.cancel(null);
        }
        // Cancel the service scope.
        CoroutineRunner.cancelScope(this.serviceScope, null);
        PlaybackSession mediaSession = this.mediaSession;
        if (mediaSession != null) {
            PlayerEngine player = (PlayerEngine) mediaSession.getPlayer();
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.10.1] [")
                    .append(MathUtils.deviceInfo).append("] [");
            HashSet registeredModules = LibraryRegistry.modules;
            String modulesString;
            synchronized (LibraryRegistry.class) {
                modulesString = LibraryRegistry.modulesString;
            }
            Logger.info("ExoPlayerImpl", builder.append(modulesString).append("]").toString());
            player.verifyThread();
            player.noisyManager.setEnabled(false);
            player.wakeLockManager.setStayAwake(false);
            player.wifiLockManager.setStayAwake(false);
            DeviceIdRegistration registration = player.deviceIdRegistration;
            // The listener is unregistered only on API 34 and up. The context is held weakly and
            // may already be gone.
            if (registration != null && Build.VERSION.SDK_INT >= 34) {
                Context context = (Context) ((WeakReference) registration.contextRef).get();
                if (context != null) {
                    context.unregisterDeviceIdChangeListener((DeviceIdListener) registration.listener);
                }
            }
            // Pending callbacks are dropped and the internal listener is detached before the
            // playback thread is released.
            PlayerListenerBridge bridge = player.listenerBridge;
            ((HandlerHolder) bridge.handlerHolder).handler.removeCallbacksAndMessages(null);
            ((PlayerEngine) bridge.player).removeInternalListener((InternalListener) bridge.listener);
            PlaybackThreadController internalPlayer = player.internalPlayer;
            boolean releasedInTime;
            // The release message is sent only if the player is not yet released and its thread is
            // alive; otherwise it counts as released in time.
            if (!internalPlayer.released && internalPlayer.playbackLooper.getThread().isAlive()) {
                internalPlayer.released = true;
                WaitCondition condition = new WaitCondition(0);
                internalPlayer.messageHandler.obtainMessage(7, condition).sendToTarget();
                // releasedInTime is false only when block returns false within its 500 timeout.
                releasedInTime = condition.block(500L);
            } else {
                releasedInTime = true;
            }
            if (!releasedInTime) {
                // Must come before listeners.release(), or the timeout event reaches no one.
                player.listeners.sendEvent(10, new IndexedEvent(7));
            }
            player.listeners.release();
            player.eventHandler.handler.removeCallbacksAndMessages(null);
            BandwidthEstimator bandwidth = player.bandwidthEstimator;
            AnalyticsRecorder analytics = player.analytics;
            CopyOnWriteArrayList dispatcherListeners = bandwidth.eventDispatcher.listeners;
            // Removing while iterating is allowed here because a CopyOnWriteArrayList iterator
            // walks a snapshot.
            for (HandlerCallbackPair pair : (CopyOnWriteArrayList<HandlerCallbackPair>) dispatcherListeners) {
                if (pair.listener == analytics) {
                    pair.released = true;
                    dispatcherListeners.remove(pair);
                }
            }
            PlaybackSnapshot info = player.playbackInfo;
            // The snapshot is woken first, then forced into playback state 1 with a loading period
            // at the current period.
            if (info.sleeping) {
                info = info.awake();
                player.playbackInfo = info;
            }
            PlaybackSnapshot idleInfo = PlayerEngine.withPlaybackState(info, 1);
            player.playbackInfo = idleInfo;
            PlaybackSnapshot loadingInfo = idleInfo.withLoadingPeriod(idleInfo.mediaPeriodId);
            player.playbackInfo = loadingInfo;
            // loadingInfo is the snapshot player.playbackInfo now points to, so this line and the
            // next write to the same object.
            loadingInfo.bufferedPosition = loadingInfo.position;
            player.playbackInfo.totalBufferedDuration = 0L;
            AnalyticsRecorder releasedAnalytics = player.analytics;
            HandlerHolder analyticsHandler = releasedAnalytics.handler;
            analyticsHandler.post(new IndexedTask(11, releasedAnalytics));
            player.removeSurfaceCallbacks();
            Surface surface = player.ownedSurface;
            // Only a surface the player owns is released. Clearing the field prevents a second
            // release.
            if (surface != null) {
                surface.release();
                player.ownedSurface = null;
            }
            player.currentCues = TextCues.EMPTY;
            player.released = true;
            try {
                // The session is removed from the shared registry under LOCK before release. An
                // exception from either step is swallowed so super.onDestroy still runs.
                synchronized (PlaybackSession.LOCK) {
                    PlaybackSession.SESSIONS.remove(mediaSession.impl.sessionId);
                }
                mediaSession.impl.release();
            } catch (Exception e) {
                // Failures while releasing the session are ignored.
            }
        }

        // Cleared even if releasing the session threw.
        this.mediaSession = null;
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        PlaybackSession session = this.mediaSession;
        PlayerApi sessionPlayer = null;
        if (session != null) {
            sessionPlayer = session.getPlayer();
        }

        // The service keeps running only while a player exists, is set to play when ready and has
        // at least one window in its timeline. In every other case it stops.
        if (sessionPlayer == null) {
            this.stopSelf();
        } else {
            PlayerEngine player = (PlayerEngine) sessionPlayer;
            boolean playWhenReady = player.getPlayWhenReady();
            if (!playWhenReady) {
                this.stopSelf();
            } else {
                boolean emptyTimeline = player.getCurrentTimeline().getWindowCount() == 0;
                if (emptyTimeline) {
                    this.stopSelf();
                }
            }
        }
    }

}
