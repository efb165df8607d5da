/*
 * Joins a search query and its type into one Pair value.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.SearchType

internal class SearchQueryPairer {
    suspend operator fun invoke(query: String, type: SearchType): Pair<String, SearchType> = query to type
}
