/*
 * Builds the intents behind the menu's actions and starts them from the given context. Store pages
 * are a prefix plus a relative page, so one page string works with both the store scheme and the
 * web address. openStore tries the store scheme first and falls back to the web one. Sharing and
 * contact go through a chooser. The about dialog reads the version from the installed package.
 */
package utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.galbetec.atmospherebinauraltherapy.R

/**
 * The menu's links: share the app, the maker's other apps and this app's page in the store (the
 * web page when no store app opens them), an email to the contact address, and the about dialog.
 */
object AppLinks {
    private const val STORE = "market://"
    private const val STORE_WEB = "https://play.google.com/store/apps/"
    /**
     * A relative page, joined to either STORE or STORE_WEB by openStore.
     */
    private const val DEVELOPER = "dev?id=DEVELOPER_ID"
    private const val CONTACT = "contact@mail.example"

    /**
     * This app's relative store page: for package a.b it is details?id=a.b.
     */
    private fun details(context: Context) = "details?id=" + context.packageName

    fun shareApp(context: Context) {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.mensaje_compartir) + " " + STORE_WEB + details(context))
        context.startActivity(Intent.createChooser(share, context.getString(R.string.menu_compartir)))
    }

    /**
     * Goes through openStore, so the developer listing also falls back to the web when no app
     * handles the store scheme.
     */
    fun showMoreApps(context: Context) = openStore(context, DEVELOPER)

    fun rateApp(context: Context) = openStore(context, details(context))

    /**
     * Only ActivityNotFoundException triggers the fallback. If nothing handles the web address
     * either, the second startActivity throws to the caller.
     */
    private fun openStore(context: Context, page: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE + page)))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + page)))
        }
    }

    fun contact(context: Context) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps, with the address
        // already filled in.
        val email = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", CONTACT, null))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
        context.startActivity(Intent.createChooser(email, context.getString(R.string.menu_contacta)))
    }

    /** The app's name and version and the music credits. */
    fun showAbout(context: Context) {
        // Read from the installed package, so the shown version always matches the running build.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        AlertDialog.Builder(context)
            .setTitle(R.string.app_name)
            .setMessage(context.getString(R.string.acerca_de_mensaje, version))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
