/*
 * Binds a SessionViewModel to the sessions screen by passing its SessionAdapter, the sessionsList
 * recycler and the emptyView layout to BindingAdapters.setSessionAdapter. Three views are found by
 * ID, while the root frame layout and the list fill slots 0 and 1. setViewModel marks bit 0x1 and
 * invalidateAll marks bit 0x2. executeBindings takes and clears the mask under the lock and
 * rebinds when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.ui.adapters.SessionAdapter;
import app.binding.BindingAdapters;
import app.viewmodels.SessionViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.galbetec.atmospherebinauraltherapy.R;
import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView;

public class SessionBindingImpl extends SessionBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These three IDs fill slots 2 to 4 of the five-slot array that mapBindings returns.
        sViewsWithIds.put(R.id.empty_recycler_view, 2);
        sViewsWithIds.put(R.id.animation_view, 3);
        sViewsWithIds.put(R.id.boton_crear_sesion, 4);
    }

    public SessionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private SessionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order: slots 3, 4, 2, 0,
        // then 1.
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[3]
            , (MaterialButton) bindings[4]
            , (LinearLayout) bindings[2]
            , (FrameLayout) bindings[0]
            , (EmptyRecyclerView) bindings[1]
        );
        // Only the views from slots 0 and 1 have their tags reset; the three views found by ID are
        // left as they are.
        this.frameLayout.setTag(null);
        this.sessionsList.setTag(null);
        setRootTag(root);
        // Last step, so the first rebind runs after all fields exist; it turns the all-ones
        // starting mask into 0x2.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // ID 4 is the view model, the same key that setViewModel passes to notifyPropertyChanged;
        // any other ID returns false.
        if (4 == variableId) {
            setViewModel((SessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SessionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SessionViewModel viewModel = mViewModel;
        // Either bit re-reads the adapter; a null view model passes a null adapter along with the
        // list and the empty view.
        if ((dirtyFlags & 0x3L) != 0) {
                SessionAdapter viewModelSessionAdapterGet = null;
                if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModel != null) {
                        viewModelSessionAdapterGet = viewModel.getSessionAdapter();
                    }
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    // emptyView is handed over with the adapter and the recycler.
                    BindingAdapters.setSessionAdapter(this.sessionsList, viewModelSessionAdapterGet, this.emptyView);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
