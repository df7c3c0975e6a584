/*
 * Lets the ViewModel provider build a view model whose constructor needs the application and a
 * click listener, which the default factory cannot supply.
 */
package factories

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.sessions.WaveListAdapter
import app.viewmodels.CardViewModel

/** Builds the session editor's [CardViewModel], which hands dropped presets to [listener]. */
class CrearSesionesViewModelFactory(
    private val application: Application,
    private val listener: WaveListAdapter.OnPresetClickListener
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and every call builds a CardViewModel. The cast only holds when that
     * is the class requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CardViewModel(application, listener) as T
}
