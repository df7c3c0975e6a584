/*
 * Holds a session's id, title, total duration and list of waves. duracion can only change through
 * updateDuracion, which recomputes it from the waves. The no-argument constructor leaves titulo
 * uninitialized, so it must be set before it is read or printed.
 */
package com.galbetec.atmospherebinauraltherapy.pojo

class PoSesion : PoReproducible {
    //data
    var idSesion = 0
    lateinit var titulo : String
    var duracion = 0
        private set
    var listaWaves = ArrayList<PoWave>()
        private set

    constructor(idSesion : Int, titulo : String, duracion : Int, listaWaves : ArrayList<PoWave>){
        //setup
        this.idSesion = idSesion
        this.titulo = titulo
        this.duracion = duracion
        this.listaWaves = listaWaves
    }

    constructor()

    /**
     * Rebuilds the total from scratch and returns it. For example, waves of 300 and 600 give 900,
     * and an empty list gives 0.
     */
    fun updateDuracion() : Int {
        // -> sum duration of each wave and assign it to duration
        duracion = 0
        for(wave in listaWaves)
            duracion += wave.duracion
        return duracion
    }

    //toString
    override fun toString(): String {
        return "PoSesion(idSesion=$idSesion, titulo='$titulo', duracion=$duracion, listaWaves=$listaWaves)"
    }
}
