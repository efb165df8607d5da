package com.daltelix.minimalmusic;

import android.app.Application;

import unnamed.NormalizerType;
import unnamed.IndexedSupplier;

/**
 * Application that holds the app-wide dependency container.
 */
public final class MinimalMusicApplication extends Application {
    public static final int ZERO_VALUE = 0;
    public final NormalizerType container;

    /**
     * The container is read through getValue(); PlaybackService casts the result to AppContainer.
     */
    public MinimalMusicApplication() {
        IndexedSupplier factory = new IndexedSupplier(17, this);
        this.container = new NormalizerType(factory);
    }

}
