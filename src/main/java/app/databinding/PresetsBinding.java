/*
 * Abstract data-binding holder for the presets screen: the constructor stores the Lottie
 * animation, create-preset button, empty-state layout, root frame and EmptyRecyclerView passed by
 * PresetsBindingImpl as public final fields. The PresetViewModel set through setViewModel supplies
 * the list's adapter.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView;

import app.viewmodels.PresetViewModel;

public abstract class PresetsBinding extends androidx.databinding.ViewDataBinding {

  @Nullable
  protected PresetViewModel viewModel;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final MaterialButton createPresetButton;

  @NonNull
  public final LinearLayout emptyRecyclerLayout;

  /**
   * Filled from slot 0, so this field is the layout root itself.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final EmptyRecyclerView presetsList;

  protected PresetsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, MaterialButton createPresetButton,
      LinearLayout emptyRecyclerLayout, FrameLayout rootFrame, EmptyRecyclerView presetsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.createPresetButton = createPresetButton;
    this.emptyRecyclerLayout = emptyRecyclerLayout;
    this.rootFrame = rootFrame;
    this.presetsList = presetsList;
  }

  /**
   * Implementations store the model and request a rebind.
   */
  public abstract void setViewModel(@Nullable PresetViewModel viewModel);
}
