/*
 * Runs one of two suspend tasks, chosen by kind. In kind 0 it hands an epoch day, packed as a
 * PackedPoint, to the callback of a ContextHolder and runs it in the receiving CoroutineScope. In
 * kind 1 it fetches recommendations for a scene on the IO dispatcher and publishes a
 * RecommendationState to the view model's uiState. invoke always calls create first, so each run
 * works on a fresh copy that carries the constructor arguments. resumeLabel records the suspension
 * point, so a resumed call continues after the callback or after the fetch.
 */
package unnamed

import java.time.LocalDate
import java.util.concurrent.CancellationException

class LoadRecommendedSongCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Set to 0 by the ContextHolder constructor and to 1 by the MusicViewModel constructor; both
     * create and invokeSuspend branch on it.
     */
    val kind: Int
    var resumeLabel: Int = 0
    val source: Any?
    var epochDay: Long = 0L
    /**
     * In kind 0 this holds the CoroutineScope receiver that create passes in; in kind 1 it holds
     * the view model.
     */
    var target: Any? = null

    constructor(
        source: ContextHolder,
        epochDay: Long,
        completion: Continuation<Unit>?
    ) : super(2, completion) {
        this.kind = 0
        this.source = source
        this.epochDay = epochDay
    }

    constructor(
        target: MusicViewModel,
        source: String,
        completion: Continuation<Unit>?
    ) : super(2, completion) {
        this.kind = 1
        this.target = target
        this.source = source
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 is the receiver and p2 the continuation, so the arguments are swapped when passed to
        // create.
        return (create(p2 as Continuation<Unit>?, p1) as LoadRecommendedSongCoroutine).invokeSuspend(
            Unit
        )
    }

    override fun create(
        completion: Continuation<*>?,
        value: Any?
    ): Continuation<*> {
        return if (kind == 0) {
            val coroutine = LoadRecommendedSongCoroutine(
                source as ContextHolder,
                epochDay,
                completion as Continuation<Unit>?
            )
            // Only kind 0 keeps the receiver; the kind 1 copy ignores value.
            coroutine.target = value
            coroutine
        } else {
            LoadRecommendedSongCoroutine(
                target as MusicViewModel,
                source as String,
                completion as Continuation<Unit>?
            )
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var value = result
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        if (kind == 0) {
            when (resumeLabel) {
                0 -> {
                    ResultChecker.throwOnFailure(value)
                    val scope = target as CoroutineScope
                    val callback = (source as ContextHolder).callback
                    val point = PackedPoint(epochDay)
                    // The label is set before the call, so a later resume takes branch 1 instead
                    // of calling the callback again.
                    resumeLabel = 1
                    if (callback.invoke(
                            scope,
                            point,
                            this
                        ) == coroutineSuspended
                    ) {
                        return coroutineSuspended
                    }
                }

                1 -> ResultChecker.throwOnFailure(value)
                else -> {
                    ErrorKt.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            return Unit
        }

        val scene = source as String
        val viewModel = target as MusicViewModel
        val uiState = viewModel.uiState
        if (resumeLabel == 0) {
            ResultChecker.throwOnFailure(value)
        } else if (resumeLabel != 1) {
            ErrorKt.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        try {
            val day: Long
            if (resumeLabel == 0) {
                // The day is read only on the first pass; a resumed call reuses the stored
                // epochDay, so a fetch that spans midnight still reports its starting day.
                day = LocalDate.now().toEpochDay()
                this.epochDay = day
                resumeLabel = 1
                value = ChunkSource.withContext(
                    IoDispatcher.INSTANCE,
                    FetchRecommendationsCoroutine(viewModel, scene, day, null),
                    this
                )
                if (value == coroutineSuspended) {
                    return coroutineSuspended
                }
            } else {
                day = this.epochDay
                ResultChecker.throwOnFailure(value)
            }
            val snapshot = value as SnapshotResult
            // Throws if the coroutine was cancelled during the fetch, so a stale result is never
            // published.
            CoroutineChecks.ensureActive(context)
            val songs = snapshot.songs
            // The message depends first on an empty list, then on the AI scene, and otherwise
            // includes the count; for example, 12 songs in another scene give "随机推荐12首 · 播放需联网".
            val state = RecommendationState(
                scene,
                songs,
                if (songs.isEmpty()) "暂无可核实AI标识的歌曲，正在后台查找；可以切换其他场景" else if (Assertions.areEqual(
                        scene,
                        "AI歌曲"
                    )
                ) "来源曲名明确标注AI · 播放需联网核验" else "随机推荐" + songs.size + "首 · 播放需联网",
                6
            )
            uiState.updateState(null, state)
            // The last argument is true only when the AI scene returned no songs.
            viewModel.onRecommendationsLoaded(
                day,
                scene,
                Assertions.areEqual(scene, "AI歌曲") && songs.isEmpty()
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not turned into the failure state below.
            throw e
        } catch (e: Exception) {
            // Any other exception publishes a state with no song list and a retry message.
            val state = RecommendationState(scene, null, "推荐加载失败，请重试", 14)
            uiState.updateState(null, state)
        }

        return Unit
    }
}
