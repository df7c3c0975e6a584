package tmpshot

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.preferences.AppPreferences
import com.galbetec.atmospherebinauraltherapy.activities.ListaFrecuenciasPresets
import com.galbetec.atmospherebinauraltherapy.fragments.Home
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShotTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun shot(a: Activity, name: String) {
        ShadowLooper.idleMainLooper()
        val v = a.window.decorView
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        FileOutputStream("/tmp/$name.png").use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    @Test fun shots() {
        AppPreferences.Builder().setContext(app).setMode(0).setPrefsName(app.packageName).setUseDefault(true).build()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, Home()).commitNow()
        shot(host, "home")
        for (i in listOf(2, 4)) {
            val a = Robolectric.buildActivity(ListaFrecuenciasPresets::class.java, Intent(app, ListaFrecuenciasPresets::class.java).putExtra("tipo_lista", i)).setup().get()
            shot(a, "list$i")
        }
    }
}
