/*
 * Runs AtmosphereDbHelper against a real SQLite database under Robolectric. It covers presets,
 * sessions with their ordered waves, tracking queries by day, month and year, the upgrade from
 * schema version 4, and the band edges used to classify beats. Each test starts from an empty
 * database, which is why the first two presets get ids 1 and 2. Results are checked through the
 * helper's own list methods and, for the schema, through sqlite_master.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import com.galbetec.atmospherebinauraltherapy.enumeraciones.TipoOnda
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.BreathTrack
import tracking.PresetTrack
import utils.WaveTypeResolver

@RunWith(RobolectricTestRunner::class)
class AtmosphereDbHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Creating the helper does not open the file, so the upgrade test can write the old schema
     * before the first read.
     */
    private val db = AtmosphereDbHelper(context)

    /**
     * Sets only title, carrier, beat and duration. The ear frequencies are left for the database
     * to derive.
     */
    private fun wave(titulo: String, carrier: Float, beat: Float, duracion: Int) = PoWave().apply {
        this.titulo = titulo; fcarrier = carrier; fbeat = beat; this.duracion = duracion
    }

    @Test
    fun presetsAreListedInIdOrderAndComeBackUnderTheirId() {
        // Carrier and beat go in as text. "100" and "2.5" show that both whole and decimal strings
        // parse.
        db.addPreset("Calm", "200.0", "10.0")
        db.addPreset("Deep", "100", "2.5")
        val presets = db.allPresets.map { it as PoPreset }
        assertEquals(listOf("Calm", "Deep"), presets.map { it.tituloPersonalizado })
        assertEquals(listOf(1, 2), presets.map { it.idPreset })
        assertEquals(200f, presets[0].fcarrier)
        // The ears come from carrier and beat: 200 − 10/2 = 195 and 200 + 10/2 = 205.
        assertEquals(195f, presets[0].fizquierda)
        assertEquals(205f, presets[0].fderecha)
        // A 10 Hz beat falls in alpha and 2.5 Hz in delta, by WaveTypeResolver's edges.
        assertEquals(TipoOnda.ALPHA, presets[0].tipoOnda)
        assertEquals(TipoOnda.DELTA, presets[1].tipoOnda)

        // deletePreset returns the number of rows removed, here 1.
        assertEquals(1, db.deletePreset(1))
        assertEquals(listOf("Deep"), db.allPresets.map { (it as PoPreset).tituloPersonalizado })
        // Saving the deleted preset again brings it back under id 1, not as a new id 3, and the
        // list stays in id order.
        db.savePreset(presets[0])
        val restored = db.allPresets.map { it as PoPreset }
        assertEquals(listOf(1 to "Calm", 2 to "Deep"), restored.map { it.idPreset to it.tituloPersonalizado })
    }

    @Test
    fun sessionsKeepTheirWavesInOrderAndComeBackAfterDelete() {
        val waves = arrayListOf(wave("Focus", 200f, 10f, 60000), wave("Calm", 100f, 4f, 120000), wave("Sleep", 55f, 2f, 30000))
        db.saveSession(PoSesion(0, "Evening", 0, waves))

        val sesion = db.allSessions.single() as PoSesion
        assertEquals("Evening", sesion.titulo)
        assertEquals(listOf("Focus", "Calm", "Sleep"), sesion.listaWaves.map { it.titulo })
        assertEquals(listOf(10f, 4f, 2f), sesion.listaWaves.map { it.fbeat })
        // fderecha and fizquierda were never set on this wave, so the reloaded values come from
        // 200 and 10. The message is the wave's text, so a failure shows the whole wave.
        assertTrue(sesion.listaWaves[0].toString(), sesion.listaWaves[0].toString().contains("fderecha=205.0, fizquierda=195.0"))
        // The session's duration is its waves' total: 60000 + 120000 + 30000 = 210000.
        assertEquals(210000, sesion.duracion)

        db.deleteSession(sesion.idSesion)
        assertTrue(db.allSessions.isEmpty())
        // addSession puts the deleted session back with its old id and its waves in their old
        // order.
        db.addSession(sesion)
        val back = db.allSessions.single() as PoSesion
        assertEquals(sesion.idSesion, back.idSesion)
        assertEquals(listOf("Focus", "Calm", "Sleep"), back.listaWaves.map { it.titulo })
    }

    @Test
    fun trackingIsFoundByDateMonthAndYear() {
        // Durations go in as Long and come back as Int milliseconds in PresetTrack.
        db.addPresetTracking("2026-03-10", 600000L)
        db.addPresetTracking("2026-03-12", 300000L)
        db.addPresetTracking("2025-07-01", 60000L)
        db.addBreathingTracking("2026-03-10", 90000L)

        assertEquals(listOf(600000), db.getPresetTrackingByDate("2026-03-10").map { (it as PresetTrack).duracion })
        // March 2026 holds the 10th and the 12th. The 2025 row falls outside it.
        assertEquals(2, db.getPresetTrackingByMonth("2026-03-01").size)
        assertEquals(2, db.getPresetTrackingByYear("2026-01-01").size)
        assertEquals(listOf("2026-03-10"), db.getBreathingByDate("2026-03-10").map { (it as BreathTrack).fecha })
        // Any day of the month selects it: the 20th still finds the breathing row of the 10th.
        assertEquals(1, db.getBreathingByMonth("2026-03-20").size)
        // The only breathing row is in 2026, so 2025 has none.
        assertEquals(0, db.getBreathingByYear("2025-01-01").size)
        assertTrue(db.hasTrackingOnDate("2026-03-12"))
        // The 11th has no tracking rows at all.
        assertFalse(db.hasTrackingOnDate("2026-03-11"))
    }

    @Test
    fun upgradeFromVersion4MovesDurationsToMillisecondsAndAddsTracking() {
        // Writes the old schema at the path the helper opens, so the helper upgrades this file
        // instead of creating a new one.
        val path = context.getDatabasePath("AtmosphereBinaural.db")
        path.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(path, null).use { old ->
            old.execSQL("create table presets (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, nombre text, fcarrier text, fbeat text );")
            old.execSQL("create table sesion (idsesion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, titulo text );")
            old.execSQL("create table wavesesion (idwavesesion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, id_sesion INTEGER, id_wave INTEGER );")
            old.execSQL("create table wave (idwave INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, nombre TEXT, fcarrier FLOAT, fbeat FLOAT, duracion INTEGER );")
            old.execSQL("insert into sesion (titulo) values ('Old')")
            old.execSQL("insert into wave (nombre, fcarrier, fbeat, duracion) values ('W', 200, 10, 5)")
            old.execSQL("insert into wavesesion (id_sesion, id_wave) values (1, 1)")
            old.version = 4
        }
        // The first read opens the helper, and that runs the upgrade.
        val sesion = db.allSessions.single() as PoSesion
        // The old stored duration 5 comes back as 5 × 60 × 1000 = 300000 ms.
        assertEquals(300000, sesion.listaWaves.single().duracion)
        // Both tracking tables must exist after the upgrade, so the query finds two rows.
        db.readableDatabase.rawQuery("select name from sqlite_master where name = 'seguimiento_preset' or name = 'seguimiento_respiracion'", null).use {
            assertEquals(2, it.count)
        }
    }

    @Test
    fun waveBandsChangeAtTheirEdges() {
        // Just below 4 is still delta, and each band's edge value itself belongs to the higher
        // band.
        assertEquals(TipoOnda.DELTA, WaveTypeResolver.resolve(3.99f))
        assertEquals(TipoOnda.THETA, WaveTypeResolver.resolve(4f))
        assertEquals(TipoOnda.ALPHA, WaveTypeResolver.resolve(8f))
        assertEquals(TipoOnda.BETA, WaveTypeResolver.resolve(13f))
        assertEquals(TipoOnda.GAMMA, WaveTypeResolver.resolve(30f))
    }
}
