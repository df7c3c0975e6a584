/*
 * Lists sessions as rows with a collapsible panel and a button that plays the session. The layout
 * id doubles as the view type and is inflated as a SessionItemBindingBase. The inner holder binds
 * the shared SessionViewModel and the row index, wires tap handlers that toggle the panel, and on
 * the action button sends the PoSesion to Reproductor with "isSesion" true. removeItem and addItem
 * edit the list in place and notify RecyclerView, while setItems only swaps the reference.
 */
package app.ui.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SessionItemBindingBase
import com.galbetec.atmospherebinauraltherapy.activities.Reproductor
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import app.viewmodels.SessionViewModel
import java.io.Serializable

class SessionAdapter(
    private var layoutId: Int,
    private var viewModel: SessionViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<PoSesion>? = null

    /**
     * These are the same extra keys the preset and frequency adapters write, but the flag under
     * sessionKey is set to true here.
     */
    private val sessionKey = "isSesion"
    private val reproducibleKey = "reproducible"

    override fun getItemViewType(position: Int): Int = getLayoutId(position)

    private fun getLayoutId(position: Int): Int {
        return layoutId
    }

    inner class SessionViewHolder(private val binding: SessionItemBindingBase) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: SessionViewModel, position: Int?) {
            binding.setVariable(2, viewModel)
            binding.setVariable(3, position)

            // Alterna el panel desplegable y voltea el indicador
            binding.avatarImage.setOnClickListener {
                // The open state lives in the expandable view, not in items. A scaleY of -1
                // mirrors markerImage vertically while the panel is open, and 1 restores it.
                if (binding.expandableLayout.isExpanded()) {
                    binding.expandableLayout.collapse(true)
                    binding.markerImage.scaleY = 1F
                } else {
                    binding.expandableLayout.expand(true)
                    binding.markerImage.scaleY = -1F
                }
            }

            // Same toggle as the avatar image, so a tap anywhere on the row behaves alike and
            // keeps the marker in step with the panel.
            binding.rootContainer.setOnClickListener {
                if (binding.expandableLayout.isExpanded()) {
                    binding.expandableLayout.collapse(true)
                    binding.markerImage.scaleY = 1F
                } else {
                    binding.expandableLayout.expand(true)
                    binding.markerImage.scaleY = -1F
                }
            }

            binding.actionButton.setOnClickListener {
                val intent = Intent(it.context, Reproductor::class.java)
                // Uses the index captured at bind time, which is why addItem and removeItem rebind
                // the shifted rows after they change the list.
                intent.putExtra(reproducibleKey, items!![position!!] as Serializable)
                intent.putExtra(sessionKey, true)
                it.context.startActivity(intent)
            }

            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<SessionItemBindingBase>(
            layoutInflater,
            viewType,
            parent,
            false
        )

        return SessionViewHolder(binding)
    }

    fun removeItem(position: Int) {
        if (items != null)
            items!!.removeAt(position)
        notifyItemRemoved(position)
        // Rebinding from the removed index onward refreshes each later row's captured index for
        // its action button.
        notifyItemRangeChanged(position, items!!.size)
    }

    fun addItem(sesion: PoSesion, position: Int) {
        if (items != null)
            items!!.add(position, sesion)
        notifyItemInserted(position)
        notifyItemRangeChanged(position, items!!.size)
    }

    fun setItems(listaSesiones: ArrayList<PoSesion>) {
        items = listaSesiones
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as SessionViewHolder, position)
    }

    fun bindItem(holder: SessionViewHolder, position: Int) {
        holder.bind(viewModel, position)
    }

}
