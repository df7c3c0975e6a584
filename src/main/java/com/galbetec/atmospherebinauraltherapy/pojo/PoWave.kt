/*
 * A wave segment with a duration and frequencies. Its left and right frequencies are private and
 * refreshed only by updateSideFrequencies, so call it after changing fcarrier or fbeat.
 */
package com.galbetec.atmospherebinauraltherapy.pojo

class PoWave : PoReproducible {
    var idWave = 0
    var duracion = 0
    var titulo = ""
    var fcarrier = 0f
    var fbeat = 0f
    private var fderecha = 0f
    private var fizquierda = 0f

    /**
     * For example, fcarrier 200 and fbeat 10 give a left frequency of 195 and a right frequency of
     * 205.
     */
    fun updateSideFrequencies(){
        fizquierda = fcarrier - (fbeat / 2f)
        fderecha = fcarrier + (fbeat / 2f)
    }

    override fun toString(): String {
        return "PoWave(idWave=$idWave, duracion=$duracion, titulo='$titulo', fcarrier=$fcarrier, fbeat=$fbeat, fderecha=$fderecha, fizquierda=$fizquierda)"
    }
}
