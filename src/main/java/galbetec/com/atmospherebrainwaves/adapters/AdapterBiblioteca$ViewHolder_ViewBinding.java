/*
 * Connects the row views of AdapterBiblioteca.ViewHolder to its fields. The constructor finds each
 * view under source by id, checks its class and stores it in the holder, and unbind later nulls
 * those same fields. A binding can be cleared only once.
 */
package galbetec.com.atmospherebrainwaves.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import galbetec.com.atmospherebrainwaves.R;

public final class AdapterBiblioteca$ViewHolder_ViewBinding implements Unbinder {
  private AdapterBiblioteca.ViewHolder target;

  @UiThread
  public AdapterBiblioteca$ViewHolder_ViewBinding(AdapterBiblioteca.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when source has no view with that id or the
    // view has another class, so the holder is never left half filled.
    target.tv_tipo_onda = Utils.findRequiredViewAsType(source, R.id.textview_biblioteca_tipoonda, "field 'tv_tipo_onda'", TextView.class);
    target.tv_titulo_diff = Utils.findRequiredViewAsType(source, R.id.textview_biblioteca_diff, "field 'tv_titulo_diff'", TextView.class);
    target.rl_color = Utils.findRequiredViewAsType(source, R.id.parte_derecha, "field 'rl_color'", RelativeLayout.class);
    target.tv_titulo_preset = Utils.findRequiredViewAsType(source, R.id.textview_biblioteca_titulo, "field 'tv_titulo_preset'", TextView.class);
    // v_color is stored as a plain View, so its class is not checked.
    target.v_color = Utils.findRequiredView(source, R.id.view_biblioteca_color, "field 'v_color'");
    target.tv_icono_preset = Utils.findRequiredViewAsType(source, R.id.textview_biblioteca_icono, "field 'tv_icono_preset'", TextView.class);
    target.tv_derecha = Utils.findRequiredViewAsType(source, R.id.textview_biblioteca_derecha, "field 'tv_derecha'", TextView.class);
    target.tv_izquierda = Utils.findRequiredViewAsType(source, R.id.textview_biblioteca_izquierda, "field 'tv_izquierda'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterBiblioteca.ViewHolder target = this.target;
    // target doubles as the bound flag: a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tv_tipo_onda = null;
    target.tv_titulo_diff = null;
    target.rl_color = null;
    target.tv_titulo_preset = null;
    target.v_color = null;
    target.tv_icono_preset = null;
    target.tv_derecha = null;
    target.tv_izquierda = null;
  }
}
