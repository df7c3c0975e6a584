/*
 * Checks the preset view model's tone handling under Robolectric: a second play while a tone is
 * still starting is dropped, a later play stops the running tone before a new one starts, and
 * saving stores the preset and stops the tone.
 */
package com.galbetec.atmospherebinauraltherapy.viewmodels

import android.os.Looper
import app.audio.BinauralTask
import app.database.AtmosphereDbHelper
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CrearPresetsViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val vm = CrearPresetsViewModel(app)

    /**
     * Reads the private field by reflection, so renaming it in the view model makes these tests
     * fail only at run time.
     */
    private fun beat() =
        CrearPresetsViewModel::class.java.getDeclaredField("currentBeat").apply { isAccessible = true }.get(vm) as BinauralTask

    private fun settle() {
        beat().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ears() = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("fLeft") }

    @Test
    fun playingAgainStopsTheToneFirstThenStartsTheNewAndSavingStopsIt() {
        vm.playPreset("200", "10")
        vm.playPreset("100", "4") // still starting: ignored
        settle()
        val first = beat()
        assertTrue(first.isPlaying())
        vm.playPreset("100", "4")
        settle()
        assertFalse(first.isPlaying())
        assertNotSame(first, beat())
        assertTrue(beat().isPlaying())
        // Each tone logs its base frequency minus and plus half the beat: 200 and 10 give 195 and
        // 205, and 100 and 4 give 98 and 102.
        assertEquals(listOf("fLeft : 195.0 fRight: 205.0", "fLeft : 98.0 fRight: 102.0"), ears())
        vm.savePreset("Calm", "200", "10")
        assertEquals(listOf("Calm"), AtmosphereDbHelper(app).allPresets.map { (it as PoPreset).tituloPersonalizado })
        assertFalse(beat().isPlaying())
    }
}
