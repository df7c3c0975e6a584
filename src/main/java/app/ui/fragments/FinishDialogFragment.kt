/*
 * Shows the fragment_finish layout as a dialog with a transparent window background and no title
 * bar. The view is only inflated through data binding and is returned unchanged.
 */
package app.ui.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.BaseBinding
import com.galbetec.atmospherebinauraltherapy.R

class FinishDialogFragment : DialogFragment() {
  private lateinit var binding: BaseBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = DataBindingUtil.inflate(
      inflater,
      R
        .layout.fragment_finish,
      container,
      false
    )
    // The window is styled only when a dialog with a window exists, because getDialog() returns
    // null when the fragment is not shown as a dialog.
    if (getDialog() != null && getDialog()?.window != null) {
      getDialog()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      getDialog()?.window?.requestFeature(Window.FEATURE_NO_TITLE)
    }
    return binding.root
  }
}
