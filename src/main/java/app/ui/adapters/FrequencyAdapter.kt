/*
 * Lists frequencies with one layout and opens the player for the tapped one. The layout id doubles
 * as the view type and is inflated as a plain ViewDataBinding. The inner holder reads the
 * adapter's items on click and sends that element to Reproductor as "reproducible", with
 * "isSesion" false.
 */
package app.ui.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galbetec.atmospherebinauraltherapy.activities.Reproductor
import app.viewmodels.FrequencyViewModel
import java.io.Serializable

class FrequencyAdapter(
    private var layoutId: Int,
    private var viewModel: FrequencyViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Any>? = null

    override fun getItemViewType(position: Int): Int = getLayoutId(position)

    private fun getLayoutId(position: Int): Int {
        return layoutId
    }

    /**
     * Declared inner so the click handler can reach the adapter's items list.
     */
    inner class FrequencyViewHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: FrequencyViewModel, position: Int?) {
            binding.setVariable(2, viewModel)
            binding.setVariable(3, position)
            binding.root.setOnClickListener {
                val intent = Intent(it.context, Reproductor::class.java)
                // The element at the bind-time index must implement Serializable, or the cast
                // throws ClassCastException when the row is tapped.
                intent.putExtra("reproducible", items!![position!!] as Serializable)
                intent.putExtra("isSesion", false)
                it.context.startActivity(intent)
            }
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrequencyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
                DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, viewType, parent, false)
        return FrequencyViewHolder(binding)
    }

    /**
     * Takes the reference without copying or notifying, and because items is a read-only List,
     * rows change only when the whole list is replaced.
     */
    fun setItems(listaFrecuencias: List<Any>) {
        items = listaFrecuencias
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as FrequencyViewHolder, position)
    }

    fun bindItem(holder: FrequencyViewHolder, position: Int) {
        holder.bind(viewModel, position)
    }
}
