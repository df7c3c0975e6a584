/*
 * Holds the sample arithmetic the tone buffer shares: a cached peak amplitude for each frequency,
 * and gcd and lcm for lining up sample periods. The cache is one map for the whole process; it
 * fills on first use and empties only through reset.
 */
package app.audio

import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min
import kotlin.math.sqrt

/** Sample arithmetic for the tone buffer BinauralTask builds. */
object BeatMath {
    private const val EASE_FROM_HZ = 250.0
    private val amplitudes = ConcurrentHashMap<Float, Double>()

    /**
     * Peak of a sine within the 16-bit range: full up to 250 Hz, eased down above it, where the
     * ear hears the same peak louder. Kept until reset().
     */
    fun amplitudeFor(frequency: Float): Double = amplitudes.getOrPut(frequency) {
        // For example, 1000 Hz gives sqrt(250 / 1000) = 0.5, so the peak is 32767 * 0.5 = 16383.5.
        // 100 Hz gives sqrt(2.5), which is above 1, so the peak is capped at 32767.
        Short.MAX_VALUE * min(1.0, sqrt(EASE_FROM_HZ / frequency))
    }

    /**
     * Euclid's algorithm by remainders: gcd(226, 215) passes through 11, 6, 5 and 1, ending at 1.
     * Because lcm divides by this value, lcm(0, 0) throws ArithmeticException.
     */
    tailrec fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)

    /** Least common multiple, e.g. 226 and 215 samples repeat together every 48590. */
    fun lcm(a: Int, b: Int): Int = a / gcd(a, b) * b

    /** Drops the amplitudes kept since the last tone was built or stopped. */
    fun reset() = amplitudes.clear()
}
