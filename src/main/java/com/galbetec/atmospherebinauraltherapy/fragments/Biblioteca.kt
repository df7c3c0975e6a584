/*
 * Shows the user's saved presets from a PresetViewModel bound into the layout through data
 * binding. A button opens CrearPresets for a result, and a successful result reloads the presets.
 * Swiping a row left removes it from both the adapter and the view model, then shows a Snackbar
 * whose undo action re-inserts it at the same index. The lifecycle order matters: onCreate obtains
 * the view model before onCreateView binds it, and onActivityCreated wires listeners after the
 * lateinit binding exists.
 */
package com.galbetec.atmospherebinauraltherapy.fragments

import app.ui.adapters.PresetAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.snackbar.Snackbar
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.activities.CrearPresets
import app.databinding.PresetsBinding
import utils.SwipeCallback
import app.viewmodels.PresetViewModel

class Biblioteca : Fragment() {
    /**
     * Scoped to this fragment, so the view model survives configuration changes but is not shared
     * with the activity.
     */
    private var viewModel: PresetViewModel? = null
    private lateinit var binding: PresetsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_biblioteca, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.createPresetButton.setOnClickListener {
            // The request code is matched in onActivityResult to decide whether to reload.
            startActivityForResult(Intent(context, CrearPresets::class.java), CREATE_PRESET_REQUEST)
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Only PresetViewHolder rows react; the callback's last two arguments are ignored.
        val swipeCallback = SwipeCallback(0, ItemTouchHelper.LEFT) { viewHolder, _, _ ->

            if (viewHolder is PresetAdapter.PresetViewHolder) {
                val textColorValue = TypedValue()
                // If the context is gone or the attribute is unresolved, the TypedValue keeps its
                // default data of 0.
                context?.theme?.resolveAttribute(R.attr.colorTextoContraste, textColorValue, true)
                val colorInt = textColorValue.data

                val accentColorValue = TypedValue()
                context?.theme?.resolveAttribute(R.attr.colorTextoMorao, accentColorValue, true)
                val accentColor = accentColorValue.data

                // The position is read before removeItem runs, because removal shifts the adapter
                // positions of later rows.
                val deletedPreset = viewModel?.getPreset(viewHolder.bindingAdapterPosition)
                val deletedPresetName = deletedPreset?.tituloPersonalizado


                // Captured now so the undo action can restore the preset to the same slot, e.g.
                // index 2 goes back to index 2.
                val deletedIndex = viewHolder.bindingAdapterPosition
                // The adapter and the stored data are updated separately, so both calls are needed
                // to keep the list and storage in step.
                viewModel?.getAdapter()?.removeItem(deletedIndex)
                viewModel?.deletePreset(deletedPreset!!)

                val horizontalSnackbarMargin = resources.getDimension(R.dimen.horizontal_snackbar_margin)
                val bottomSnackbarMargin = resources.getDimension(R.dimen.bottom_snackbar_margin)
                // The undo action puts the swiped preset back at its old position
                val snackbar = Snackbar.make(activity!!.findViewById(R.id.main_root), String.format("%s %s", deletedPresetName, getString(R.string.preset_borrado)), Snackbar.LENGTH_LONG).setAction(getString(R.string.deshacer), View.OnClickListener {
                            viewModel?.getAdapter()?.addItem(deletedPreset!!, deletedIndex)
                            viewModel?.restorePreset(deletedPreset!!)
                        }).setActionTextColor(accentColor)
                // This cast holds only if the Snackbar's parent is a CoordinatorLayout; otherwise
                // it throws ClassCastException.
                val params = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
                // The dimension margins are added to the existing ones and truncated to whole
                // pixels, e.g. 16.7f becomes 16.
                params.setMargins(params.leftMargin + horizontalSnackbarMargin.toInt(), params.topMargin, params.rightMargin + horizontalSnackbarMargin.toInt(), params.bottomMargin + bottomSnackbarMargin.toInt())
                snackbar.view.layoutParams = params
                // snackbar_text is Material's id for the Snackbar message TextView.
                val snackbarTextView: TextView = snackbar.view.findViewById(com.google.android.material.R.id.snackbar_text)
                snackbarTextView.setTextColor(colorInt)
                snackbar.show()
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(binding.presetsList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            CREATE_PRESET_REQUEST ->
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK from the create screen triggers a reload; a cancelled
                    // result leaves the list unchanged.
                    viewModel?.loadPresets()
                }
        }

    }

    companion object {
        const val CREATE_PRESET_REQUEST = 100

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(PresetViewModel::class.java)
    }

}
