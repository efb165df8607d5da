/*
 * Fetches the owner's repository and sets the item's flag, which is true only when mode is 0.
 */
package unnamed

class PlaybackFlagUpdater(
    private val owner: PlaybackController,
    private val item: ArtistItem,
    private val mode: Int
) {
    suspend fun run() {
        val repo = owner.repository.get()
        repo.setFlag(item, when (mode) {
            0 -> true
            else -> false
        })
    }
}
