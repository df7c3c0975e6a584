/*
 * Shows the list of saved sessions, backed by a SessionViewModel created in onCreate and bound
 * into the inflated layout in onCreateView. onViewCreated then wires the create button and swipe
 * handling, so it relies on the binding already existing. Swiping a row left removes it from both
 * the adapter and the view model, then shows a snackbar whose undo action puts the same object
 * back at its old position. The create button opens CrearSesiones with request code 200; an OK
 * result with that code shows a toast and reloads the sessions.
 */
package com.galbetec.atmospherebinauraltherapy.fragments

import app.ui.adapters.SessionAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.activities.CrearSesiones
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import app.databinding.SessionBinding
import utils.SwipeCallback
import app.viewmodels.SessionViewModel

class Sesiones : Fragment() {
    //View model
    private var viewModel: SessionViewModel? = null

    // Binding
    private lateinit var binding: SessionBinding

    /**
     * Drag flags are 0 and only LEFT swipes are enabled, so rows cannot be reordered. This reads
     * binding.sessionsList, so it may only run after onCreateView.
     */
    private fun setupSwipeToDelete(){
        val swipeCallback = SwipeCallback(0, ItemTouchHelper.LEFT) { viewHolder, _, _ ->
            showDeleteSnackbar(this, viewHolder)
        }
        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(binding.sessionsList)
    }

    private fun showDeleteSnackbar(sesiones : Sesiones, viewHolder: RecyclerView.ViewHolder) {
        // Swipes on any other holder type are ignored.
        if (viewHolder is SessionAdapter.SessionViewHolder) {
            // One TypedValue is reused for both theme lookups, so each color is copied out right
            // after its resolve, before the next lookup overwrites data.
            val typedValue = TypedValue()
            val theme = context?.theme
            theme?.resolveAttribute(R.attr.colorTextoContraste, typedValue, true)
            val textColor = typedValue.data
            theme?.resolveAttribute(R.attr.colorTextoMorao, typedValue, true)
            val actionColor = typedValue.data

            // The session is fetched before it is removed, so the same object is still available
            // if the user undoes the delete.
            val borrado = viewModel?.getSession(viewHolder.getBindingAdapterPosition()) // will be deleted but we may need to restore
            val nombre = borrado?.titulo
            val position = viewHolder.getBindingAdapterPosition()
            // The adapter row is removed first so it disappears at once, then the view model
            // deletes the stored session.
            viewModel?.sessionAdapter?.removeItem(position)
            viewModel?.deleteSesion(borrado!!)
            val marginSide = resources.getDimension(R.dimen.horizontal_snackbar_margin)
            val marginBottom = resources.getDimension(R.dimen.bottom_snackbar_margin)
            // The snackbar is attached to the activity's main_root view, and its layout params are
            // later cast to CoordinatorLayout.LayoutParams, so that parent must be a
            // CoordinatorLayout.
            val snackbar = Snackbar.make(requireActivity().findViewById(R.id.main_root), String.format(
                    "%s %s", nombre, getString(R.string.preset_borrado)), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.deshacer)) { v: View? -> undoDelete(this, borrado, position, v)}
                    .setActionTextColor(actionColor)
            // Widen the snackbar's side and bottom margins by the configured dimensions
            val params= (snackbar.view.layoutParams as CoordinatorLayout.LayoutParams)
            // For example, with a side margin resolving to 16 px and existing margins of 0, the
            // left and right margins become 16 while the top stays unchanged.
            params.setMargins(
                params.leftMargin + marginSide.toInt(),
                params.topMargin,
                params.rightMargin + marginSide.toInt(),
                params.bottomMargin + marginBottom.toInt()
            )
            // The params are assigned back so the new margins take effect.
            snackbar.view.layoutParams = params
            // Set color
            val snackbarTextId = com.google.android.material.R.id.snackbar_text
            // The Material library's snackbar_text id is used to reach the message view inside the
            // snackbar so it can be recolored.
            val textView = snackbar.view.findViewById<TextView>(snackbarTextId)
            textView.setTextColor(textColor)
            snackbar.show()
        }
    }

    /**
     * Reinserts the session at the position captured at swipe time and restores it in the view
     * model, reversing both halves of the delete.
     */
    private fun undoDelete(sesiones: Sesiones, borrado: PoSesion?, position: Int, v : View?){
        sesiones.viewModel?.sessionAdapter?.addItem(borrado!!, position)
        sesiones.viewModel?.restoreSesion(borrado!!)
    }

    /**
     * Request code 200 must match the check in onActivityResult.
     */
    private fun openCreateSession(sesiones: Sesiones, v : View) {
        val cs = Intent(context, CrearSesiones::class.java)
        startActivityForResult(cs, 200)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //set onclick listener
        binding.createSessionButton.setOnClickListener { v ->
            openCreateSession(this, v)
        }

        //setup Swipe to dismiss
        setupSwipeToDelete()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold, so a cancelled result or any other request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            Toast.makeText(context, getString(R.string.sesion_guardada_correctamente), Toast.LENGTH_SHORT).show()
            viewModel?.reloadSesiones()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment and is created here, before onCreateView binds
        // it.
        viewModel = ViewModelProvider(this)[SessionViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        //binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sesiones, container, false)
        binding.setViewModel(viewModel)
        return binding.getRoot()
    }
}
