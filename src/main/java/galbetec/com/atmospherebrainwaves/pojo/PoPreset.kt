/*
 * Describes a preset by a carrier frequency and a beat frequency, and derives a wave type and a
 * left and right frequency pair from them. Every constructor that takes frequencies calls
 * calcularTipoOnda and then calcularIzquierdaDerecha. The no-argument constructor leaves titulo,
 * desc and tipoOnda unset, and some constructors also leave desc unset. Reading a lateinit field
 * before it is assigned throws. After changing fcarrier or fbeat, call both methods again, because
 * the derived fields do not update on their own.
 */
package galbetec.com.atmospherebrainwaves.pojo

import galbetec.com.atmospherebrainwaves.interfaces.InArrayModel
import galbetec.com.atmospherebrainwaves.utils.CalcularTipoOnda
import galbetec.com.atmospherebrainwaves.utils.TipoOnda

class PoPreset : InArrayModel
{

    lateinit var titulo: String
    var fcarrier = 0f        //hz
    var fbeat = 0f     //hz

    public var fizquierda = 0f
    public var fderecha = 0f
    var idPreset = 0
    lateinit var desc: String
    lateinit public  var tipoOnda :TipoOnda

    constructor()
    {

    }

    constructor(titulo: String, fcarrier: Float, fbeat: Float) {
        this.titulo = titulo
        this.fcarrier = fcarrier
        this.fbeat = fbeat
        calcularTipoOnda()
        calcularIzquierdaDerecha()
    }

    constructor(idPreset: Int, titulo: String, desc: String, fcarrier: Float, fbeat: Float) {
        this.idPreset = idPreset
        this.titulo = titulo
        this.desc = desc
        this.fcarrier = fcarrier
        this.fbeat = fbeat
        calcularTipoOnda()
        calcularIzquierdaDerecha()
    }
    constructor(idPreset: Int, titulo: String, fcarrier: Float, fbeat: Float) {
        this.idPreset = idPreset
        this.titulo = titulo
        this.fcarrier = fcarrier
        this.fbeat = fbeat
        calcularTipoOnda()
        calcularIzquierdaDerecha()
    }

    fun calcularIzquierdaDerecha(){
        // The beat is split evenly around the carrier. For example, carrier 200 and beat 10 give
        // 195 on the left and 205 on the right, so the two sides differ by exactly fbeat.
        fizquierda = fcarrier -(fbeat/2)
        fderecha = fcarrier +(fbeat/2)
    }
    fun calcularTipoOnda(){
       // The wave type depends only on fbeat and ignores the carrier.
       tipoOnda =  CalcularTipoOnda.tipoOnda(fbeat)
    }


    // Every preset returns the same shared constant, 0.
    override fun getType():Int {return PoPreset.TYPE}


    companion object {
        val TYPE: Int=0
    }
}
