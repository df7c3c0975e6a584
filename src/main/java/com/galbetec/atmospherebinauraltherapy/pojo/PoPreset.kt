package com.galbetec.atmospherebinauraltherapy.pojo

import com.galbetec.atmospherebinauraltherapy.enumeraciones.TipoOnda
import utils.WaveTypeResolver

class PoPreset: PoReproducible {
    // -> Identifier
    var idPreset = 0
        private set

    // -> Title
    var titulo = 0
        private set
    var tituloPersonalizado = ""
        private set

    // -> Is a custom preset?
    var personalizado: Boolean = false
        private set

    // -> Description
    var desc = 0
        private set

    // -> Main frequency of the sound.
    // The frequency of each ear depends on this param
    var fcarrier = 0f
        private set

    // -> Difference of frequencies between ears.
    var fbeat = 0f
        private set

    // -> Frequencies for the right and left ear.
    var fderecha = 0f
        private set
    var fizquierda = 0f
        private set

    // -> Wave type
    lateinit var tipoOnda: TipoOnda

    // -> Is generating sound?
    private var sonando = false

    /**
     * idPreset and desc stay 0 with this constructor.
     */
    constructor(titulo: Int, fcarrier: Float, fbeat: Float, personalizado: Boolean) {
        //set
        this.tituloPersonalizado = "";
        this.titulo = titulo;
        this.fcarrier = fcarrier;
        this.fbeat = fbeat;
        this.personalizado = personalizado;

        //assign
        assignWaveType();
        updateSideFrequencies();
    }

    constructor(idPreset: Int, titulo: String, fcarrier: Float, fbeat: Float){
        this.idPreset = idPreset;
        this.tituloPersonalizado = titulo;
        this.fcarrier = fcarrier;
        this.fbeat = fbeat;
        this.personalizado = true; // -> presets built with a custom title are always custom.

        //assignation
        assignWaveType();
        updateSideFrequencies();
    }


    /**
     * personalizado stays false, and tituloPersonalizado stays empty.
     */
    constructor(idPreset: Int, titulo: Int, desc: Int, fcarrier: Float, fbeat: Float){
        this.tituloPersonalizado = "";
        this.idPreset = idPreset;
        this.titulo = titulo;
        this.desc = desc;
        this.fcarrier = fcarrier;
        this.fbeat = fbeat;

        //assignation
        assignWaveType();
        updateSideFrequencies();
    }

    /**
     * The ears are split evenly around the carrier. For example, fcarrier 200 and fbeat 10 give
     * left 195 and right 205, a difference equal to fbeat.
     */
    fun updateSideFrequencies() {
        fizquierda = fcarrier - fbeat / 2f;
        fderecha = fcarrier + fbeat / 2f;
    }

    /**
     * tipoOnda is lateinit, so every constructor must call this before toString or any other read.
     */
    fun assignWaveType() {
        tipoOnda = WaveTypeResolver.resolve(fbeat);
    }

    override fun toString(): String {
        return "PoPreset(idPreset=$idPreset, titulo=$titulo, tituloPersonalizado='$tituloPersonalizado', personalizado=$personalizado, desc=$desc, fcarrier=$fcarrier, fbeat=$fbeat, fderecha=$fderecha, fizquierda=$fizquierda, tipoOnda=$tipoOnda, sonando=$sonando)"
    }


}
