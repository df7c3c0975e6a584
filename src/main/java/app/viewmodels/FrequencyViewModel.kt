/*
 * Turns one category into display values for its screen: a title, an icon and a colour from the
 * category's resources, and an adapter over that category's default presets. tipoLista indexes
 * both Listas.categories and the five preset lists, so the two must follow the same order: study,
 * spirit, sleep, body, brain. An index past either list throws in the constructor.
 */
package app.viewmodels

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import app.ui.adapters.FrequencyAdapter
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.utils.Listas
import modelos.WaveColors

/**
 * The default presets of the category at [tipoLista] (the index in Listas.categories), with the
 * category's title, icon and colour.
 */
class FrequencyViewModel(application: Application, tipoLista: Int) : AndroidViewModel(application) {
    private val category = Listas.INSTANCE.categories[tipoLista] as WaveColors
    @Suppress("UNCHECKED_CAST")
    private val presets = with(Listas.INSTANCE) {
        listOf(studyPresets, spiritPresets, sleepPresets, bodyPresets, brainPresets)[tipoLista]
    } as List<Any>

    val title: String = application.getString(category.nameRes)
    val icon: Drawable? = ContextCompat.getDrawable(application, category.iconRes)
    val color: Int = ContextCompat.getColor(application, category.accentColor)
    /**
     * This is the same value as color, and getTitleColor returns it too, so it is never null.
     */
    val tint: Int = color
    val adapter = FrequencyAdapter(R.layout.item_frecuencia, this).apply { setItems(presets) }

    fun getPreset(position: Int?): PoPreset? = position?.let { presets.getOrNull(it) as PoPreset? }

    fun getTitleColor(): Int? = color
}
