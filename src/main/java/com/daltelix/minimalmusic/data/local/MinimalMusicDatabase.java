/*
 * Declares the Room database and its four DAO accessors; create builds it on the minimal_music.db
 * file through Room's builder, which instantiates the generated implementation subclass.
 */
package com.daltelix.minimalmusic.data.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class MinimalMusicDatabase extends RoomDatabase {
    public static MinimalMusicDatabase create(Context context) {
        return Room.databaseBuilder(context, MinimalMusicDatabase.class, "minimal_music.db").build();
    }

    public abstract AlbumDao albumDao();

    public abstract ArtistDao artistDao();

    public abstract PlaylistDao playlistDao();

    public abstract TrackDao trackDao();
}
