/*
 * Runs one of two loader-hub actions when invoked: kind 0 loads the primary loader, any other kind
 * refreshes the secondary.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class LoadLambda(
    private val owner: LoadOwner,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> owner.loaderHub.primary.load()
            else -> owner.loaderHub.secondary.refresh()
        }
    }
}
