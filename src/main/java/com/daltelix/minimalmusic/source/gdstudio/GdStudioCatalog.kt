/*
 * Describes an online catalog by its internal source id, the name passed to the API and a display
 * label, with two fixed instances in the companion.
 */
package com.daltelix.minimalmusic.source.gdstudio

internal data class GdStudioCatalog(
    val sourceId: String,
    val apiName: String,
    val label: String,
) {
    companion object {
        val NETEASE: GdStudioCatalog = GdStudioCatalog(
            sourceId = "gdstudio_netease",
            apiName = "netease",
            label = "网易曲库",
        )

        val JOOX: GdStudioCatalog = GdStudioCatalog(
            sourceId = "gdstudio_joox",
            apiName = "joox",
            label = "JOOX曲库",
        )
    }
}
