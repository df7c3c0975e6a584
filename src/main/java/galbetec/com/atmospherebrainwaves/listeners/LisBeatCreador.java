/*
 * Checks the beat frequency typed into an EditText after every edit. When the value lies in (0,
 * 40], it asks CalcularTipoOnda for the wave type and shows it by setting a label's text and a
 * card's background. Empty text, a lone dot or an out-of-range number sets an error on the field
 * instead.
 */
package galbetec.com.atmospherebrainwaves.listeners;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import galbetec.com.atmospherebrainwaves.R;
import galbetec.com.atmospherebrainwaves.utils.CalcularTipoOnda;
import galbetec.com.atmospherebrainwaves.utils.TipoOnda;

public class LisBeatCreador implements TextWatcher {

    private Context contexto;
    private EditText et;
    private LinearLayout card;
    private TextView tv_tipo;

    public LisBeatCreador(Context contexto, EditText et, TextView tv_tipo, LinearLayout card) {
        this.contexto = contexto;
        this.et = et;
        this.tv_tipo = tv_tipo;
        this.card = card;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty()) {
            // Checked before parsing, because parseDouble throws on a lone ".".
            if (s.toString().equals(".")) {
                et.setError(contexto.getString(R.string.error_beat_invalida));
            } else if (Double.parseDouble(s.toString()) <= 0 || Double.parseDouble(s.toString()) > 40) {
                et.setError(contexto.getString(R.string.error_beat_invalida));
            } else {
                // Parsed again as a float because the wave type calculation takes a float. The
                // returned type supplies both the label text and a drawable resource for the card.
                TipoOnda onda = CalcularTipoOnda.Companion.tipoOnda(Float.parseFloat(s.toString()));
                tv_tipo.setText(onda.getValor());
                card.setBackground(ContextCompat.getDrawable(contexto, onda.getColor()));
            }
        } else
            et.setError(contexto.getString(R.string.error_campo_vacio));

    }

}
