package app.ui.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The base of the app's bottom sheets (BottomMenu, SoundManagerFragment).
 */
open class BaseFragment : BottomSheetDialogFragment()
