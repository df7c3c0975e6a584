/*
 * Shows presets as rows with title, description and beat frequency, and highlights the row that is
 * currently playing. A click starts that preset through the shared ControladorServicio singleton,
 * records this adapter's category as active and redraws all rows. The highlight test in
 * onBindViewHolder reads the same singleton state that the click writes, so the two stay in step
 * only through that shared object.
 */
package galbetec.com.atmospherebrainwaves.adapters

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import galbetec.com.atmospherebrainwaves.R
import galbetec.com.atmospherebrainwaves.pojo.PoPreset
import galbetec.com.atmospherebrainwaves.utils.ControladorServicio

class AdapterPreset(
    private val presets: List<PoPreset>,
    private val categoria: Int,
    private val mContext: Context,
    private val gradient: Int,
    private val gradienteFlat: Int
) :
    RecyclerView.Adapter<AdapterPreset.ViewHolder>() {

    override fun getItemCount(): Int {
        return presets.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.tituloPreset.text = presets[position].titulo
        holder.descripcionPreset.text = presets[position].desc
        holder.hzPreset.text = String.format("%s Hz", presets[position].fbeat)
        // A row gets the gradient only when both tests pass: the active category equals this
        // adapter's categoria, and obtenerIdWaveActivo equals this row's position. For example,
        // with categoria 2, active category 2 and active wave 3, only row 3 is highlighted. With
        // active category 1, no row here is.
        if (ControladorServicio.getInstance().idCategoriaActiva == categoria && ControladorServicio.getInstance().obtenerIdWaveActivo() == position) {
            holder.relative.background = ContextCompat.getDrawable(mContext, gradient)
        } else {
            holder.relative.background = ContextCompat.getDrawable(mContext, gradienteFlat)
        }

        holder.itemView.setOnClickListener {
            // position is the value captured by this bind call. The rebind triggered below
            // replaces the listener with a fresh one.
            ControladorServicio.getInstance().iniciarwave(presets[position])
            ControladorServicio.getInstance().idCategoriaActiva = categoria
            // A full refresh makes every row run the highlight test again against the updated
            // singleton state. Otherwise the previously highlighted row would keep its gradient.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_preset, parent, false)
        return ViewHolder(v, this)
    }

    class ViewHolder(itemView: View, var adapter: AdapterPreset) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.descripcionPreset)
        lateinit var descripcionPreset: TextView
        @BindView(R.id.hzPreset)
        lateinit var hzPreset: TextView
        @BindView(R.id.tituloPreset)
        lateinit var tituloPreset: TextView
        @BindView(R.id.relativeLayoutPreset)
        lateinit var relative: RelativeLayout

        init {
            ButterKnife.bind(this, itemView)
        }
    }

}
