/*
 * Brings the current track into view in a playlist and then centres it with a spring animation.
 * Nothing happens unless there are tracks, playback is on, loading is off and the scroll delay is
 * positive. If the track is already visible, the jump is skipped and the code goes straight to
 * centring. Otherwise it first jumps with scrollToItem and then centres. resumeLabel 1 marks the
 * suspension during the jump and 2 the suspension during the animation.
 */
package unnamed

class TrackScrollCoroutine(
    val tracks: List<Song>,
    val playlist: Playlist,
    val trackIndex: Int,
    val isPlayingFlow: ReadableValue<Boolean>,
    val isLoadingFlow: ReadableValue<Boolean>,
    val scrollDelayFlow: ReadableValue<Number>,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var resumeLabel: Int = 0
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<Unit>?, p1) as TrackScrollCoroutine).invokeSuspend(Unit)
    }

    override fun create(
        completion: Continuation<*>?,
        value: Any?
    ): Continuation<*> {
        return TrackScrollCoroutine(
            tracks,
            playlist,
            trackIndex,
            isPlayingFlow,
            isLoadingFlow,
            scrollDelayFlow,
            completion as Continuation<Unit>?
        )
    }

    override fun invokeSuspend(result: Any?): Any? {
        var value = result
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        run block@{
            // Resuming at label 1 continues into the centring step, while label 2 only checks the
            // result and finishes.
            if (resumeLabel != 0) {
                if (resumeLabel != 1) {
                    if (resumeLabel == 2) {
                        ResultChecker.throwOnFailure(value)
                        return Unit
                    }
                    ErrorKt.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                ResultChecker.throwOnFailure(value)
            } else {
                ResultChecker.throwOnFailure(value)
                if (tracks.isEmpty() || !isPlayingFlow.value || isLoadingFlow.value || scrollDelayFlow.value.toInt() <= 0) {
                    return Unit
                }
                val visibleItems = playlist.layoutInfo().visibleItems
                // Skip the jump when the item is already visible
                if (visibleItems.isNotEmpty()) {
                    val iterator: Iterator<TrackItem> = visibleItems.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().index == trackIndex) {
                            // Leaving the run block here skips the jump but still reaches the
                            // centring step.
                            return@block
                        }
                    }
                }
                val lastIndex = tracks.size - 1
                // The index is clamped to the last track; for example, 5 tracks and a trackIndex
                // of 9 scroll to item 4.
                val targetIndex = if (trackIndex <= lastIndex) trackIndex else lastIndex
                resumeLabel = 1
                value = playlist.scrollToItem(targetIndex, this)
                if (value == coroutineSuspended) {
                    return coroutineSuspended
                }
            }
        }
        // The layout is read again because the jump may have changed which items are visible.
        val layoutInfo = playlist.layoutInfo()
        var found: TrackItem? = null
        val iterator = layoutInfo.visibleItems.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.index == trackIndex) {
                found = next
                break
            }
        }
        // If the track is still not among the visible items, nothing is animated.
        if (found != null) {
            // Center the item inside the viewport
            val viewportStart = layoutInfo.viewportStart
            val viewportCenter = (layoutInfo.viewportEnd + viewportStart) / 2
            val itemOffset = found.offset
            // The delta is the item's centre minus the viewport's centre, using integer halves.
            // For example, a viewport from 0 to 1000 and an item at offset 700 with size 200 give
            // 800 − 500 = 300.
            val delta = (found.size / 2 + itemOffset - viewportCenter).toFloat()
            resumeLabel = 2
            value = ScrollHelper.animateScrollBy(
                playlist,
                delta, Assertions.springSpec(0.0f, 0.0f, null, 7), this
            )
            if (value == coroutineSuspended) {
                return coroutineSuspended
            }
        }
        return Unit
    }
}
