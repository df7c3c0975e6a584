/*
 * Keeps the saved sessions in a list filled from the database and shown through sessionAdapter.
 * reloadSesiones empties the list, refills it from allSessions and notifies the adapter.
 * deleteSesion and restoreSesion write only to the database, so the shown list follows them only
 * after the adapter's own edit or another reload.
 */
package app.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.database.AtmosphereDbHelper
import app.ui.adapters.SessionAdapter
import com.galbetec.atmospherebinauraltherapy.R
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion

/**
 * The sessions saved in the database, listed by [sessionAdapter]. The adapter shares [sesiones]
 * by reference, so its removeItem and addItem change the list this model reads.
 */
class SessionViewModel(application: Application) : AndroidViewModel(application) {
    private val dbHelper = AtmosphereDbHelper(application)
    private val sesiones = ArrayList<PoSesion>()
    val sessionAdapter = SessionAdapter(R.layout.item_sesion, this)

    init {
        sessionAdapter.setItems(sesiones)
        reloadSesiones()
    }

    /**
     * A null or out-of-range position gives null.
     */
    fun getSession(position: Int?): PoSesion? = position?.let { sesiones.getOrNull(it) }

    fun deleteSesion(sesion: PoSesion) {
        dbHelper.deleteSession(sesion.idSesion)
    }

    /** The session row comes back under its id; its wave links were never deleted. */
    fun restoreSesion(sesion: PoSesion) {
        dbHelper.addSession(sesion)
    }

    @Suppress("UNCHECKED_CAST")
    fun reloadSesiones() {
        sesiones.clear()
        sesiones.addAll(dbHelper.allSessions as ArrayList<PoSesion>)
        sessionAdapter.notifyDataSetChanged()
    }
}
