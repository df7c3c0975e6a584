/*
 * Holds typed references to the views of fragment_temporizador_layout: a RelativeLayout root, two
 * MaterialButtons and two NumberPickers. inflate builds the layout detached, attaches it to the
 * parent only when asked, and passes the root to bind. bind finds the four children by ID in order
 * and returns a holder only if every one exists; otherwise the first absent ID is reported in a
 * NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.galbetec.atmospherebinauraltherapy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TimerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final MaterialButton botonTemporizadorCancelar;

    @NonNull
    public final MaterialButton botonTemporizadorContinuar;

    @NonNull
    public final NumberPicker pickerHoras;

    @NonNull
    public final NumberPicker pickerMinutos;

    private TimerBinding(@NonNull RelativeLayout rootLayout, @NonNull MaterialButton botonTemporizadorCancelar,
            @NonNull MaterialButton botonTemporizadorContinuar, @NonNull NumberPicker pickerHoras,
            @NonNull NumberPicker pickerMinutos) {
        this.rootLayout = rootLayout;
        this.botonTemporizadorCancelar = botonTemporizadorCancelar;
        this.botonTemporizadorContinuar = botonTemporizadorContinuar;
        this.pickerHoras = pickerHoras;
        this.pickerMinutos = pickerMinutos;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind needs,
        // while the parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_temporizador_layout, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here with a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimerBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the constructor call and leaves id set to the view that
        // was not found.
        missingId: {
            // Lookups run in this order: button_temporizador_cancelar,
            // button_temporizador_continuar, picker_horas, picker_minutos; when several are
            // missing, only the first in this order is reported.
            id = R.id.button_temporizador_cancelar;
            MaterialButton botonTemporizadorCancelar = ViewBindings.findChildViewById(rootView, id);
            if (botonTemporizadorCancelar == null) {
                break missingId;
            }

            id = R.id.button_temporizador_continuar;
            MaterialButton botonTemporizadorContinuar = ViewBindings.findChildViewById(rootView, id);
            if (botonTemporizadorContinuar == null) {
                break missingId;
            }

            id = R.id.picker_horas;
            NumberPicker pickerHoras = ViewBindings.findChildViewById(rootView, id);
            if (pickerHoras == null) {
                break missingId;
            }

            id = R.id.picker_minutos;
            NumberPicker pickerMinutos = ViewBindings.findChildViewById(rootView, id);
            if (pickerMinutos == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after all four children are found, so
            // a root of another type fails with ClassCastException at this point.
            return new TimerBinding((RelativeLayout) rootView, botonTemporizadorCancelar, botonTemporizadorContinuar,
                    pickerHoras, pickerMinutos);
        }
        // Reached only through a break; the message is the fixed prefix followed by the resource
        // name for id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
