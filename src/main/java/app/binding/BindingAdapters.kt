package app.binding

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sessions.WaveListAdapter
import app.ui.adapters.DraggableAdapter
import app.ui.adapters.SessionAdapter
import app.ui.adapters.WaveAdapter
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView
import utils.DateFormatter

/**
 * The binding adapters the generated bindings call: each sets one bound value on its view.
 */
object BindingAdapters {
    /** The saved sessions, with [emptyView] shown in their place while there are none. */
    @JvmStatic
    fun setSessionAdapter(recyclerView: EmptyRecyclerView, adapter: SessionAdapter?, emptyView: LinearLayout) {
        recyclerView.setEmptyView(emptyView)
        recyclerView.adapter = adapter
    }

    /** A duration in milliseconds, as HH:MM:SS. */
    @JvmStatic
    fun setNumberText(textView: TextView, millis: Int) {
        textView.text = DateFormatter.format(millis.toLong())
    }

    /** A session's waves as a timeline. */
    @JvmStatic
    fun setWaveList(recyclerView: RecyclerView, waves: ArrayList<PoWave>?) {
        recyclerView.adapter = WaveAdapter().apply { setItems(waves ?: ArrayList()) }
    }

    @JvmStatic
    fun setDraggableAdapter(recyclerView: RecyclerView, adapter: DraggableAdapter?) {
        recyclerView.adapter = adapter
    }

    /** The new session's waves, [emptyView] while there are none, and the area presets are dropped on. */
    @JvmStatic
    fun setWaveListAdapter(recyclerView: EmptyRecyclerView, adapter: WaveListAdapter?, emptyView: LinearLayout, dropArea: FrameLayout) {
        recyclerView.setEmptyView(emptyView)
        recyclerView.adapter = adapter
        dropArea.setOnDragListener(adapter?.createDragListener())
    }

    /** A default preset's title comes from its string resource, a custom one's is its own text. */
    @JvmStatic
    fun setPresetTitle(textView: TextView, preset: PoPreset?) {
        if (preset == null) return
        textView.text = if (preset.personalizado) preset.tituloPersonalizado else textView.context.getString(preset.titulo)
    }
}
