/*
 * Binds the presets scroll view, which may be absent from the layout, into the recycler field of a
 * FragCategoriasPresets, and clears it again on unbind. The constructor must run first, and unbind
 * works only once per binding.
 */
package galbetec.com.atmospherebrainwaves.fragments.categorias;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import galbetec.com.atmospherebrainwaves.R;

public final class FragCategoriasPresets_ViewBinding implements Unbinder {
  private FragCategoriasPresets target;

  @UiThread
  public FragCategoriasPresets_ViewBinding(FragCategoriasPresets target, View source) {
    this.target = target;

    target.recycler = Utils.findOptionalViewAsType(source, R.id.presets_recycler, "field 'recycler'", DiscreteScrollView.class);
  }

  @Override
  public void unbind() {
    FragCategoriasPresets target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
