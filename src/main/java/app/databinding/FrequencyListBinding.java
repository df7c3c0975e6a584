/*
 * Abstract data-binding holder for a frequency-list layout: the constructor stores the ad view,
 * icon, app bar, collapsing toolbar, toolbar and RecyclerView passed in by
 * FrequencyListBindingImpl as public final fields. The FrequencyViewModel in item supplies the
 * values that the implementation copies into these views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.viewmodels.FrequencyViewModel;

public abstract class FrequencyListBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Nullable; the implementation reads it on each executeBindings pass and treats null as having
   * no values.
   */
  @Nullable
  protected FrequencyViewModel item;

  @NonNull
  public final AdView adView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  protected FrequencyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, AppCompatImageView iconView, AppBarLayout appBarLayout,
      CollapsingToolbarLayout collapsingToolbar, Toolbar toolbar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.iconView = iconView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  /**
   * Implementations store the item and schedule a rebind so that the views pick up its values.
   */
  public abstract void setItem(@Nullable FrequencyViewModel item);
}
