/*
 * Concrete binding for the screen with the presets list and the waves list. It maps eleven layout
 * ids to slots 3 to 13, fills 14 slots from the root and passes them to
 * AbstractSessionListBinding. The only variable is a CardViewModel. Setting it marks bit 0x1 and
 * invalidateAll sets 0x2. executeBindings takes both bits and, if either is set, gets the
 * draggable adapter and the wave list adapter from the view model and installs them through
 * BindingAdapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galbetec.atmospherebinauraltherapy.R;
import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView;

import app.binding.BindingAdapters;
import app.sessions.WaveListAdapter;
import app.ui.adapters.DraggableAdapter;
import app.viewmodels.CardViewModel;

public class SessionListBinding extends AbstractSessionListBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are absent from this map; they are the two lists whose tags the
        // constructor clears, and slot 0 is the root.
        sViewsWithIds.put(R.id.view_vacia_rv_top, 3);
        sViewsWithIds.put(R.id.animation_view, 4);
        sViewsWithIds.put(R.id.contenedor_arrastrar, 5);
        sViewsWithIds.put(R.id.lista_frecuencias_appbar_layout, 6);
        sViewsWithIds.put(R.id.lista_frecuencias_collapsing_toolbar, 7);
        sViewsWithIds.put(R.id.lista_frecuencias_toolbar, 8);
        sViewsWithIds.put(R.id.ll_anuncio_nombre, 9);
        sViewsWithIds.put(R.id.layout_insertar_nombre, 10);
        sViewsWithIds.put(R.id.et_titulo_sesiones, 11);
        sViewsWithIds.put(R.id.boton_terminar_creacion_sesion, 12);
        sViewsWithIds.put(R.id.adView, 13);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    public SessionListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root, the two lists, then the 11 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    @UiThread
    private SessionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order here follows the base constructor, not the slots: adView from 13 comes first, and
        // presetsList from 2 and wavesList from 1 near the end. The three LinearLayouts (10, 9, 3)
        // would swap silently if misindexed.
        super(bindingComponent, root, 0
                , (AdView) bindings[13]
                , (LottieAnimationView) bindings[4]
                , (FloatingActionButton) bindings[12]
                , (FrameLayout) bindings[5]
                , (TextInputEditText) bindings[11]
                , (LinearLayout) bindings[10]
                , (AppBarLayout) bindings[6]
                , (CollapsingToolbarLayout) bindings[7]
                , (Toolbar) bindings[8]
                , (LinearLayout) bindings[9]
                , (RecyclerView) bindings[2]
                , (EmptyRecyclerView) bindings[1]
                , (LinearLayout) bindings[3]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.presetsList.setTag(null);
        this.wavesList.setTag(null);
        // tags the root view
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh. Overwriting a pending 0x1 is harmless, because
                // both adapters are reinstalled when either bit is set.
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
        // Id 4 is the only one handled. A value of another type throws ClassCastException at the
        // cast, and any other id returns false.
        if (4 == variableId) {
            setViewModel((CardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies the same id 4 that setVariable accepts, then schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Applies pending changes to the bound views.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CardViewModel viewModel = this.viewModel;
        DraggableAdapter viewModelDraggableAdapter = null;
        WaveListAdapter viewModelWaveListAdapter = null;
        // Either bit refreshes both adapters. With a null view model both stay null, and null goes
        // to each adapter setter.
        if ((dirtyFlags & 0x3) != 0) {
            if (viewModel != null) {
                viewModelDraggableAdapter = viewModel.getDraggableAdapter();
                viewModelWaveListAdapter = viewModel.getWaveListAdapter();
            }
        }
        if ((dirtyFlags & 0x3) != 0) {
            BindingAdapters.setDraggableAdapter(this.presetsList, viewModelDraggableAdapter);
            // The wave list call also takes emptyViewTop and dragContainer, so those two views are
            // handed over again on every rebind.
            BindingAdapters.setWaveListAdapter(this.wavesList, viewModelWaveListAdapter, this.emptyViewTop, this.dragContainer);
        }
    }
}
