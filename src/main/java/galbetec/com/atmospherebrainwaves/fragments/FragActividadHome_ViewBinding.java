/*
 * Attaches one click listener to each of five category views on the home fragment, and every one
 * of them forwards to seleccionarCategoria with the tapped view. No fragment fields are set. The
 * five views are kept here only so unbind can detach their listeners. unbind works once per
 * instance and throws after that.
 */
package galbetec.com.atmospherebrainwaves.fragments;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import galbetec.com.atmospherebrainwaves.R;

public final class FragActividadHome_ViewBinding implements Unbinder {
  private FragActividadHome target;

  /**
   * Holds the first category view so its listener can be removed on unbind; the next four fields
   * do the same for categories 2 to 5.
   */
  private View categoria1View;

  private View categoria2View;

  private View categoria3View;

  private View categoria4View;

  private View categoria5View;

  @UiThread
  public FragActividadHome_ViewBinding(final FragActividadHome target, View source) {
    this.target = target;

    View view;
    // Each category id is required, so a layout missing any of the five makes construction throw
    // IllegalStateException naming seleccionarCategoria.
    view = Utils.findRequiredView(source, R.id.categoria_1, "method 'seleccionarCategoria'");
    categoria1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is the only argument, so which of the five categories was chosen must be
        // read from it.
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.categoria_2, "method 'seleccionarCategoria'");
    categoria2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.categoria_3, "method 'seleccionarCategoria'");
    categoria3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.categoria_4, "method 'seleccionarCategoria'");
    categoria4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.categoria_5, "method 'seleccionarCategoria'");
    categoria5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The null check on target is the only guard against unbinding twice; setting it to null right
    // after makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous class that holds the fragment, and setting the
    // field to null releases the view.
    categoria1View.setOnClickListener(null);
    categoria1View = null;
    categoria2View.setOnClickListener(null);
    categoria2View = null;
    categoria3View.setOnClickListener(null);
    categoria3View = null;
    categoria4View.setOnClickListener(null);
    categoria4View = null;
    categoria5View.setOnClickListener(null);
    categoria5View = null;
  }
}
