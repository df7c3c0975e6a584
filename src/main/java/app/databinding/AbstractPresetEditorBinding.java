/*
 * Holds the preset editor's views as final fields, assigned once in the constructor, plus a
 * protected view model slot. PresetEditorBinding is the concrete subclass shown. It finds the
 * views by id, passes them here in this constructor's parameter order, and stores the view model
 * through its setViewModel override. The @NonNull markers are annotations only; the constructor
 * assigns whatever it is given.
 */
package app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import com.galbetec.atmospherebinauraltherapy.viewmodels.CrearPresetsViewModel;

/**
 * Base for the preset editor screen. It exposes toolbar, inputs, sliders, buttons and the ad view
 * as public fields, and its one variable is a CrearPresetsViewModel.
 */
public abstract class AbstractPresetEditorBinding extends ViewDataBinding {

  @NonNull
  public final AdView adView;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialButton stopTestButton;

  @NonNull
  public final MaterialButton testButton;

  @NonNull
  public final TextInputEditText beatInput;

  @NonNull
  public final TextInputEditText carrierInput;

  @NonNull
  public final TextInputEditText titleInput;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SeekBar beatSlider;

  @NonNull
  public final SeekBar carrierSlider;

  @NonNull
  public final TextView waveTypeText;

  /**
   * Written by the subclass's setViewModel; PresetEditorBinding stores it but reads nothing from
   * it when binding.
   */
  protected CrearPresetsViewModel viewModel;

  /**
   * PresetEditorBinding matches these parameters by position: adView comes from its slot 13 and
   * waveTypeText from slot 1. Reordering them here needs the same change in that super call.
   * Otherwise casts fail, or same-typed views such as the three buttons are swapped with no error.
   */
  protected AbstractPresetEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, MaterialButton saveButton, MaterialButton stopTestButton,
      MaterialButton testButton, TextInputEditText beatInput, TextInputEditText carrierInput,
      TextInputEditText titleInput, AppBarLayout appBarLayout,
      CollapsingToolbarLayout collapsingToolbar, Toolbar toolbar, SeekBar beatSlider,
      SeekBar carrierSlider, TextView waveTypeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.saveButton = saveButton;
    this.stopTestButton = stopTestButton;
    this.testButton = testButton;
    this.beatInput = beatInput;
    this.carrierInput = carrierInput;
    this.titleInput = titleInput;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
    this.beatSlider = beatSlider;
    this.carrierSlider = carrierSlider;
    this.waveTypeText = waveTypeText;
  }

  /**
   * Abstract, so each concrete binding decides how the view model is stored and whether storing it
   * triggers a rebind.
   */
  public abstract void setViewModel(@Nullable CrearPresetsViewModel viewModel);
}
