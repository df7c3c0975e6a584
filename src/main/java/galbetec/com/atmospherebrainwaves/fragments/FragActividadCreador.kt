/*
 * Screen for building a preset from a title and two frequency fields, each paired with a seek bar.
 * onCreateView binds the views, shows a warning once on first run, opens the database and wires
 * the text watchers and seek bar listeners. guardarPreset validates the three fields, stores them
 * and swaps in the library fragment. onDestroyView closes the database and detaches the listeners
 * before unbinding, since those calls rely on state that onCreateView set up.
 */
package galbetec.com.atmospherebrainwaves.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatSeekBar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.rengwuxian.materialedittext.MaterialEditText
import com.roughike.bottombar.BottomBar
import com.valdesekamdem.library.mdtoast.MDToast

import galbetec.com.atmospherebrainwaves.R
import galbetec.com.atmospherebrainwaves.listeners.LisBeatCreador
import galbetec.com.atmospherebrainwaves.listeners.LisCarrierCreador
import galbetec.com.atmospherebrainwaves.listeners.LisSeekBarBeatChanged
import galbetec.com.atmospherebrainwaves.listeners.LisSeekBarCarrierChanged
import galbetec.com.atmospherebrainwaves.sqlite.DBHelper
import galbetec.com.atmospherebrainwaves.utils.Constantes
import galbetec.com.atmospherebrainwaves.utils.ValidadorCreador

class FragActividadCreador: Fragment(){

    /**
     * Read only to track whether the first-run warning has been shown.
     */
    lateinit var prefs: SharedPreferences

    /**
     * A new helper is created on each onCreateView and closed in onDestroyView, so it is only
     * valid while the view exists.
     */
    lateinit var database: DBHelper

    lateinit var unbinder: Unbinder

    /**
     * Kept as fields, not passed inline, so onDestroyView can remove the same instances it added.
     */
    lateinit var lisCarrier: LisCarrierCreador
    lateinit var lisBeat: LisBeatCreador

    @BindView(R.id.creador_linear_container) lateinit var tv_linear_container: LinearLayout
    @BindView(R.id.edittext_creador_titulo) lateinit var et_titulo: MaterialEditText
    @BindView(R.id.edittext_creador_freq_izquierda) lateinit var et_freq_izquierda: MaterialEditText
    @BindView(R.id.edittext_creador_freq_derecha) lateinit var et_freq_derecha: MaterialEditText
    @BindView(R.id.textview_creador_tipo) lateinit var tv_tipo: TextView

    @BindView(R.id.seekbar_creador_izquierda) lateinit var seek_izquierda : AppCompatSeekBar
    @BindView(R.id.seekbar_creador_derecha) lateinit var seek_derecha: AppCompatSeekBar


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBase: View = inflater!!.inflate(R.layout.layout_creador, container, false)

        unbinder = ButterKnife.bind(this, viewBase)

        prefs = context.getSharedPreferences("Atmosphere: Brainwaves", Context.MODE_PRIVATE)
        // A missing key defaults to true, so a fresh install counts as the first run; the flag is
        // then written false so the toast appears only once.
        if(prefs.getBoolean("primerrun", true)) {
            MDToast.makeText(context, context.getString(R.string.aviso_extremo), MDToast.LENGTH_LONG, MDToast.TYPE_WARNING).show()
            prefs.edit().putBoolean("primerrun", false).apply()
        }

        database = DBHelper(context)

        /* rango maximo de las dos seekbar */
        seek_izquierda.max = 117900
        // Progress runs from 0 to these maxima; turning progress into text is left to the seek bar
        // listeners.
        seek_derecha.max = 3999

        /* agregando los listeners con sus respectivas referencias y demas informacion necesaria */
        lisCarrier = LisCarrierCreador(context,et_freq_izquierda)
        // Besides the beat field, this watcher gets the type label and the container, so editing
        // the beat can also update those views.
        lisBeat = LisBeatCreador(context,et_freq_derecha,tv_tipo,tv_linear_container)
        et_freq_izquierda.addTextChangedListener(lisCarrier)
        et_freq_derecha.addTextChangedListener(lisBeat)
        seek_izquierda.setOnSeekBarChangeListener(LisSeekBarCarrierChanged(et_freq_izquierda))
        seek_derecha.setOnSeekBarChangeListener(LisSeekBarBeatChanged(et_freq_derecha))

        return viewBase

    }

    @OnClick(R.id.creador_fab_guardar)
    fun guardarPreset(){
        // The && chain short-circuits, so if the title fails, the carrier and beat validators are
        // not called.
        if(ValidadorCreador.validarTitulo(et_titulo,context)&&ValidadorCreador.validarCarrier(et_freq_izquierda,context)&&ValidadorCreador.validarBeat(et_freq_derecha,context)) {
            // Stores the raw field text as strings; conversion, if any, happens inside DBHelper.
            database.insertarPreset(et_titulo.text.toString(),et_freq_izquierda.text.toString(),et_freq_derecha.text.toString())
            MDToast.makeText(context,context.getString(R.string.guardado_correctamente),MDToast.LENGTH_SHORT,MDToast.TYPE_SUCCESS).show()
            activity.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
                    .replace(R.id.fragmento,FragActividadBiblioteca(),Constantes.tagTabs.TAG_TAB_BIBLIOTECA)
                    .commit()
            // After showing the library fragment, sets the bottom bar's default tab position to 1.
            activity.findViewById<BottomBar>(R.id.barraInferior).setDefaultTabPosition(1)

        } else {
            // Nothing is saved and the screen stays open for correction.
            MDToast.makeText(context,context.getString(R.string.error_validacion_creador),MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        database.close()

        // Listener removal uses the bound views, so it must run before unbinder.unbind().
        et_freq_derecha.removeTextChangedListener(lisBeat)
        et_freq_izquierda.removeTextChangedListener(lisCarrier)

        seek_derecha.setOnSeekBarChangeListener(null)
        seek_izquierda.setOnSeekBarChangeListener(null)

        unbinder.unbind()
    }

}
