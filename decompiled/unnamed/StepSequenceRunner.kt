/*
 * Runs the steps in array order, choosing by each kind's ordinal: 0 does nothing, 1 runs the
 * primary step and 2 the secondary step, each with the step's index.
 */
package unnamed

suspend fun runStepSequence(steps: Array<StepKind>, stepper: Stepper, input: StepInput) {
    for ((index, kind) in steps.withIndex()) {
        when (kind.ordinal) {
            0 -> Unit
            1 -> stepper.runPrimaryStep(input, index)
            2 -> stepper.runSecondaryStep(input, index)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
