/*
 * Carries the views of a screen with a presets list, a waves list with an empty top view, a title
 * input, a finish button, toolbar parts, an animation and an ad, as final fields set once by the
 * constructor. SessionListBinding is the concrete subclass shown. It looks the views up, passes
 * them in this constructor's order, and writes the protected viewModel through its setViewModel.
 * That CardViewModel is where it reads the two list adapters from.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView;

import app.viewmodels.CardViewModel;

public abstract class AbstractSessionListBinding extends ViewDataBinding {

  @NonNull
  public final AdView adView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final FloatingActionButton finishButton;

  @NonNull
  public final FrameLayout dragContainer;

  @NonNull
  public final TextInputEditText sessionTitleInput;

  @NonNull
  public final LinearLayout insertNameLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout announcementNameLayout;

  @NonNull
  public final RecyclerView presetsList;

  @NonNull
  public final EmptyRecyclerView wavesList;

  @NonNull
  public final LinearLayout emptyViewTop;

  /**
   * Read by SessionListBinding.executeBindings for the draggable and wave list adapters; when it
   * is null, null adapters are passed on.
   */
  protected CardViewModel viewModel;

  /**
   * SessionListBinding fills these by position, with presetsList from slot 2 and wavesList from
   * slot 1. Several parameters share the LinearLayout type, so reordering them would swap views
   * without any cast error.
   */
  protected AbstractSessionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, LottieAnimationView animationView, FloatingActionButton finishButton,
      FrameLayout dragContainer, TextInputEditText sessionTitleInput,
      LinearLayout insertNameLayout, AppBarLayout appBarLayout,
      CollapsingToolbarLayout collapsingToolbar, Toolbar toolbar,
      LinearLayout announcementNameLayout, RecyclerView presetsList,
      EmptyRecyclerView wavesList, LinearLayout emptyViewTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.animationView = animationView;
    this.finishButton = finishButton;
    this.dragContainer = dragContainer;
    this.sessionTitleInput = sessionTitleInput;
    this.insertNameLayout = insertNameLayout;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
    this.announcementNameLayout = announcementNameLayout;
    this.presetsList = presetsList;
    this.wavesList = wavesList;
    this.emptyViewTop = emptyViewTop;
  }

  public abstract void setViewModel(@Nullable CardViewModel viewModel);
}
