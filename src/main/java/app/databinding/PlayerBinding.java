/*
 * Abstract data-binding holder for the player screen: the constructor receives fourteen views from
 * PlayerBindingImpl and exposes each as a public final field. These include the ad view, Lottie
 * animation, buttons, icons, control rows, frequency RecyclerView, segmented progress bar and
 * auto-fit title. The PlayerViewModel set through setViewModel drives the title text, the
 * frequency list and the visibility of several views in the implementation.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.dansdev.library_autofittextview.AutofitTextView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

import app.viewmodels.PlayerViewModel;

/**
 * Base for the player layout. Slots 3 and 5 (session waves label and active-timer frame) are held
 * privately in PlayerBindingImpl and have no public field here.
 */
public abstract class PlayerBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Nullable; the implementation reads its frequencies, active flag and title in each
   * executeBindings pass.
   */
  @Nullable
  protected PlayerViewModel viewModel;

  @NonNull
  public final AdView adView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final MaterialButton breatheButton;

  @NonNull
  public final MaterialButton activeTimerButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView timerControlIcon;

  @NonNull
  public final AppCompatImageView volumeIcon;

  @NonNull
  public final LinearLayout breatheControls;

  @NonNull
  public final LinearLayout nowPlayingToolbar;

  @NonNull
  public final AppCompatImageView playPauseButton;

  @NonNull
  public final RecyclerView frequencyList;

  @NonNull
  public final SegmentedProgressBar progressBar;

  @NonNull
  public final LinearLayout playerToolbar;

  @NonNull
  public final AutofitTextView titleText;

  /**
   * The assignments follow super, so the argument order must match PlayerBindingImpl's slot casts;
   * for instance, the twelfth argument, slot 1, becomes progressBar.
   */
  protected PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, LottieAnimationView animationView, MaterialButton breatheButton,
      MaterialButton activeTimerButton, AppCompatImageView closeButton,
      AppCompatImageView timerControlIcon, AppCompatImageView volumeIcon,
      LinearLayout breatheControls, LinearLayout nowPlayingToolbar,
      AppCompatImageView playPauseButton, RecyclerView frequencyList,
      SegmentedProgressBar progressBar, LinearLayout playerToolbar, AutofitTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.animationView = animationView;
    this.breatheButton = breatheButton;
    this.activeTimerButton = activeTimerButton;
    this.closeButton = closeButton;
    this.timerControlIcon = timerControlIcon;
    this.volumeIcon = volumeIcon;
    this.breatheControls = breatheControls;
    this.nowPlayingToolbar = nowPlayingToolbar;
    this.playPauseButton = playPauseButton;
    this.frequencyList = frequencyList;
    this.progressBar = progressBar;
    this.playerToolbar = playerToolbar;
    this.titleText = titleText;
  }

  /**
   * Implementations store the model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable PlayerViewModel viewModel);
}
