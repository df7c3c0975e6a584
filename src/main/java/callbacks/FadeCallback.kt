/*
 * A single-method callback, so Kotlin callers can pass a lambda.
 */
package callbacks

/** Told when a tone or player has finished fading or stopping. */
fun interface FadeCallback {
    fun onFinished()
}
