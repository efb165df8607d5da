package com.daltelix.minimalmusic;

import android.app.Application;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Application that holds the app-wide dependency container.
 */
public final class MinimalMusicApplication extends Application {
    public static final int $stable = 0;
    public final Lazy<AppContainer> container;

    /**
     * The container is created on the first getValue().
     */
    public MinimalMusicApplication() {
        this.container = LazyKt.lazy(() -> new AppContainer(this));
    }

}
