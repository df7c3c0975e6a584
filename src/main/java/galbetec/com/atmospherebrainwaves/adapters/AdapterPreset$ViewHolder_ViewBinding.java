/*
 * Looks up the four row views of an AdapterPreset.ViewHolder by id inside the given source view
 * and stores them in the holder's fields, then clears those fields again in unbind. The
 * constructor must run on the UI thread before the holder reads its views, and each binding can be
 * unbound only once.
 */
package galbetec.com.atmospherebrainwaves.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import galbetec.com.atmospherebrainwaves.R;

public final class AdapterPreset$ViewHolder_ViewBinding implements Unbinder {
  private AdapterPreset.ViewHolder target;

  @UiThread
  public AdapterPreset$ViewHolder_ViewBinding(AdapterPreset.ViewHolder target, View source) {
    this.target = target;

    // Optional lookups: a missing id leaves the field null here instead of throwing.
    target.hzPreset = Utils
        .findOptionalViewAsType(source, R.id.hzPreset, "field 'hzPreset'", TextView.class);
    target.tituloPreset = Utils
        .findOptionalViewAsType(source, R.id.tituloPreset, "field 'tituloPreset'",
            TextView.class);
    target.relative = Utils
        .findOptionalViewAsType(source, R.id.relativeLayoutPreset, "field 'relative'",
            RelativeLayout.class);
    target.descripcionPreset = Utils
        .findOptionalViewAsType(source, R.id.descripcionPreset, "field 'descripcionPreset'",
            TextView.class);
  }

  @Override
  public void unbind() {
    AdapterPreset.ViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hzPreset = null;
    target.tituloPreset = null;
    target.relative = null;
    target.descripcionPreset = null;
  }
}
