/*
 * Lists presets in a RecyclerView, one row per PoPreset, and fills each row's texts and colors
 * from the preset and from ControladorServicio's active wave. Tapping a row starts that preset's
 * wave and refreshes every row so their coloring follows the new state. Rows slide in the first
 * time a position is bound. removeItem and restoreItem edit the list in place and send per-item
 * notifications.
 */
package galbetec.com.atmospherebrainwaves.adapters

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import java.text.DecimalFormat

import galbetec.com.atmospherebrainwaves.R
import galbetec.com.atmospherebrainwaves.pojo.PoPreset
import galbetec.com.atmospherebrainwaves.utils.ControladorServicio

class AdapterBiblioteca// Provide a suitable constructor (depends on the kind of dataset)
(private val presets: ArrayList<PoPreset>, private val mContext: Context) : RecyclerView.Adapter<AdapterBiblioteca.ViewHolder>() {
    private var selectedPos = RecyclerView.NO_POSITION
    // Highest position animated so far; it starts below 0 so that position 0 animates on its first
    // bind.
    private var lastPosition = -1
    // Up to two decimals with no trailing zeros: 10.5 prints "10.5" and 7.0 prints "7". The
    // decimal sign follows the default locale.
    private val formatoHz = DecimalFormat("##.##")

    override fun getItemCount(): Int {
        return presets.size
    }

    override fun onBindViewHolder(holder: AdapterBiblioteca.ViewHolder?, position: Int) {
        holder as AdapterBiblioteca.ViewHolder

        // Set the animation depending on the scroll direction
        setAnimation(holder.itemView, position)

        val presetActual: PoPreset = presets[position]

        // The listener captures this row's preset. notifyDataSetChanged rebinds all rows, so each
        // one checks the active wave again against the wave just started.
        holder.itemView.setOnClickListener {
            ControladorServicio.getInstance().iniciarwave(presetActual)
            notifyDataSetChanged()
        }



        holder.tv_icono_preset.text = presetActual.tipoOnda.icono

        //Activar alpha color

        if (ControladorServicio.getInstance().obtenerTipoWaveActiva() || presetActual.idPreset != ControladorServicio.getInstance().obtenerIdWaveActivo()) {
            // This branch runs when obtenerTipoWaveActiva() is true or this preset's id differs
            // from obtenerIdWaveActivo(). Only the matching preset with that flag false reaches
            // the else branch, which hides the strip and fills the right part with the wave color.
            holder.v_color.visibility = View.VISIBLE
            holder.v_color.background = ContextCompat.getDrawable(mContext, presetActual.tipoOnda.color)
            holder.rl_color.background = ContextCompat.getDrawable(mContext, R.drawable.gradient_background_flat)
        } else {
            // detener alpha color
            holder.v_color.visibility = View.INVISIBLE
            holder.rl_color.background = ContextCompat.getDrawable(mContext, presetActual.tipoOnda.color)
        }


        // Only fcarrier goes through formatoHz. The left and right frequencies below use their
        // plain string form, without rounding.
        holder.tv_titulo_diff.text = String.format("%s Hz", formatoHz.format(presetActual.fcarrier))
        holder.tv_izquierda.text = String.format("L: %s Hz", presetActual.fizquierda)
        holder.tv_derecha.text = String.format("R: %s Hz", presetActual.fderecha)
        holder.tv_tipo_onda.text = presetActual.tipoOnda.valor
        holder.tv_titulo_preset.text = presetActual.titulo
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterBiblioteca.ViewHolder {
        // create a new view
        val v = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.layout_preset_biblioteca, parent, false)

        return ViewHolder(v)
    }

    private fun setAnimation(viewToAnimate: View, position: Int) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Rebinding an earlier position, as after a tap's full refresh or when scrolling back,
            // does not replay the slide.
            val animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left)
            viewToAnimate.startAnimation(animation)
            lastPosition = position
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.textview_biblioteca_icono)
        lateinit var tv_icono_preset: TextView
        @BindView(R.id.textview_biblioteca_titulo)
        lateinit var tv_titulo_preset: TextView
        @BindView(R.id.textview_biblioteca_diff)
        lateinit var tv_titulo_diff: TextView
        @BindView(R.id.textview_biblioteca_tipoonda)
        lateinit var tv_tipo_onda: TextView
        @BindView(R.id.parte_derecha)
        lateinit var rl_color: RelativeLayout

        @BindView(R.id.view_biblioteca_color)
        lateinit var v_color: View

        @BindView(R.id.textview_biblioteca_izquierda)
        lateinit var tv_izquierda: TextView
        @BindView(R.id.textview_biblioteca_derecha)
        lateinit var tv_derecha: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    fun removeItem(position: Int) {
        // Removes from the list passed to the constructor, so the caller's list shrinks too; a
        // position outside the list throws.
        presets.removeAt(position)
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call this.notifyDataSetChanged()
        notifyItemRemoved(position)
    }

    fun restoreItem(preset: PoPreset, position: Int) {
        // position may range from 0 to the current size. Passing the preset and position that
        // removeItem took puts it back where it was.
        presets.add(position, preset)
        // notify item added by position
        notifyItemInserted(position)
    }

}
