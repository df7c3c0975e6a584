/*
 * Checks upper edges in ascending order, so each band's lower edge belongs to it: exactly 8 is
 * alpha.
 */
package utils

import com.galbetec.atmospherebinauraltherapy.enumeraciones.TipoOnda

/**
 * The brainwave band of a beat frequency in Hz: delta below 4, theta from 4, alpha from 8, beta
 * from 13 and gamma from 30.
 */
object WaveTypeResolver {
    /**
     * Lets Java callers write WaveTypeResolver.resolve without going through INSTANCE.
     */
    @JvmStatic
    fun resolve(beat: Float): TipoOnda = when {
        beat < 4f -> TipoOnda.DELTA
        beat < 8f -> TipoOnda.THETA
        beat < 13f -> TipoOnda.ALPHA
        beat < 30f -> TipoOnda.BETA
        else -> TipoOnda.GAMMA
    }
}
