/*
 * Shows a list of waves as timeline rows and supplies a drag listener that turns a preset dropped
 * onto the drop container into a listener call. Each row's timeline view type comes from its
 * position and the item count, and the holder uses that type to set up its line. The drag listener
 * reads the dragged view's tag as an index into the source DraggableAdapter's items. The waves
 * list is set through setCreatedList or setPresetList and must be set before any row is bound.
 */
package app.sessions

import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.github.vipulasri.timelineview.TimelineView
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView
import app.ui.adapters.DraggableAdapter
import utils.DateFormatter

class WaveListAdapter(private val listener: OnPresetClickListener) :
    RecyclerView.Adapter<WaveListAdapter.WaveViewHolder>() {

    /**
     * Null until a setter runs; while it is null getItemCount reports 0 and getWaves throws.
     */
    private var waves: ArrayList<PoWave>? = null

    /**
     * viewType is the TimelineView line type from getItemViewType, applied once when the holder is
     * created.
     */
    inner class WaveViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        private val timelineView = itemView.findViewById<TimelineView>(R.id.timeline)
        
        init {
            timelineView.initLine(viewType)
        }
    }

    inner class PresetDragListener(private val listener: OnPresetClickListener) :
        View.OnDragListener {

        /**
         * Returning true for every event keeps this view receiving the rest of the drag.
         */
        override fun onDrag(v: View, event: DragEvent): Boolean {
            when (event.action) {
                DragEvent.ACTION_DROP -> {
                    //se ha soltado en un punto
                    if (v.id == R.id.contenedor_arrastrar) {
                        // The local state is the view that started the drag; its tag holds its
                        // position in its own RecyclerView's adapter, and the item there must be a
                        // PoPreset or the cast throws.
                        val view = event.localState as View
                        var horizontalRecyclerView: EmptyRecyclerView
                        // Determine which RecyclerView to use based on the view ID
                        if (v.id == R.id.contenedor_arrastrar) {
                            horizontalRecyclerView = v.rootView.findViewById(R.id.rv_top) as EmptyRecyclerView
                        } else {
                            // Assuming v is the RecyclerView itself
                            horizontalRecyclerView = v as EmptyRecyclerView
                        }
                        // Get the adapter
                        val adapter = (view.parent as RecyclerView).adapter as DraggableAdapter
                        val viewTagPosition = view.tag as Int
                        val draggedData = adapter.getItems()[viewTagPosition] as PoPreset
                        listener.onPresetSelected(draggedData)
                    }
                }

                // The highlight shows while a drag hovers over the container and is cleared on
                // exit or when the drag ends.
                DragEvent.ACTION_DRAG_ENTERED -> if (v.id == R.id.contenedor_arrastrar) {
                    v.background = ContextCompat.getDrawable(
                        v.context,
                        R.drawable.rounded_layout_bg_success
                    )
                }

                DragEvent.ACTION_DRAG_EXITED -> if (v.id == R.id.contenedor_arrastrar) {
                    v.background = null
                }

                DragEvent.ACTION_DRAG_ENDED -> if (v.id == R.id.contenedor_arrastrar) {
                    v.background = null
                }
            }
            return true
        }
    }

    interface OnPresetClickListener {
        fun onPresetSelected(preset: PoPreset) // Called when a preset is dropped onto the drop container
    }

    fun createDragListener(): PresetDragListener {
        return PresetDragListener(listener)
    }

    /**
     * Throws if neither setter has supplied a list.
     */
    fun getWaves(): ArrayList<PoWave> = waves!!

    override fun onBindViewHolder(holder: WaveViewHolder, position: Int) {
        holder.apply {
            val wave = getWaves()[position]
            this.itemView.findViewById<TextView>(R.id.tv_titulo_wave).text = wave.titulo
            this.itemView.findViewById<TextView>(R.id.tv_duracion_wave).text =
                DateFormatter.format(wave.duracion.toLong())

        }
    }

    /**
     * TimelineView picks the type from where the position sits among itemCount rows, so rows can
     * differ by their place in the list.
     */
    override fun getItemViewType(position: Int): Int {
        return TimelineView.getTimeLineViewType(position, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaveViewHolder {
        return WaveViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_crear_sesiones_top, parent, false),
            viewType
        )
    }

    /**
     * Unlike setPresetList, this replaces the list without calling notifyDataSetChanged.
     */
    fun setCreatedList(listaCreados: ArrayList<PoWave>) {
        this.waves = listaCreados
    }

    override fun getItemCount(): Int {
        return waves?.size?:0
    }

    fun setPresetList(listaPreset: ArrayList<PoWave>) {
        this.waves = listaPreset
        notifyDataSetChanged()
    }

}
