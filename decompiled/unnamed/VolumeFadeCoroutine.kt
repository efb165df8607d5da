/*
 * Animates one of the player's faders to the target volume, with kind choosing which fader. create
 * copies the fields for each run, keeping kind 0 and turning any other value into 1. invokeSuspend
 * returns at once when the chosen fader is null. Otherwise it animates with either the default
 * curve or the player's own curve, and resumeLabel 1 marks the suspension during animateTo.
 */
package unnamed

class VolumeFadeCoroutine(
    val player: Player,
    val volume: Float,
    completion: Continuation<Unit>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var resumeLabel: Int = 0
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<Unit>?, p1) as VolumeFadeCoroutine).invokeSuspend(Unit)
    }

    override fun create(
        completion: Continuation<*>?,
        value: Any?
    ): Continuation<*> {
        return when (kind) {
            // Any kind other than 0 becomes 1, which still selects the secondary fader.
            0 -> VolumeFadeCoroutine(player, volume, completion as Continuation<Unit>?, 0)
            else -> VolumeFadeCoroutine(player, volume, completion as Continuation<Unit>?, 1)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var value = result
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        // kind 0 drives the primary fader, any other kind the secondary one
        val fader: Fader? = if (kind == 0) player.primaryFader else player.secondaryFader
        if (resumeLabel != 0) {
            if (resumeLabel != 1) {
                ErrorKt.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecker.throwOnFailure(value)
        } else {
            ResultChecker.throwOnFailure(value)
            // A missing fader means there is nothing to animate, so the call completes without
            // suspending.
            if (fader == null) {
                return Unit
            }
            val curve: Curve = if (player.useDefaultCurve) EaseDefaults.defaultCurve else player.curve
            // The label is set before animateTo, so a resume only checks the result and finishes.
            resumeLabel = 1
            value = Fader.animateTo(fader, volume, curve, this)
            if (value == coroutineSuspended) {
                return coroutineSuspended
            }
        }
        return Unit
    }
}
