/*
 * Binds a list of PoWave entries to timeline rows in a RecyclerView, each row showing a wave's
 * titulo and fbeat in Hz. The view type comes from TimelineView using the row's position and the
 * item count, so rows can be styled by where they sit in the list.
 */
package com.galbetec.atmospherebinauraltherapy.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.vipulasri.timelineview.TimelineView
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import app.databinding.ReproductorWaveItemBinding
import app.ui.binding.inflateBinding

class AdapterReproductorSesiones(listaWaves: ArrayList<PoWave>) :
    RecyclerView.Adapter<AdapterReproductorSesiones.WaveViewHolder>() {

    /**
     * This is the caller's list itself, not a copy, so changes to it need a notify call on the
     * adapter before the rows update.
     */
    private val waves = listaWaves

    inner class WaveViewHolder(private val binding: ReproductorWaveItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindWave(wave: PoWave) {
            // For example, titulo "Alpha" and fbeat 10 give the text "Alpha - 10 Hz".
            binding.timelineTitle.text = "${wave.titulo} - ${wave.fbeat} Hz"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaveViewHolder {
        val binding = parent.inflateBinding(ReproductorWaveItemBinding::inflate)
        return WaveViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return waves.count()
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends on itemCount as well as position, so adding or removing items can
        // change the type of rows that already exist.
        return TimelineView.getTimeLineViewType(position, itemCount)
    }

    override fun onBindViewHolder(holder: WaveViewHolder, position: Int) {
        val wave = waves[position]
        holder.bindWave(wave)
    }
}
