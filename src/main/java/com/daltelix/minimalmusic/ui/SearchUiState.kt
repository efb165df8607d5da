/*
 * Immutable search screen state; the defaults describe an idle screen with an empty query, ALL
 * type, empty results and no error.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.SearchPage
import com.daltelix.minimalmusic.model.SearchType

data class SearchUiState(
    val query: String = "",
    val selectedType: SearchType = SearchType.ALL,
    val isLoading: Boolean = false,
    val results: SearchPage = SearchPage(),
    val errorMessage: String? = null
)
