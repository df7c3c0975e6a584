/*
 * Lets the user choose one of eight background tracks and set the wave and music volumes,
 * forwarding every change to the host activity, which must be a Reproductor or the casts throw.
 * selectedIndex is read from the arguments in onCreate and updated by the menu and the remove
 * button. It decides whether onViewCreated shows the track selector or the music volume row. Seek
 * bar progress mirrors stored floats from 0 to 1 scaled by 100. Every progress change goes live to
 * the activity, and the value is saved to AppPreferences only when a drag ends.
 */
package app.ui.fragments

import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.os.bundleOf
import app.databinding.SoundManagerBinding
import app.preferences.AppPreferences
import app.ui.base.BaseFragment
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.activities.Reproductor

/**
 * The [SoundManagerFragment] lets the user pick the background music
 * and adjust the wave and music volumes.
 *
 */
class SoundManagerFragment : BaseFragment(), SeekBar.OnSeekBarChangeListener {
  /**
   * Throws outside the view lifetime, because _binding is cleared in onDestroyView.
   */
  private val binding
    get() = requireNotNull(_binding)
  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  private var _binding: SoundManagerBinding? = null
  /**
   * -1 means no background music; 0 to 7 follow the order of the menu ids checked in the
   * navigation listener.
   */
  private var selectedIndex = -1

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    Log.d("BOTTOMSOUNDMANAGER", "onviewCreated")
    super.onViewCreated(view, savedInstanceState)
    // Stored volumes are floats defaulting to 0.5, so a stored 0.37f becomes progress 37.
    val volumenSeek = AppPreferences.getFloat(VOLUMEN_WAVE, .5f)
    val volumenMusicaSeek = AppPreferences.getFloat(VOLUMEN_MUSICA, .5f)
    binding.sbVolumenWave.progress = (volumenSeek * 100).toInt()
    binding.sbVolumenBackgroundMusic.progress = (volumenMusicaSeek * 100).toInt()
    // Listeners are attached only after the initial progress is set, so restoring the saved
    // volumes does not call onVolumeChanged on the activity.
    setupListeners()
    // With a track already active, the selector is skipped and the volume row is shown. INVISIBLE
    // keeps the add button's space in the layout.
    if (selectedIndex != -1) {
      binding.llSelectorCaciones.visibility = View.GONE
      binding.llVolumenMusica.visibility = View.VISIBLE
      binding.botonAnadirMusica.visibility = View.INVISIBLE
    }
  }

  private fun setupListeners() {
    with(binding) {
      botonAnadirMusica.setOnClickListener { view ->
        TransitionManager.beginDelayedTransition(
          coordinatorLayout,
          AutoTransition().setDuration(250)
        )
        view.visibility = View.INVISIBLE
        llSelectorCaciones.visibility = View.VISIBLE
      }
      // Removing music sends index -1 with volume 0 to the activity. Resetting selectedIndex means
      // a recreated view starts from the selector state again.
      ivQuitarMusica.setOnClickListener {
        TransitionManager.beginDelayedTransition(
          coordinatorLayout,
          AutoTransition().setDuration(250)
        )
        llVolumenMusica.visibility = View.INVISIBLE
        botonAnadirMusica.visibility = View.VISIBLE
        (activity as Reproductor).onMusicSelected(-1, 0)
        selectedIndex = -1
      }
      // A menu item matching none of these ids leaves selectedIndex unchanged, so a previous
      // selection is sent again.
      navigCancionFondo.setNavigationItemSelectedListener { menuItem: MenuItem ->
        val id = menuItem.itemId
        if (id == R.id.ll_blanco) {
          selectedIndex = 0
        } else if (id == R.id.ll_marron) {
          selectedIndex = 1
        } else if (id == R.id.ll_rosa) {
          selectedIndex = 2
        } else if (id == R.id.ll_manatees) {
          selectedIndex = 3
        } else if (id == R.id.ll_organic) {
          selectedIndex = 4
        } else if (id == R.id.ll_clean) {
          selectedIndex = 5
        } else if (id == R.id.ll_gardenmusic) {
          selectedIndex = 6
        } else if (id == R.id.ll_neptuno) {
          selectedIndex = 7
        }
        // The activity gets the track index together with the current music bar progress, so
        // playback starts at the volume already shown.
        if (selectedIndex != -1) {
          (activity as Reproductor).onMusicSelected(
            selectedIndex,
            sbVolumenBackgroundMusic.progress
          )
        }
        TransitionManager.beginDelayedTransition(
          coordinatorLayout,
          AutoTransition().setDuration(100)
        )
        llSelectorCaciones.visibility = View.GONE
        llVolumenMusica.visibility = View.VISIBLE
        // Returning true marks the menu item as handled.
        true
      }

      // Both bars share this fragment as their listener, and the callbacks tell them apart by view
      // id.
      sbVolumenWave.setOnSeekBarChangeListener(this@SoundManagerFragment)
      sbVolumenBackgroundMusic.setOnSeekBarChangeListener(this@SoundManagerFragment)
    }
  }

  /**
   * Every change is forwarded with the bar's id, including changes not made by the user, since
   * fromUser is ignored.
   */
  override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    seekBar?.let {
      (activity as Reproductor).onVolumeChanged(it.id, progress)
    }
  }

  override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

  override fun onStopTrackingTouch(seekBar: SeekBar?) {
    seekBar?.let {
      // This is the inverse of the scaling in onViewCreated: progress 37 is saved as 0.37f.
      val value = it.progress.toFloat() / 100
      when (it.id) {
        R.id.sb_volumen_wave -> {
          AppPreferences.putFloat(VOLUMEN_WAVE, value)
        }

        R.id.sb_volumen_background_music -> {
          AppPreferences.putFloat(VOLUMEN_MUSICA, value)
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // No arguments, or a null music id, mean no background music (-1).
    selectedIndex = arguments?.getInt(ID_MUSICA_ACTIVA_EXTRA, -1) ?: -1
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _binding = SoundManagerBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  companion object {
    /**
     * volumeWaveKey exposes the same preference key, so other code can read the saved wave volume.
     */
    private val TAG = "SoundManagerFragment"

    fun getTagName() = TAG

    val volumeWaveKey: String
      get() = VOLUMEN_WAVE
    private val VOLUMEN_WAVE = "VOLUMEN_WAVE"
    private val VOLUMEN_MUSICA = "VOLUMEN_MUSICA"
    private val ID_MUSICA_ACTIVA_EXTRA = "ID_MUSICA_ACTIVA_EXTRA"

    /**
     * Returns the argument key holding the active music id.
     */
    fun getExtraActiveMusicIdKey() = ID_MUSICA_ACTIVA_EXTRA

    /**
     * Creates a [SoundManagerFragment] using the bundle with the passed argument.
     */
    fun newInstance(idMusicaActiva: Int?): SoundManagerFragment {
      val fragment = SoundManagerFragment()
      fragment.arguments = bundleOf(getExtraActiveMusicIdKey() to idMusicaActiva)
      return fragment
    }
  }
}
