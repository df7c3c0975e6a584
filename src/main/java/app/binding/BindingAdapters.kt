/*
 * Static setters that the data-binding layer calls to push one bound value onto a view: list
 * adapters with their layout managers, image and tint resources, colours, durations and titles.
 * Several list setters go through bindPresets, which pairs an EmptyRecyclerView with the view
 * shown while the list has no rows. None of them keep state; each call sets the view again from
 * its arguments.
 */
package app.binding

import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sessions.WaveListAdapter
import app.ui.adapters.CategoryAdapter
import app.ui.adapters.DraggableAdapter
import app.ui.adapters.FrequencyAdapter
import app.ui.adapters.SessionAdapter
import app.ui.adapters.WaveAdapter
import com.galbetec.atmospherebinauraltherapy.adapters.AdapterReproductorSesiones
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView
import utils.DateFormatter

/**
 * The binding adapters the generated bindings call: each sets one bound value on its view.
 */
object BindingAdapters {
    /** The player's session timeline: one row a wave, only while a session plays. */
    @JvmStatic
    fun setFrequencies(recyclerView: RecyclerView, frequencies: ArrayList<PoWave>?, active: Boolean) {
        // With no session playing, or no waves, the list keeps whatever layout manager and adapter
        // it already had; nothing is cleared.
        if (active && frequencies != null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = AdapterReproductorSesiones(frequencies)
        }
    }

    /** Home's categories, two cards a row. */
    @JvmStatic
    fun setCategoryAdapter(recyclerView: RecyclerView, adapter: CategoryAdapter?) {
        // A new two-column grid manager is set on every call. A null adapter leaves an empty grid.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = adapter
    }

    @JvmStatic
    fun setImageResource(imageView: ImageView, resId: Int) = imageView.setImageResource(resId)

    /** [colorRes] is a colour resource. */
    @JvmStatic
    fun setImageTint(imageView: ImageView, colorRes: Int) = ImageViewCompat.setImageTintList(
        imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.context, colorRes)))

    /** [colorRes] is a colour resource. */
    @JvmStatic
    fun setBackgroundTint(view: View, colorRes: Int) = ViewCompat.setBackgroundTintList(
        view, ColorStateList.valueOf(ContextCompat.getColor(view.context, colorRes)))

    /** A category's presets, one card a row. */
    @JvmStatic
    fun setFrequencyAdapter(recyclerView: RecyclerView, adapter: FrequencyAdapter?) {
        // This uses LinearLayoutManager's default orientation, which is vertical.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

    /** The library's list (and the other lists with an empty view), showing [emptyView] while there are none. */
    @JvmStatic
    fun bindPresets(list: EmptyRecyclerView, adapter: RecyclerView.Adapter<*>?, emptyView: View) {
        // setSessionAdapter and setWaveListAdapter both route through here. A null adapter leaves
        // the list without rows.
        list.setEmptyView(emptyView)
        list.adapter = adapter
    }

    /** Paints the view in a wave type's colour resource (0: no wave type, left as it is). */
    @JvmStatic
    fun setWaveColor(view: View, color: Int) {
        // ContextCompat resolves the resource against the view's context each time the value is
        // bound.
        if (color != 0) view.setBackgroundColor(ContextCompat.getColor(view.context, color))
    }

    /** The saved sessions, with [emptyView] shown in their place while there are none. */
    @JvmStatic
    fun setSessionAdapter(recyclerView: EmptyRecyclerView, adapter: SessionAdapter?, emptyView: LinearLayout) =
        bindPresets(recyclerView, adapter, emptyView)

    /** A duration in milliseconds, as HH:MM:SS. */
    @JvmStatic
    fun setNumberText(textView: TextView, millis: Int) {
        // The Int millisecond value is widened to Long for DateFormatter. For example, 90000 shows
        // as 00:01:30.
        textView.text = DateFormatter.format(millis.toLong())
    }

    /** A session's waves as a timeline. */
    @JvmStatic
    fun setWaveList(recyclerView: RecyclerView, waves: ArrayList<PoWave>?) {
        // Every binding replaces the old adapter with a fresh WaveAdapter. A null list shows an
        // empty timeline instead of failing.
        recyclerView.adapter = WaveAdapter().apply { setItems(waves ?: ArrayList()) }
    }

    @JvmStatic
    fun setDraggableAdapter(recyclerView: RecyclerView, adapter: DraggableAdapter?) {
        recyclerView.adapter = adapter
    }

    /** The new session's waves, [emptyView] while there are none, and the area presets are dropped on. */
    @JvmStatic
    fun setWaveListAdapter(recyclerView: EmptyRecyclerView, adapter: WaveListAdapter?, emptyView: LinearLayout, dropArea: FrameLayout) {
        bindPresets(recyclerView, adapter, emptyView)
        // With a null adapter, null is passed here, which removes any earlier drag listener from
        // the drop area.
        dropArea.setOnDragListener(adapter?.createDragListener())
    }

    /** A default preset's title comes from its string resource, a custom one's is its own text. */
    @JvmStatic
    fun setPresetTitle(textView: TextView, preset: PoPreset?) {
        // A null preset leaves the text as it was.
        if (preset == null) return
        // titulo is read as a string resource id only when personalizado is false.
        textView.text = if (preset.personalizado) preset.tituloPersonalizado else textView.context.getString(preset.titulo)
    }
}
