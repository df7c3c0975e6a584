package app.binding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbetec.atmospherebinauraltherapy.adapters.AdapterReproductorSesiones
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave

/**
 * The binding adapters the generated bindings call: each sets one bound value on its view.
 */
object BindingAdapters {
    /** The player's session timeline: one row a wave, only while a session plays. */
    @JvmStatic
    fun setFrequencies(recyclerView: RecyclerView, frequencies: ArrayList<PoWave>?, active: Boolean) {
        if (active && frequencies != null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = AdapterReproductorSesiones(frequencies)
        }
    }
}
