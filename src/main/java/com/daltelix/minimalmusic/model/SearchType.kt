/*
 * Search kinds: ALL, then one for each result list in SearchPage.
 */
package com.daltelix.minimalmusic.model

enum class SearchType {
    ALL,
    TRACK,
    ARTIST,
    ALBUM,
    PLAYLIST,
}
