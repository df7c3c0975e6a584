/*
 * Gives Home a grid adapter over the shared category list. getWaveColors looks a category up by
 * position in that same list, so adapter positions and lookup indexes line up.
 */
package app.viewmodels

import androidx.lifecycle.ViewModel
import app.ui.adapters.CategoryAdapter
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.utils.Listas
import modelos.WaveColors

/**
 * Home's categories (Listas.categories), one card each.
 */
class CategoryViewModel : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    val categoryAdapter = CategoryAdapter(R.layout.item_categoria, this)
        .apply { setItems(Listas.INSTANCE.categories as ArrayList<Any>) }

    fun getWaveColors(position: Int?): WaveColors? =
        position?.let { Listas.INSTANCE.categories.getOrNull(it) as WaveColors? }
}
