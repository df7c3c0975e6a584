/*
 * Fills the preset editor fragment's seven view fields: title and left/right frequency inputs, two
 * seek bars, a type label and a container. It also wires the save button to guardarPreset. All
 * seven field lookups are optional, while the save button is required. unbind clears the fields
 * and the button's listener and may be called once.
 */
package galbetec.com.atmospherebrainwaves.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import galbetec.com.atmospherebrainwaves.R;

public final class FragActividadCreador_ViewBinding implements Unbinder {
  private FragActividadCreador target;

  private View botonCreadorGuardarView;

  @UiThread
  public FragActividadCreador_ViewBinding(final FragActividadCreador target, View source) {
    this.target = target;

    View view;
    // Each optional lookup yields null instead of throwing when the id is missing, so any of these
    // seven fields can be null for a layout without that view; a view of the wrong type still
    // fails.
    target.et_freq_izquierda = Utils.findOptionalViewAsType(source, R.id.edittext_creador_freq_izquierda, "field 'et_freq_izquierda'", MaterialEditText.class);
    target.tv_tipo = Utils.findOptionalViewAsType(source, R.id.textview_creador_tipo, "field 'tv_tipo'", TextView.class);
    target.seek_derecha = Utils.findOptionalViewAsType(source, R.id.seekbar_creador_derecha, "field 'seek_derecha'", AppCompatSeekBar.class);
    target.seek_izquierda = Utils.findOptionalViewAsType(source, R.id.seekbar_creador_izquierda, "field 'seek_izquierda'", AppCompatSeekBar.class);
    target.et_freq_derecha = Utils.findOptionalViewAsType(source, R.id.edittext_creador_freq_derecha, "field 'et_freq_derecha'", MaterialEditText.class);
    target.tv_linear_container = Utils.findOptionalViewAsType(source, R.id.creador_linear_container, "field 'tv_linear_container'", LinearLayout.class);
    target.et_titulo = Utils.findOptionalViewAsType(source, R.id.edittext_creador_titulo, "field 'et_titulo'", MaterialEditText.class);
    // Unlike the fields, the save button must be present, or construction throws
    // IllegalStateException naming guardarPreset.
    view = Utils.findRequiredView(source, R.id.creador_fab_guardar, "method 'guardarPreset'");
    botonCreadorGuardarView = view;
    // A quick second tap is ignored until the main thread re-enables clicks, which keeps a double
    // tap from calling guardarPreset twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guardarPreset();
      }
    });
  }

  @Override
  public void unbind() {
    FragActividadCreador target = this.target;
    // A second unbind throws; the first sets target to null before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_freq_izquierda = null;
    target.tv_tipo = null;
    target.seek_derecha = null;
    target.seek_izquierda = null;
    target.et_freq_derecha = null;
    target.tv_linear_container = null;
    target.et_titulo = null;

    // Detaching the listener releases the fragment that the anonymous listener holds.
    botonCreadorGuardarView.setOnClickListener(null);
    botonCreadorGuardarView = null;
  }
}
