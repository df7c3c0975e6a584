/*
 * Shows category rows that all use one layout and open a frequency list when tapped.
 * getItemViewType hands the constructor's layout id to onCreateViewHolder, which inflates it as an
 * ImageItemBindingBase, and each holder binds the shared CategoryViewModel with its row index.
 * That index goes to ListaFrecuenciasPresets under "tipo_lista". setItems only swaps the list
 * reference, so it must run before the list is shown or be followed by a notify call.
 */
package app.ui.adapters

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageItemBindingBase
import com.galbetec.atmospherebinauraltherapy.activities.ListaFrecuenciasPresets
import app.viewmodels.CategoryViewModel

class CategoryAdapter(
    private var layoutId: Int,
    private var viewModel: CategoryViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<Any>? = null

    /**
     * Every position yields the same id, so there is a single view type and it doubles as the
     * layout to inflate.
     */
    override fun getItemViewType(position: Int): Int = getLayoutId(position)

    private fun getLayoutId(position: Int): Int {
        return layoutId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
            DataBindingUtil.inflate<ImageItemBindingBase>(layoutInflater, viewType, parent, false)
        return CategoryViewHolder(binding)
    }

    fun setItems(listaCreados: ArrayList<Any>) {
        items = listaCreados
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as CategoryViewHolder, position)
    }

    fun bindItem(holder: CategoryViewHolder, position: Int) {
        holder.bind(viewModel, position)
    }

    class CategoryViewHolder(private val binding: ImageItemBindingBase) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: CategoryViewModel, position: Int?) {
            binding.setVariable(2, viewModel)
            binding.setVariable(3, position)
            binding.root.setOnClickListener {
                // The cast requires the row's context to be an Activity, and the image's own
                // transitionName is used as the shared-element name.
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    it.context as Activity, binding.imageView, binding.imageView.transitionName
                )
                val intent = Intent(it.context, ListaFrecuenciasPresets::class.java)
                intent.putExtra("tipo_lista", position)
                it.context.startActivity(intent, options.toBundle())
            }
            binding.executePendingBindings()
        }
    }
}
