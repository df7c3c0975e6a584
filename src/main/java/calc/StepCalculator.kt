package calc

object StepCalculator {
    /** The whole number of fade steps, e.g. 75.0 gives 75. */
    fun stepsFor(steps: Float): Int = Math.round(steps)
}
