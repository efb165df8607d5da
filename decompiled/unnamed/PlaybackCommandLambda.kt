package unnamed

class PlaybackCommandLambda(
    private val mode: Int,
    private val owner: CommandHost
) {
    suspend fun invokeSuspend() {
        // Mode 0 runs the primary command; every other value runs the secondary one.
        if (mode == 0) {
            owner.runPrimaryCommand()
        } else {
            owner.runSecondaryCommand()
        }
    }
}
