/*
 * Abstract data-binding holder for the main screen: the constructor stores the ad view, app bar,
 * bottom navigation, collapsing toolbar, coordinator and toolbar handed over by MainBindingImpl as
 * public final fields. A BillingViewModel can be attached through setViewModel and is kept in the
 * protected viewModel field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel;

public abstract class MainBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Nullable; stays null until setViewModel or setVariable assigns it.
   */
  @Nullable
  protected BillingViewModel viewModel;

  @NonNull
  public final AdView adView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Toolbar toolbar;

  /**
   * super must run first, so every view arrives as an argument and is assigned in argument order.
   */
  protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, AppBarLayout appBarLayout, BottomNavigationView bottomNavigation,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinator, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.appBarLayout = appBarLayout;
    this.bottomNavigation = bottomNavigation;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable BillingViewModel viewModel);
}
