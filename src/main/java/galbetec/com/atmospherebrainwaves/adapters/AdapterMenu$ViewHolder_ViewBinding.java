/*
 * Connects AdapterMenu.ViewHolder's textView to the view with id text_view under source and checks
 * that it is a TextView; unbind clears it again.
 */
package galbetec.com.atmospherebrainwaves.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import galbetec.com.atmospherebrainwaves.R;

public final class AdapterMenu$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMenu.ViewHolder target;

  @UiThread
  public AdapterMenu$ViewHolder_ViewBinding(AdapterMenu.ViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterMenu.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.textView = null;
  }
}
