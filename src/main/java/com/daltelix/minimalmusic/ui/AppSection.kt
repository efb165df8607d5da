/*
 * Lists three top-level app sections, each with a fixed display label.
 */
package com.daltelix.minimalmusic.ui

enum class AppSection(val label: String) {
    SEARCH("搜索"),
    LIBRARY("收藏"),
    PLAYLISTS("歌单"),
}
