/*
 * Fixed set of five brainwave bands, each carrying a display name, a Greek-letter symbol and a
 * color resource, read through getters.
 */
package com.galbetec.atmospherebinauraltherapy.enumeraciones;

import com.galbetec.atmospherebinauraltherapy.R;

public enum TipoOnda {
    BETA("BETA","β",R.color.beta),ALPHA("ALPHA", "α",R.color.alpha),
    THETA("THETA", "θ",R.color.theta),DELTA("DELTA", "δ",R.color.delta),GAMMA("GAMMA", "γ",R.color.gamma);

    private final String valor;
    private final String icono;
    /**
     * Android color resource id, not a resolved color value.
     */
    private final  int color;
    TipoOnda(String valor, String icono, int color){
        this.valor=valor;
        this.icono=icono;
        this.color=color;
    }

    public final int getColor() {
        return color;
    }

    public final String getIcon() { return icono; }

    public final String getValue() {
        return valor;
    }
}
