package com.daltelix.minimalmusic.data.local;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AlbumDao;
import unnamed.MinimalMusicOpenDelegate;
import unnamed.NormalizerType;
import unnamed.TableInvalidationTracker;
import unnamed.KotlinClasses;
import unnamed.AiSongs;
import unnamed.PlaylistDao;
import unnamed.DownloadDao;
import unnamed.TrackDao;
import unnamed.OpenDelegate;
import unnamed.ArtistDao;
import unnamed.LazyValueProvider;
import unnamed.DaoFactory;

/**
 * Each DAO sits in its own NormalizerType built from a DaoFactory index; every getter casts
 * getValue() to its DAO type.
 */
public final class MinimalMusicDatabase_Impl extends MinimalMusicDatabase {
    public final NormalizerType trackDao$delegate;
    public final NormalizerType artistDao$delegate;
    public final NormalizerType albumDao$delegate;
    public final NormalizerType playlistDao$delegate;

    public MinimalMusicDatabase_Impl() {
        // Indices must line up with the getters: 0 track, 1 artist, 2 album, 3 playlist. Swapping
        // two makes a getter's cast fail.
        this.trackDao$delegate = new NormalizerType(new DaoFactory(this, 0));
        this.artistDao$delegate = new NormalizerType(new DaoFactory(this, 1));
        this.albumDao$delegate = new NormalizerType(new DaoFactory(this, 2));
        this.playlistDao$delegate = new NormalizerType(new DaoFactory(this, 3));
        new NormalizerType(new LazyValueProvider(this));
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // No auto migrations; a new empty list is returned on each call.
        return new ArrayList();
    }

    @Override
    public final TableInvalidationTracker createInvalidationTracker() {
        // Invalidation covers all six tables, including playlist_tracks and downloads, which have
        // no getter on this class. A table left off this list is not tracked.
        return new TableInvalidationTracker(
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
    public final OpenDelegate createOpenDelegate() {
        return new MinimalMusicOpenDelegate(this);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap getRequiredTypeConverters() {
        // All five keys, DownloadDao included, map to the same AiSongs.INSTANCE.
        LinkedHashMap converters = new LinkedHashMap();
        converters.put(KotlinClasses.of(TrackDao.class), AiSongs.INSTANCE);
        converters.put(KotlinClasses.of(ArtistDao.class), AiSongs.INSTANCE);
        converters.put(KotlinClasses.of(AlbumDao.class), AiSongs.INSTANCE);
        converters.put(KotlinClasses.of(PlaylistDao.class), AiSongs.INSTANCE);
        converters.put(KotlinClasses.of(DownloadDao.class), AiSongs.INSTANCE);
        return converters;
    }

    @Override
    public final AlbumDao getAlbumDao() {
        return (AlbumDao) this.albumDao$delegate.getValue();
    }

    @Override
    public final ArtistDao getArtistDao() {
        return (ArtistDao) this.artistDao$delegate.getValue();
    }

    @Override
    public final PlaylistDao getPlaylistDao() {
        return (PlaylistDao) this.playlistDao$delegate.getValue();
    }

    @Override
    public final TrackDao getTrackDao() {
        return (TrackDao) this.trackDao$delegate.getValue();
    }
}
