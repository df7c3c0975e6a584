/*
 * Looks up the settings menu's views in the given layout and writes four of them into the
 * activity's fields. It then attaches a click listener to eight menu items, and every one of them
 * forwards to the activity's seleccionarCategoria with the clicked view. Each item view is also
 * kept in a field of its own so that unbind can later detach its listener. unbind clears the
 * activity's fields and those references, and it may run only once per instance. Construction must
 * happen on the UI thread, after the layout holding these ids is in place.
 */
package galbetec.com.atmospherebrainwaves.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import galbetec.com.atmospherebrainwaves.R;

public final class ActivityMenuSettings_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private ActivityMenuSettings target;

  /**
   * Kept only so unbind can remove the listener set on this view; the seven fields below serve the
   * same purpose for their own items.
   */
  private View menuTemporizadorView;

  private View menuSeleccionarCancionView;

  private View menuCompartirView;

  private View menuPuntuarView;

  private View menuCompraAdsView;

  private View menuOtrasAppsView;

  private View menuContactarView;

  private View menuAcercaDeView;

  @UiThread
  public ActivityMenuSettings_ViewBinding(ActivityMenuSettings target) {
    // Searches from the window's decor view, so the activity's content must already be set, or
    // else the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMenuSettings_ViewBinding(final ActivityMenuSettings target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException if the id is missing or the view is not of
    // the given type; the quoted text names the field in that message.
    target.titulo_cancion_sonando = Utils.findRequiredViewAsType(source, R.id.menu_titulo_cancion_sonando, "field 'titulo_cancion_sonando'", TextView.class);
    target.seekbar_musica = Utils.findRequiredViewAsType(source, R.id.seekbar_volumen_maestro_background, "field 'seekbar_musica'", SeekBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.menu_action_bar, "field 'toolbar'", Toolbar.class);
    target.seekbar_waves = Utils.findRequiredViewAsType(source, R.id.seekbar_volumen_maestro_waves, "field 'seekbar_waves'", SeekBar.class);
    // The same local is reused for each item, and only the per-item field outlives the
    // constructor.
    view = Utils.findRequiredView(source, R.id.menu_temporizador, "method 'seleccionarCategoria'");
    menuTemporizadorView = view;
    // Debouncing listeners share one enabled flag, so a second tap on any of these items is
    // dropped until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every item calls the same method, and the view passed in is the only thing that tells
        // the items apart.
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_seleccionar_cancion, "method 'seleccionarCategoria'");
    menuSeleccionarCancionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_compartir, "method 'seleccionarCategoria'");
    menuCompartirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_puntuar, "method 'seleccionarCategoria'");
    menuPuntuarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_compra_ads, "method 'seleccionarCategoria'");
    menuCompraAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_otras_apps, "method 'seleccionarCategoria'");
    menuOtrasAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_contactar, "method 'seleccionarCategoria'");
    menuContactarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_acerca_de, "method 'seleccionarCategoria'");
    menuAcercaDeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seleccionarCategoria(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMenuSettings target = this.target;
    // Guards against a second unbind; target is set to null first, so any later call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views of a released layout.
    target.titulo_cancion_sonando = null;
    target.seekbar_musica = null;
    target.toolbar = null;
    target.seekbar_waves = null;

    // Removing the listener drops the anonymous class, which holds the activity, from the view.
    menuTemporizadorView.setOnClickListener(null);
    menuTemporizadorView = null;
    menuSeleccionarCancionView.setOnClickListener(null);
    menuSeleccionarCancionView = null;
    menuCompartirView.setOnClickListener(null);
    menuCompartirView = null;
    menuPuntuarView.setOnClickListener(null);
    menuPuntuarView = null;
    menuCompraAdsView.setOnClickListener(null);
    menuCompraAdsView = null;
    menuOtrasAppsView.setOnClickListener(null);
    menuOtrasAppsView = null;
    menuContactarView.setOnClickListener(null);
    menuContactarView = null;
    menuAcercaDeView.setOnClickListener(null);
    menuAcercaDeView = null;
  }
}
