/*
 * Shows the presets of one category as a horizontally snapping carousel. newInstance stores the
 * category in the arguments bundle, and onCreate reads it back. onCreateView then inflates the
 * layout, binds the recycler with ButterKnife and builds an AdapterPreset from that category's
 * preset array and gradients in Constantes.PRESET. onDestroyView releases the binding, so view
 * setup and teardown stay paired.
 */
package galbetec.com.atmospherebrainwaves.fragments.categorias

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import galbetec.com.atmospherebrainwaves.R
import galbetec.com.atmospherebrainwaves.adapters.AdapterPreset
import galbetec.com.atmospherebrainwaves.utils.Constantes

class FragCategoriasPresets : Fragment(){

    @BindView(R.id.presets_recycler)
    lateinit var recycler: DiscreteScrollView
    /**
     * Holds 1 only until onCreate overwrites it with the argument value.
     */
    var categoria = 1
    lateinit var unbinder : Unbinder

    companion object {
        private var ARG_CATEGORIA = "Categoria"

        /**
         * Fragments should be created through this factory, because onCreate needs the category
         * key in the arguments.
         */
        fun newInstance(categoria: Int) : FragCategoriasPresets {
            val argumentos = Bundle()
            argumentos.putInt(ARG_CATEGORIA, categoria)
            val fragCategoriaPresets = FragCategoriasPresets()
            Log.d("cat1", "${argumentos.getInt(ARG_CATEGORIA)}")
            fragCategoriaPresets.arguments = argumentos
            return fragCategoriaPresets
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // arguments!! throws if the fragment was built without newInstance, so the factory is a
        // precondition.
        categoria = arguments!!.getInt(ARG_CATEGORIA)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBase: View = inflater!!.inflate(R.layout.layout_presets_discrete, container, false)
        unbinder = ButterKnife.bind(this,viewBase)

        // The same category selects the item array and both gradient sets.
        recycler.adapter = AdapterPreset((Constantes.PRESET.obtenerArraySegunCategoria(categoria)), categoria, context!!,
                (Constantes.PRESET.obtenerGradienteSegunCategoria(categoria)), (Constantes.PRESET.obtenerGradienteFlatSegunCategoria(categoria)))
        recycler.setHasFixedSize(true)
        // With slide-on-fling on, a fling faster than the threshold below can move past more than
        // one item.
        recycler.setSlideOnFling(true)
        recycler.setSlideOnFlingThreshold(3500)
        // The centred item keeps full size, and items shrink toward 84% as they move away from the
        // centre.
        recycler.setItemTransformer(ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.84f)
                .setPivotX(Pivot.X.CENTER) // CENTER is a default one
                .setPivotY(Pivot.Y.CENTER) // CENTER is a default one
                .build())
        return viewBase
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding clears the bound views so the destroyed view hierarchy isn't referenced.
        unbinder.unbind()
    }
}
