/*
 * Names what is being browsed, an artist or an album, with a shared title.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.MusicAlbum
import com.daltelix.minimalmusic.model.MusicArtist

sealed interface BrowseTarget {
    val title: String

    data class Artist(val artist: MusicArtist) : BrowseTarget {
        /**
         * Title copies the artist's name when the instance is created.
         */
        override val title = artist.name
    }

    data class Album(val album: MusicAlbum) : BrowseTarget {
        override val title = album.title
    }
}
