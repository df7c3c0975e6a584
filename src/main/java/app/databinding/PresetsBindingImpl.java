/*
 * Concrete presets binding: mapBindings fills five slots, with slots 2 to 4 found by id, slot 1
 * (the preset list) from its tag and slot 0 as the root frame. setViewModel stores the model, sets
 * dirty bit 0x1 and requests a rebind. Whenever bit 0x1 or 0x2 is set, executeBindings passes the
 * model's adapter, the list and the empty-state layout to BindingAdapters.bindPresets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbetec.atmospherebinauraltherapy.R;

import app.binding.BindingAdapters;
import app.viewmodels.PresetViewModel;

public class PresetsBindingImpl extends PresetsBinding {

  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    VIEW_ID_MAP.put(R.id.empty_recycler_view, 2);
    VIEW_ID_MAP.put(R.id.animation_view, 3);
    VIEW_ID_MAP.put(R.id.boton_crear_preset, 4);
  }

  public PresetsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_ID_MAP));
  }

  private PresetsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (com.airbnb.lottie.LottieAnimationView) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.FrameLayout) bindings[0]
        , (com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView) bindings[1]
        );
    // Clears the tags on the root frame and the list once both are held.
    this.rootFrame.setTag(null);
    this.presetsList.setTag(null);
    setRootTag(root);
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

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (4 == variableId) {
      setViewModel((PresetViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PresetViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and zeroed under the lock, so a concurrent setViewModel leaves a fresh bit
    // for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.ui.adapters.PresetAdapter viewModelAdapter = null;
    PresetViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model the adapter stays null, and bindPresets receives null.
        if (viewModel != null) {
          // read viewModel.adapter
          viewModelAdapter = viewModel.getAdapter();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // What happens to the empty-state layout is decided inside bindPresets; this call only
      // supplies the three arguments.
      BindingAdapters.bindPresets(this.presetsList, viewModelAdapter, this.emptyRecyclerLayout);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
