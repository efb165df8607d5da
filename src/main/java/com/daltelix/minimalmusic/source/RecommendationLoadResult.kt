package com.daltelix.minimalmusic.source

import com.daltelix.minimalmusic.model.MusicTrack

/** @property usedSearchFallback 热歌榜歌曲不足、改用搜索推荐时为 true。 */
data class RecommendationLoadResult(
    val tracks: List<MusicTrack>,
    val failedQueryCount: Int,
    val usedSearchFallback: Boolean,
    val usedBundledFallback: Boolean,
)
