/*
 * Lists saved presets, lets callers remove or reinsert rows and opens the player on a tap. The
 * layout id doubles as the view type and is inflated as a PresetItemBinding. When the card is
 * clicked, the inner holder looks up presets by its bound index and sends that PoPreset to
 * Reproductor with "isSesion" false.
 */
package app.ui.adapters

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PresetItemBinding
import com.galbetec.atmospherebinauraltherapy.activities.Reproductor
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import app.viewmodels.PresetViewModel
import java.io.Serializable

class PresetAdapter(
    private var layoutId: Int,
    private var viewModel: PresetViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var presets: ArrayList<PoPreset>? = null

    override fun getItemViewType(position: Int): Int = getLayoutId(position)

    private fun getLayoutId(position: Int): Int {
        return layoutId
    }

    inner class PresetViewHolder(private val binding: PresetItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: PresetViewModel, position: Int?) {
            binding.setVariable(2, viewModel)
            binding.setVariable(3, position)
            binding.executePendingBindings()

            // Only the card view takes the click, and it uses the index captured at the last bind.
            binding.cardView.setOnClickListener {
                val intent = Intent(it.context, Reproductor::class.java)
                intent.putExtra("reproducible", presets!![position!!] as Serializable)
                intent.putExtra("isSesion", false)
                it.context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<PresetItemBinding>(layoutInflater, viewType, parent, false)
        return PresetViewHolder(binding)
    }

    fun removeItem(position: Int) {
        Log.d("ADAPTER BIBLIOTECA", "posicion borrado: " + position)
        if (presets != null)
            presets!!.removeAt(position)
        notifyItemRemoved(position)
        // Rebinding from the removed index onward refreshes the indices that click handlers
        // captured. For example, removing index 1 of five presets leaves four, and the rows that
        // were at 2 to 4 now sit at 1 to 3 and must rebind to open the right preset.
        notifyItemRangeChanged(position, presets!!.size)
    }

    fun addItem(preset: PoPreset, position: Int) {
        if (presets != null)
            // Position must lie in 0..size, or ArrayList.add throws IndexOutOfBoundsException. The
            // range notify that follows rebinds the shifted rows, as in removeItem.
            presets!!.add(position, preset)
        notifyItemInserted(position)
        notifyItemRangeChanged(position, presets!!.size)
    }

    fun setPresets(listaCreados: ArrayList<PoPreset>) {
        presets = listaCreados
    }

    override fun getItemCount(): Int {
        return if (presets != null) presets!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as PresetViewHolder, position)
    }

    fun bindItem(holder: PresetViewHolder, position: Int) {
        holder.bind(viewModel, position)
    }

}
