package com.daltelix.minimalmusic.data.local;

import unnamed.AlbumDao;
import unnamed.RoomDatabaseBase;
import unnamed.PlaylistDao;
import unnamed.TrackDao;
import unnamed.ArtistDao;

/**
 * Room database exposing the four DAOs; MinimalMusicDatabase_Impl supplies each one.
 */
public abstract class MinimalMusicDatabase extends RoomDatabaseBase {
    public abstract AlbumDao getAlbumDao();

    public abstract ArtistDao getArtistDao();

    public abstract PlaylistDao getPlaylistDao();

    public abstract TrackDao getTrackDao();
}
