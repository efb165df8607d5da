package com.daltelix.minimalmusic.ui

/**
 * Returns null for every item, so no explicit content type is supplied.
 */
internal val NullContentType: (Any?) -> Any? = { null }
