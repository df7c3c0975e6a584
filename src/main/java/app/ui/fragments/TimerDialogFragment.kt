/*
 * Lets the user pick a session length of 0 to 8 hours and 0 to 59 minutes, remembers the choice in
 * AppPreferences and delivers it in milliseconds. onCreateDialog strips the title and background,
 * onCreateView inflates the binding, and onViewCreated fills the pickers. The binding is cleared
 * in onDestroyView. The result goes to the listener passed to the constructor, or else to the host
 * activity if it implements TimerListener.
 */
package app.ui.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.databinding.TimerBinding
import app.preferences.AppPreferences
import com.galbetec.atmospherebinauraltherapy.R

/**
 * The Dialog used to set the Sesion length.
 */
class TimerDialogFragment() : DialogFragment() {
  private val binding get() = requireNotNull(_binding)
  private var _binding: TimerBinding? = null
  private var listener: TimerListener? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // requestFeature has to run before the window gets its content, which is why it happens here
    // on the freshly created dialog. The !! throws if the dialog has no window.
    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    return dialog
  }

  /**
   * The framework recreates fragments through the empty constructor, which leaves listener null;
   * the chosen time then goes to the host activity when it is a TimerListener.
   */
  constructor(listener: TimerListener) : this() {
    this.listener = listener
  }

  companion object {
    private val TAG = "TemporizadorFragment"

    val tagName: String
      get() = TAG
  }

  interface TimerListener {
    fun onDialogPositiveClick(timeInMillis: Int)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupPickers()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = TimerBinding.inflate(inflater, container, false)
    return binding.root
  }

  /**
   * Clearing the binding drops view references. Any later access through binding throws.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  private fun setupPickers() {
    // The label arrays match the picker ranges: 9 labels for 0 to 8 hours and 60 for 0 to 59
    // minutes.
    binding.pickerHoras.maxValue = 8
    binding.pickerHoras.minValue = 0
    binding.pickerHoras.displayedValues =
      Array(9, { i -> i.toString() + " " + getString(R.string.horas) })
    binding.pickerMinutos.maxValue = 59
    binding.pickerMinutos.minValue = 0
    binding.pickerMinutos.displayedValues =
      Array(60, { i -> i.toString() + " " + getString(R.string.minutos) })
    // On first use the pickers start at 0 hours and 1 minute.
    binding.pickerHoras.value = AppPreferences.getInt("horas", 0)
    binding.pickerMinutos.value = AppPreferences.getInt("minutos", 1)
    binding.botonTemporizadorContinuar.setOnClickListener { view: View? ->
      if (binding.pickerHoras.value == 0 &&
        binding.pickerMinutos.value == 0
      ) {
        binding.pickerMinutos.value = 1
      } else {
        val minutes = binding.pickerHoras.value * 60 +
          binding.pickerMinutos.value
        // For example, 1 h 30 min gives 90 minutes and 5,400,000 ms. The largest choice, 539
        // minutes, gives 32,340,000 ms, which fits in an Int.
        val millis = minutes * 60000
        AppPreferences.putInt("horas", binding.pickerHoras.value)
        AppPreferences.putInt("minutos", binding.pickerMinutos.value)
        (listener ?: activity as? TimerListener)?.onDialogPositiveClick(millis)
        dismiss()
      }
    }
    binding.botonTemporizadorCancelar.setOnClickListener { v: View? -> dismiss() }
  }
}
