/*
 * Contract for models that report an integer type through getType.
 */
package galbetec.com.atmospherebrainwaves.interfaces

interface InArrayModel {
    fun getType() : Int

}
