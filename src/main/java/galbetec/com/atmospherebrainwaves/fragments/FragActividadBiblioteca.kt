/*
 * Lists the presets saved in the local database, shows a placeholder view when there are none, and
 * lets rows be swiped away to delete them. A swipe removes the row from the adapter and deletes
 * the preset from the database at once. It then offers an undo snackbar that puts the same preset
 * back at its old index and inserts it into the database again. A button swaps in the creator
 * fragment and moves the bottom bar to the matching tab. The database helper and view bindings
 * created in onCreateView are released in onDestroyView.
 */
package galbetec.com.atmospherebrainwaves.fragments

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.roughike.bottombar.BottomBar

import galbetec.com.atmospherebrainwaves.R
import galbetec.com.atmospherebrainwaves.adapters.AdapterBiblioteca
import galbetec.com.atmospherebrainwaves.listeners.LisSwipeToDeleteBiblioteca
import galbetec.com.atmospherebrainwaves.pojo.PoPreset
import galbetec.com.atmospherebrainwaves.sqlite.DBHelper
import galbetec.com.atmospherebrainwaves.utils.Constantes
import galbetec.com.atmospherebrainwaves.utils.EmptyRecyclerView

class FragActividadBiblioteca : Fragment(),
  LisSwipeToDeleteBiblioteca.LisSwipeToDeleteBibliotecaListener {

  lateinit var unbinder: Unbinder
  lateinit var database: DBHelper
  lateinit var lista_presets: ArrayList<PoPreset>
  lateinit var mAdapter: AdapterBiblioteca
  @BindView(R.id.recycler_biblioteca)
  lateinit var recycler: EmptyRecyclerView
  @BindView(R.id.layout_biblioteca_vacia)
  lateinit var placeholder_vacio: RelativeLayout

  override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val viewBase = inflater!!.inflate(R.layout.layout_biblioteca, container, false)
    unbinder = ButterKnife.bind(this, viewBase)
    database = DBHelper(context)
    lista_presets = database.allPresets
    mAdapter = AdapterBiblioteca(lista_presets, requireContext())
    recycler.adapter = mAdapter
    recycler.layoutManager = LinearLayoutManager(context)

    recycler.setEmptyView(placeholder_vacio)

    // Passes 0, ItemTouchHelper.LEFT and this fragment as the listener; swipe results come back
    // through onSwiped.
    val itemTouchHelperCallback = LisSwipeToDeleteBiblioteca(0, ItemTouchHelper.LEFT, this)
    val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
    itemTouchHelper.attachToRecyclerView(recycler)

    return viewBase
  }

  @OnClick(R.id.buttonComenzar)
  fun botonComienzo() {
    requireActivity().supportFragmentManager
        .beginTransaction()
        .setCustomAnimations(R.animator.animacion_fadein, R.animator.animacion_fadeout)
        .replace(R.id.fragmento, FragActividadCreador(), Constantes.tagTabs.TAG_TAB_BIBLIOTECA)
        .commit()

    //cambia la barra inferior a seleccionado el creador
    requireActivity().findViewById<BottomBar>(R.id.barraInferior).setDefaultTabPosition(2)
  }

  /**
   * The helper is closed with the view, and onCreateView assigns a new one. Each view lifetime
   * therefore works with its own database helper.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    database.close()
    unbinder.unbind()
  }

  /**
   * Holders of other types are ignored, so nothing is removed for them.
   */
  override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int) {
    if (viewHolder is AdapterBiblioteca.ViewHolder) {
      // get the removed item id
      val idDB = lista_presets[viewHolder.getAdapterPosition()].idPreset
      val titulo = lista_presets[viewHolder.getAdapterPosition()].titulo
      // backup of removed item for undo purpose
      val presetBorrado = lista_presets[viewHolder.getAdapterPosition()]
      val indexBorrado = viewHolder.getAdapterPosition()

      // remove the item from recycler view
      mAdapter.removeItem(viewHolder.getAdapterPosition())

      // remove preset from Database
      database.borrarPreset(idDB)

      // showing snack bar with Undo option
      val snackbar = Snackbar
          .make(requireActivity().findViewById(R.id.coordinatorLayoutSnack), titulo + " " + getString(R.string.preset_borrado), Snackbar.LENGTH_LONG)
      // Undo restores the same object at its former index and writes it back to the database. If
      // the snackbar closes without the action, the deletion already made stays in place.
      snackbar.setAction(getString(R.string.deshacer)) {
        // undo is selected, restore the deleted item
        mAdapter?.restoreItem(presetBorrado, indexBorrado)
        // vuelve a actualizar la base de datos
        database.insertarPresetBorrado(presetBorrado)
      }
      snackbar.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
      snackbar.show()
    }

  }
}
