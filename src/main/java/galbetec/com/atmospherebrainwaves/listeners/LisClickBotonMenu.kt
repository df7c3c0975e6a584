/*
 * Click listener that plays a click animation on the tapped view and opens a DialogPlus menu of
 * AdapterMenu rows under a header. The item callback branches on the row position to open the
 * about dialog, the store developer page, the timer dialog or an email chooser. It then dismisses
 * the menu.
 */
package galbetec.com.atmospherebrainwaves.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.AnimationUtils

import com.orhanobut.dialogplus.DialogPlus

import galbetec.com.atmospherebrainwaves.R
import galbetec.com.atmospherebrainwaves.adapters.AdapterMenu
import galbetec.com.atmospherebrainwaves.utils.AcercaDe
import galbetec.com.atmospherebrainwaves.utils.Temporizador

class LisClickBotonMenu(internal var activity: FragmentActivity) : View.OnClickListener{

    /**
     * These values are row positions in the menu list, compared directly against the click
     * position.
     */
    companion object {
        val MENU_ENCABEZADO = -1
        val MENU_TEMPORIZADOR = 0
        val MENU_NUESTRASAPPS = 2
        val MENU_ACERCADE = 3
        val MENU_CONTACTA = 4
        val MENU_DONA = 5
    }

    override fun onClick(v: View) {

                // Each click builds a new adapter and dialog, so no menu state carries over
                // between openings.
                val adapter = AdapterMenu(activity)
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.animacion_clic))

                val menuDialog = DialogPlus.newDialog(activity)
                        .setAdapter(adapter)
                        .setHeader(R.layout.layout_header_menu)
                        .setOverlayBackgroundResource(R.color.negroTransparente)
                        .setContentBackgroundResource(R.drawable.fondo_menu)
                        .setOnItemClickListener { dialog, item, view, position ->
                            // The header row neither acts nor closes the menu
                            if (position != MENU_ENCABEZADO) {
                                if (position == MENU_ACERCADE) {
                                    AcercaDe.mostrar(activity)
                                } else if (position == MENU_NUESTRASAPPS) {
                                    // The market scheme needs a store app;
                                    // ActivityNotFoundException triggers the web-page fallback.
                                    try {
                                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID&hl=es")))
                                    } catch (e: ActivityNotFoundException) {
                                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=es")))
                                    }


                                } else if (position == MENU_TEMPORIZADOR) {
                                    Temporizador.crearDialogTemporizador(activity)
                                } else if (position == MENU_CONTACTA) {
                                    // SENDTO with a mailto Uri limits the chooser to apps that
                                    // handle email.
                                    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@studio.example", null))
                                    ContextCompat.startActivity(activity, Intent.createChooser(emailIntent, "Send email..."), null)
                                }

                                // Any other row, such as position 1 or MENU_DONA, only closes the
                                // menu.
                                dialog.dismiss()
                            }
                        }
                        .setCancelable(true)
                        .setExpanded(false)
                        .create()
                menuDialog.show()
            }


}
