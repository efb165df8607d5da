/*
 * Room's implementation of the music database. Each DAO accessor returns a lazily built
 * implementation that is created on the first call and reused after that. The open delegate
 * receives this instance so it can start invalidation tracking once a connection opens. Six tables
 * are listed both for change tracking and for clearing, and no auto-migrations, auto-migration
 * specs or type converters are declared.
 */
package com.daltelix.minimalmusic.data.local;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmClassMappingKt;

/**
 * Each DAO sits in its own kotlin.Lazy built from a lambda that makes its _Impl; every getter
 * casts getValue() to its DAO type.
 */
public final class MinimalMusicDatabase_Impl extends MinimalMusicDatabase {
    public final Lazy trackDao$delegate;
    public final Lazy artistDao$delegate;
    public final Lazy albumDao$delegate;
    public final Lazy playlistDao$delegate;

    public MinimalMusicDatabase_Impl() {
        this.trackDao$delegate = LazyKt.lazy(() -> new TrackDao_Impl(this));
        this.artistDao$delegate = LazyKt.lazy(() -> new ArtistDao_Impl(this));
        this.albumDao$delegate = LazyKt.lazy(() -> new AlbumDao_Impl(this));
        this.playlistDao$delegate = LazyKt.lazy(() -> new PlaylistDao_Impl(this));
        LazyKt.lazy(() -> new DownloadDao_Impl(this));
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // Returns a new empty list on each call, because the database declares no auto-migrations.
        return new ArrayList();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views, so only the six named
        // tables can be observed for changes.
        return new InvalidationTracker(
                this,
                new LinkedHashMap(),
                new LinkedHashMap(),
                "tracks",
                "artists",
                "albums",
                "playlists",
                "playlist_tracks",
                "downloads");
    }

    @Override
    public final void clearAllTables() {
        // The true flag marks the schema as having foreign keys, so Room defers constraint checks
        // until rows in all six tables are deleted.
        performClear(true, "tracks", "artists", "albums", "playlists", "playlist_tracks", "downloads");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new MinimalMusicOpenDelegate(this);
    }

    // Lets MinimalMusicOpenDelegate start the invalidation tracker when the database opens.
    void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required, which matches the empty migration list above.
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap getRequiredTypeConverterClasses() {
        // All five keys, DownloadDao included, map to the same empty list.
        LinkedHashMap converters = new LinkedHashMap();
        converters.put(JvmClassMappingKt.getKotlinClass(TrackDao.class), CollectionsKt.emptyList());
        converters.put(JvmClassMappingKt.getKotlinClass(ArtistDao.class), CollectionsKt.emptyList());
        converters.put(JvmClassMappingKt.getKotlinClass(AlbumDao.class), CollectionsKt.emptyList());
        converters.put(JvmClassMappingKt.getKotlinClass(PlaylistDao.class), CollectionsKt.emptyList());
        converters.put(JvmClassMappingKt.getKotlinClass(DownloadDao.class), CollectionsKt.emptyList());
        return converters;
    }

    @Override
    public final AlbumDao albumDao() {
        // Lazy's default synchronized mode means concurrent first calls still build a single
        // AlbumDao_Impl, and every later call returns that same instance.
        return (AlbumDao) this.albumDao$delegate.getValue();
    }

    @Override
    public final ArtistDao artistDao() {
        return (ArtistDao) this.artistDao$delegate.getValue();
    }

    @Override
    public final PlaylistDao playlistDao() {
        return (PlaylistDao) this.playlistDao$delegate.getValue();
    }

    @Override
    public final TrackDao trackDao() {
        return (TrackDao) this.trackDao$delegate.getValue();
    }
}
