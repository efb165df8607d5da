package com.daltelix.minimalmusic.ui

/**
 * Returns null for every item, so no explicit key is supplied.
 */
private val NullItemKey: (Any?) -> Any? = { null }
