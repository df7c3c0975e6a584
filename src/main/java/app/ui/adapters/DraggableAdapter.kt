/*
 * Shows draggable cards bound to a shared CardViewModel. The constructor's layout id is returned
 * as the view type and inflated as a CardBinding. Each bound card keeps its row index in its tag
 * and gets a touch listener that starts a system drag when pressed.
 */
package app.ui.adapters

import android.content.ClipData
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardBinding
import app.viewmodels.CardViewModel

class DraggableAdapter(
    private var layoutId: Int,
    private var viewModel: CardViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<Any>? = null

    override fun getItemViewType(position: Int): Int = getLayoutId(position)

    private fun getLayoutId(position: Int): Int {
        return layoutId
    }

    /**
     * Returns the live list, not a copy, and throws NullPointerException if setItems has not run
     * yet.
     */
    fun getItems() : ArrayList<Any> {
        return items!!
    }

    class DraggableViewHolder(private val binding: CardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: CardViewModel, position: Int?) {
            binding.setVariable(2, viewModel)
            binding.setVariable(3, position)
            binding.executePendingBindings()

            // The tag lets a drop handler tell which row the dragged card came from, and it holds
            // the index from the last bind.
            binding.cardView.tag = position
            binding.cardView.setOnTouchListener(DragTouchListener())

        }

        // Inicia el arrastre de la tarjeta al pulsarla
        class DragTouchListener : View.OnTouchListener {
            /**
             * On press, starts a drag with an empty plain-text clip, a shadow drawn from the card,
             * the card view itself as local state and no flags. Every event is then passed to the
             * view's own onTouchEvent, so pressed state and clicks still work, and that result is
             * returned.
             */
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    val data = ClipData.newPlainText("", "")
                    val shadowBuilder = View.DragShadowBuilder(v)
                    v.startDragAndDrop(data, shadowBuilder, v, 0)
                }
                return v.onTouchEvent(event)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraggableViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
            DataBindingUtil.inflate<CardBinding>(layoutInflater, viewType, parent, false)
        return DraggableViewHolder(binding)
    }

    fun setItems(listaCreados: ArrayList<Any>) {
        items = listaCreados
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as DraggableViewHolder, position)
    }

    fun bindItem(holder: DraggableViewHolder, position: Int) {
        holder.bind(viewModel, position)
    }

}
