/*
 * Tracks pointer input on a PointerEventSource in one of three ways chosen by variant, each
 * casting target to the type it needs. Variant 0 writes the followed pointer into a PointerTracker
 * until all pointers lift. Variant 1 reports the first press to a callback and consumes its
 * release. Any other variant updates a PressIndicator forever.
 */
package unnamed

internal class FlowSubscriber(
    private val target: Any,
    private val variant: Int,
) {
    suspend fun PointerEventSource.receive() {
        when (variant) {
            0 -> {
                // Follows the first pressed pointer until every pointer is released.
                val tracker = target as PointerTracker
                val down = awaitInitialDown()
                tracker.pointerId = down.id
                tracker.position = down.position
                while (true) {
                    val event = awaitEvent(PointerPass.Main)
                    val pressed = event.changes.filter { it.pressed }
                    // The same pointer is kept while it stays pressed; if it lifted, another
                    // pressed pointer takes over, so the position keeps updating.
                    val change = pressed.firstOrNull { it.id == tracker.pointerId }
                        ?: pressed.firstOrNull()
                    if (change != null) {
                        tracker.pointerId = change.id
                        tracker.position = change.position
                    }
                    if (pressed.isEmpty()) {
                        // -1 marks that no pointer is being followed once every pointer is up.
                        tracker.pointerId = -1L
                        return
                    }
                }
            }
            1 -> {
                val down = awaitDown()
                down.consume()
                @Suppress("UNCHECKED_CAST")
                val onDown = target as (PointerPosition) -> Unit
                onDown(PointerPosition(down.position))
                awaitRelease(PointerPass.Main)?.consume()
            }
            else -> {
                val indicator = target as PressIndicator
                while (true) {
                    val event = awaitEvent(PointerPass.Initial)
                    indicator.setPressed(!isReleased(event))
                }
            }
        }
    }
}
