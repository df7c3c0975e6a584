/*
 * Home screen with five category buttons. A click maps the button's id to a category number from 1
 * to 5 and replaces the main container with the preset list for that category.
 */
package galbetec.com.atmospherebrainwaves.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import galbetec.com.atmospherebrainwaves.R
import galbetec.com.atmospherebrainwaves.fragments.categorias.FragCategoriasPresets

class FragActividadHome: Fragment(){

    lateinit var unbinder: Unbinder

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBase: View = inflater!!.inflate(R.layout.layout_home, container, false)

        unbinder = ButterKnife.bind(this,viewBase)


        return viewBase

    }

    /**
     * One handler serves all five buttons; the view passed in tells which one was pressed.
     */
    @OnClick(R.id.categoria_1,R.id.categoria_2,R.id.categoria_3,R.id.categoria_4,R.id.categoria_5)
    fun seleccionarCategoria(view : View){
        // -1 remains only if an id outside the five listed is received; every bound id matches a
        // branch.
        var categoria = -1;

        when(view.id){
            R.id.categoria_1 -> categoria = 1
            R.id.categoria_2 -> categoria = 2
            R.id.categoria_3 -> categoria = 3
            R.id.categoria_4 -> categoria = 4
            R.id.categoria_5 -> categoria = 5

        }
        activity
                .supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.animator.animacion_fadein,R.animator.animacion_fadeout,R.animator.animacion_fadein,R.animator.animacion_fadeout)
                .replace(R.id.fragmento,FragCategoriasPresets.newInstance(categoria))
                .commit()


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases ButterKnife's view bindings so the fragment holds no stale views after its view
        // is destroyed.
        unbinder.unbind()
    }

}
