/*
 * Shows a dialog with hour and minute pickers and a checkbox. The pickers start at the values last
 * saved in the "temporizador" SharedPreferences. Pressing save closes the dialog, stores both
 * picker values and starts the service timer through ControladorServicio with the total time in
 * milliseconds and the checkbox state. Nothing is saved or started if the dialog is dismissed
 * another way.
 */
package galbetec.com.atmospherebrainwaves.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import galbetec.com.atmospherebrainwaves.R;

public class Temporizador {
    public static void crearDialogTemporizador(final Activity context) {
        final SharedPreferences settings = context.getSharedPreferences("temporizador", Context.MODE_PRIVATE);
        // The saved entries are raw picker values, not labels; both default to 0 before the first
        // save.
        int posHoras = settings.getInt("horas", 0);
        int posMinutos = settings.getInt("minutos", 0);

        //Inflating the view of the layout_temporizador
        final View dialogView = View.inflate(context, R.layout.layout_temporizador, null);
        dialogView.findViewById(R.id.barraSuperior).setBackgroundColor(
                ContextCompat.getColor(context, R.color.colorAppBar));
        final NumberPicker pickerHoras = dialogView.findViewById(R.id.numberpickerTemporizadorHoras);
        pickerHoras.setMaxValue(8);
        pickerHoras.setMinValue(0);
        pickerHoras.setWrapSelectorWheel(false);
        // Nine labels for values 0 to 8, so label i is shown for value i.
        String[] valueHoras = new String[9];
        for (int i = 0; i < valueHoras.length; i++) {
            valueHoras[i] = i + " " + context.getString(R.string.horas);
        }
        pickerHoras.setDisplayedValues(valueHoras);
        final NumberPicker pickerMinutos = dialogView.findViewById(R.id.numberpickerTemporizadorMinutos);
        pickerMinutos.setMaxValue(59);
        pickerMinutos.setMinValue(1);
        // Fifty-nine labels for values 1 to 59: label index i shows i+1, so value 1 shows "1" and
        // value 59 shows "59" with the minutes word. NumberPicker needs at least max-min+1
        // displayed values.
        String[] valueMinutos = new String[59];
        for (int i = 0; i < valueMinutos.length; i++) {
            if (i==0) valueMinutos[i] = "1 " + context.getString(R.string.minutos);
            else valueMinutos[i] = (i + 1) + " " + context.getString(R.string.minutos);
        }
        pickerMinutos.setDisplayedValues(valueMinutos);
        // Values are set after the label arrays so that each picker already has its final range
        // and labels.
        pickerHoras.setValue(posHoras);
        pickerMinutos.setValue(posMinutos);

        final AppCompatCheckBox cerrarAppCheckBox = dialogView.findViewById(R.id.checkBoxTemporizador);
        cerrarAppCheckBox.setText(R.string.mensaje_temporizador_checkbox);

        //Building the AlertDialog using its Builder
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.temporizadorDialog);
        builder.setView(dialogView);
        final AlertDialog dialogTemporizador = builder.create();
        dialogTemporizador.show();
        // Runs after show(), because peekDecorView only returns the window's decor view once it
        // exists. Alpha 0 makes the default dialog background transparent, so only the layout's
        // own background is drawn.
        dialogTemporizador.getWindow().peekDecorView().getBackground().setAlpha(0);
        Button botonContinuar = dialogView.findViewById(R.id.dialog_temporizador_boton_guardar);
        //Handling the click on the save button: stores the choice and starts the timer
        botonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTemporizador != null) {
                    dialogTemporizador.dismiss();
                    // Two separate edits, each written with apply(), which returns without waiting
                    // for the write to disk.
                    settings.edit().putInt("horas", pickerHoras.getValue()).apply();
                    settings.edit().putInt("minutos", pickerMinutos.getValue()).apply();
                    // Total minutes times 60000; for example, 1 h 30 min gives (60 + 30) × 60000 =
                    // 5,400,000 ms. The largest choice, 8 h 59 min, is 32,340,000 ms, which fits
                    // in an int before it is widened to long. If no service is bound, the timer
                    // request is dropped.
                    ControladorServicio.getInstance().setTemporizador(
                            ((pickerHoras.getValue() * 60) + pickerMinutos.getValue()) * 60000,
                            cerrarAppCheckBox.isChecked());
                }
            }
        });
    }
}
