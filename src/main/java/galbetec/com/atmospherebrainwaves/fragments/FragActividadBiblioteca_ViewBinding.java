/*
 * Binds the library fragment's list and its empty-state layout, both optional, and wires the
 * empty-state button to the fragment's botonComienzo; unbind reverses this and may run once.
 */
package galbetec.com.atmospherebrainwaves.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import galbetec.com.atmospherebrainwaves.R;
import galbetec.com.atmospherebrainwaves.utils.EmptyRecyclerView;

public final class FragActividadBiblioteca_ViewBinding implements Unbinder {
  private FragActividadBiblioteca target;

  private View botonBibliotecaVaciaView;

  @UiThread
  public FragActividadBiblioteca_ViewBinding(final FragActividadBiblioteca target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the id is absent from this layout, so the
    // fragment must null-check recycler and placeholder_vacio.
    target.recycler = Utils.findOptionalViewAsType(source, R.id.recycler_biblioteca, "field 'recycler'", EmptyRecyclerView.class);
    target.placeholder_vacio = Utils.findOptionalViewAsType(source, R.id.layout_biblioteca_vacia, "field 'placeholder_vacio'", RelativeLayout.class);
    // The button is required: a missing id throws here, unlike the two views above.
    view = Utils.findRequiredView(source, R.id.boton_biblioteca_vacia, "method 'botonComienzo'");
    botonBibliotecaVaciaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.botonComienzo();
      }
    });
  }

  @Override
  public void unbind() {
    FragActividadBiblioteca target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.placeholder_vacio = null;

    botonBibliotecaVaciaView.setOnClickListener(null);
    botonBibliotecaVaciaView = null;
  }
}
