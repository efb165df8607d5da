package com.daltelix.minimalmusic;

import android.app.Application;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Application that holds the app-wide dependency container.
 */
public final class MinimalMusicApplication extends Application {
    public static final int ZERO_VALUE = 0;
    public final Lazy<AppContainer> container;

    /**
     * The container is read through getValue(); PlaybackService casts the result to AppContainer.
     */
    public MinimalMusicApplication() {
        Function0<AppContainer> factory = () -> new AppContainer(this);
        this.container = LazyKt.lazy(factory);
    }

}
