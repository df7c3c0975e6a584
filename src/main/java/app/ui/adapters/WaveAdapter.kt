/*
 * Draws a vertical timeline of waves, one row per PoWave showing its title, beat and formatted
 * duration. Rows are inflated from item_waves without data binding. The timeline library picks
 * each row's view type from its position, so the ends of the line are drawn differently from the
 * middle.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.vipulasri.timelineview.TimelineView
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import utils.DateFormatter

class WaveAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<PoWave>? = null

    /**
     * The type depends on both position and itemCount, so the first, last and single-item rows get
     * types apart from middle rows.
     */
    override fun getItemViewType(position: Int): Int = TimelineView.getTimeLineViewType(position, itemCount)

    class TimelineViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        private var timeline: TimelineView

        init {
            timeline = itemView.findViewById(R.id.timeline)
            // Set once per holder, and since holders are reused only for rows of the same view
            // type, the line shape stays right.
            timeline.initLine(viewType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_waves, parent, false)
        return TimelineViewHolder(itemView, viewType)
    }

    fun setItems(listaCreados: ArrayList<PoWave>) {
        items = listaCreados
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as TimelineViewHolder, position)
    }

    fun bindItem(holder: TimelineViewHolder, position: Int) {
        // Throws if setItems was never called, and both text views are looked up again on every
        // bind.
        val wave = items!![position]

        val title: TextView = holder.itemView.findViewById(R.id.text_timeline_title)
        // Joins the title and beat as "<titulo> - <fbeat> Hz".
        title.text = String.format("%s - %s Hz", wave.titulo, wave.fbeat)

        val date: TextView = holder.itemView.findViewById(R.id.text_timeline_date)
        date.text = DateFormatter.format(wave.duracion.toLong())
    }

}
