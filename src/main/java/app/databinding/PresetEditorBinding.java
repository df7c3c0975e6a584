/*
 * Concrete binding for the preset editor layout. It builds an id-to-slot map, lets mapBindings
 * fill 14 slots from the root view, and hands slots 1 to 13 to AbstractPresetEditorBinding in that
 * class's parameter order. The view model is only stored for callers. invalidateAll,
 * hasPendingBindings and executeBindings all touch dirtyFlags under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galbetec.atmospherebinauraltherapy.R;

import com.galbetec.atmospherebinauraltherapy.viewmodels.CrearPresetsViewModel;

public class PresetEditorBinding extends AbstractPresetEditorBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each layout id maps to one slot index, and slot 0 is left for the root layout. The casts
        // in the constructor rely on these indices; for example, R.id.adView goes to slot 13 and
        // becomes the AdView argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_tipo_onda, 1);
        sViewsWithIds.put(R.id.et_titulo_preset, 2);
        sViewsWithIds.put(R.id.et_carrier_preset, 3);
        sViewsWithIds.put(R.id.slider_carrier, 4);
        sViewsWithIds.put(R.id.et_beat_preset, 5);
        sViewsWithIds.put(R.id.slider_beat, 6);
        sViewsWithIds.put(R.id.boton_test_preset, 7);
        sViewsWithIds.put(R.id.boton_parar_test_preset, 8);
        sViewsWithIds.put(R.id.lista_frecuencias_appbar_layout, 9);
        sViewsWithIds.put(R.id.lista_frecuencias_collapsing_toolbar, 10);
        sViewsWithIds.put(R.id.lista_frecuencias_toolbar, 11);
        sViewsWithIds.put(R.id.boton_guardar_preset, 12);
        sViewsWithIds.put(R.id.adView, 13);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    public PresetEditorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: index 0 for the root and 1 to 13 from the id map above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    @UiThread
    private PresetEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order: 13, 12, 8,
        // 7, 5, 3, 2, 9, 10, 11, 6, 4, 1. Same-typed arguments, such as the three buttons, the
        // three inputs and the two sliders, would swap silently if an index were wrong.
        super(bindingComponent, root, 0
                , (AdView) bindings[13]
                , (MaterialButton) bindings[12]
                , (MaterialButton) bindings[8]
                , (MaterialButton) bindings[7]
                , (TextInputEditText) bindings[5]
                , (TextInputEditText) bindings[3]
                , (TextInputEditText) bindings[2]
                , (AppBarLayout) bindings[9]
                , (CollapsingToolbarLayout) bindings[10]
                , (Toolbar) bindings[11]
                , (SeekBar) bindings[6]
                , (SeekBar) bindings[4]
                , (TextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // tags the root view
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is used. executeBindings ignores the flag value, so any nonzero
                // value just marks a rebind as pending.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // Whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Sets a binding variable by its id; false for an unknown id.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4 is accepted. A value that is not a CrearPresetsViewModel throws
        // ClassCastException, and any other id returns false.
        if (4 == variableId) {
            setViewModel((CrearPresetsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CrearPresetsViewModel viewModel) {
        // No dirty bit is set and no other call is made. A new view model changes no view, because
        // executeBindings() reads nothing from it.
        this.viewModel = viewModel;
    }

    // No view here is bound to a variable, so only the pending flags are cleared.
    @Override
    protected void executeBindings() {
        // The flags are cleared under the same lock that hasPendingBindings() reads, so it reports nothing pending
        // after this.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false; the binding was built with a local field count of 0, so it has no
        // observed fields to react to.
        return false;
    }
}
