/*
 * Keeps a name and an Int id; nombreMusica and idRawMusica are set only once, at construction.
 */
package galbetec.com.atmospherebrainwaves.pojo

class PoMusica(var nombre: String, var idRaw: Int)
{

    val nombreMusica = nombre
    val idRawMusica = idRaw
}
