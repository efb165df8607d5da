/*
 * Runs a view model search for each query and type pair it receives, and each emit suspends until
 * that search returns.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.SearchType
import kotlinx.coroutines.flow.FlowCollector

internal class SearchCollector(private val model: MainViewModel) : FlowCollector<Pair<String, SearchType>> {
    override suspend fun emit(value: Pair<String, SearchType>) {
        val (query, type) = value
        model.search(query, type)
    }
}
