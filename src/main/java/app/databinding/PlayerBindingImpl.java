/*
 * Concrete player binding: mapBindings fills a 17-slot array, with slots 6 to 16 found by id and
 * slots 1 to 5 by binding tags. The private constructor hands fourteen of these views to
 * PlayerBinding and keeps the root, session waves text and active-timer frame privately.
 * setViewModel stores the model, sets dirty bit 0x1 and requests a rebind; executeBindings then
 * reads frequencies, active and title from the model and applies the title text, the list contents
 * and four visibilities. With a null model the active flag stays false, so the layout shows its
 * inactive state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbetec.atmospherebinauraltherapy.R;

import app.binding.BindingAdapters;
import app.viewmodels.PlayerViewModel;

public class PlayerBindingImpl extends PlayerBinding {

  /**
   * Slot 0 is the root, and slots 1 to 5 (progress bar, title, session waves text, frequency list,
   * active-timer frame) are not listed, so mapBindings fills them from the layout's tags.
   */
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    VIEW_ID_MAP.put(R.id.ll_toolbar_nowplaying, 6);
    VIEW_ID_MAP.put(R.id.toolbar_reproductor, 7);
    VIEW_ID_MAP.put(R.id.iv_cerrar_reproductor, 8);
    VIEW_ID_MAP.put(R.id.animation_view, 9);
    VIEW_ID_MAP.put(R.id.ll_respirar_controles, 10);
    VIEW_ID_MAP.put(R.id.btn_respirar, 11);
    VIEW_ID_MAP.put(R.id.iv_control_temporizador, 12);
    VIEW_ID_MAP.put(R.id.button_temporizador_activo, 13);
    VIEW_ID_MAP.put(R.id.playpause_reproductor, 14);
    VIEW_ID_MAP.put(R.id.iv_volumen, 15);
    VIEW_ID_MAP.put(R.id.adView, 16);
  }

  private final RelativeLayout rootLayout;
  /**
   * executeBindings sets the visibility of this view and the frame below from the active flag;
   * nothing else in the binding touches them.
   */
  private final TextView sessionWavesText;
  private final FrameLayout activeTimerFrame;

  public PlayerBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, VIEW_ID_MAP));
  }

  private PlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (com.google.android.gms.ads.AdView) bindings[16]
        , (com.airbnb.lottie.LottieAnimationView) bindings[9]
        , (com.google.android.material.button.MaterialButton) bindings[11]
        , (com.google.android.material.button.MaterialButton) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar) bindings[1]
        , (android.widget.LinearLayout) bindings[7]
        , (com.dansdev.library_autofittextview.AutofitTextView) bindings[2]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // The tags on slots 0 to 5 are cleared once the views are held.
    this.rootLayout.setTag(null);
    this.sessionWavesText = (TextView) bindings[3];
    this.sessionWavesText.setTag(null);
    this.activeTimerFrame = (FrameLayout) bindings[5];
    this.activeTimerFrame.setTag(null);
    this.frequencyList.setTag(null);
    this.progressBar.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initial flags with 0x2 and schedules the first pass.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 4 is the only variable accepted; a value that is not a PlayerViewModel fails with
    // ClassCastException at the cast.
    if (4 == variableId) {
      setViewModel((PlayerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PlayerViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers are notified with id 4, the same id that setVariable accepts.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are read and zeroed in one locked step; any bit set afterwards triggers another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelActive = false;
    java.util.ArrayList viewModelFrequencies = null;
    java.lang.String viewModelTitle = null;
    int viewModelActiveResultViewVISIBLEViewGONE = 0;
    PlayerViewModel viewModel = this.viewModel;
    int viewModelActiveResultViewINVISIBLEViewVISIBLE = 0;

    // Mask 0x3 matches the setViewModel bit 0x1, the invalidateAll bit 0x2 and the initial
    // all-ones value.
    if ((dirtyFlags & 0x3L) != 0) {



        if (viewModel != null) {
          // read viewModel.frequencies
          viewModelFrequencies = viewModel.getFrequencies();
          // read viewModel.active
          viewModelActive = viewModel.isActive();
          // read viewModel.title
          viewModelTitle = viewModel.getTitle();
        }
      // The branch bits are ORed into the local copy only, never into mDirtyFlags, and the view
      // updates below test only 0x3.
      if((dirtyFlags & 0x3L) != 0) {
        if(viewModelActive) {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x4L;
            dirtyFlags |= 0x10L;
        }
      }
        // read viewModel.active ? android.view.View.VISIBLE : android.view.View.GONE
        viewModelActiveResultViewVISIBLEViewGONE = ((viewModelActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // read viewModel.active ? android.view.View.INVISIBLE : android.view.View.VISIBLE
        viewModelActiveResultViewINVISIBLEViewVISIBLE = ((viewModelActive) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // If active, the session waves label, frequency list and progress bar are VISIBLE and the
      // active-timer frame is INVISIBLE. If inactive, those three are GONE and the frame is VISIBLE.
      // INVISIBLE keeps the frame's layout space; GONE does not.
      this.sessionWavesText.setVisibility(viewModelActiveResultViewVISIBLEViewGONE);
      this.activeTimerFrame.setVisibility(viewModelActiveResultViewINVISIBLEViewVISIBLE);
      this.frequencyList.setVisibility(viewModelActiveResultViewVISIBLEViewGONE);
      // The adapter receives both the list and the active flag; with a null model it gets null and
      // false.
      BindingAdapters.setFrequencies(this.frequencyList, viewModelFrequencies, viewModelActive);
      this.progressBar.setVisibility(viewModelActiveResultViewVISIBLEViewGONE);
      // When no model is set, a null title is what reaches TextViewBindingAdapter.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
