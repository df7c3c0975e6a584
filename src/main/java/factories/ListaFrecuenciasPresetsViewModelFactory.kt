/*
 * Gives the ViewModel provider a way to build a view model that needs the application and the
 * list's category index.
 */
package factories

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodels.FrequencyViewModel

/**
 * Makes the FrequencyViewModel of the category index the list screen was opened with.
 */
class ListaFrecuenciasPresetsViewModelFactory(
    private val application: Application,
    private val tipoLista: Int
) : ViewModelProvider.Factory {
    /**
     * Whatever class is requested, this always builds a FrequencyViewModel for tipoLista.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FrequencyViewModel(application, tipoLista) as T
}
