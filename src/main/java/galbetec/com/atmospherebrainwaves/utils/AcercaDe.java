/*
 * Opens the AboutLibraries "about" activity through LibsBuilder, themed with a light style and
 * dark toolbar. It shows the app name, the version, the detected libraries with their licenses and
 * two extra sections: the EULA and the music attributions, both taken from string resources.
 */
package galbetec.com.atmospherebrainwaves.utils;

import android.content.Context;

import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;

import galbetec.com.atmospherebrainwaves.R;

public class AcercaDe {

    public static void mostrar(Context context){
        new LibsBuilder()
                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                .withFields(R.string.class.getFields()) //provide a copy of the R.strings class. This allows the lib to find the aboutLibraries really fast
                .withAboutIconShown(true)
                .withAutoDetect(true)
                .withLicenseShown(true)
                .withVersionShown(true)
                .withAboutVersionShown(true)
                .withActivityTitle(context.getString(R.string.menu_titulo_acerca_de))
                .withAboutAppName(context.getString(R.string.app_name))
                .withAboutSpecial1("EULA")
                .withAboutSpecial1Description(context.getResources().getString(R.string.EULA))
                .withAboutSpecial2(context.getString(R.string.atribuciones))
                .withAboutSpecial2Description(context.getString(R.string.atribucionmusica))
                .start(context);

    }

}
