/*
 * Runs the producer block in a StateProducerScope built from the held state and the calling
 * scope's coroutine context, and every variant takes this same path.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TransformCollector(
    private val producer: suspend StateProducerScope.() -> Unit,
    private val state: StateHolder,
    private val variant: Int,
) {
    suspend fun CoroutineScope.produce() {
        when (variant) {
            0 -> producer(StateProducerScope(state, this.coroutineContext))
            1 -> producer(StateProducerScope(state, this.coroutineContext))
            else -> producer(StateProducerScope(state, this.coroutineContext))
        }
    }
}
