/*
 * Connects a CategoryViewModel to the layout's single EmptyRecyclerView by passing the view
 * model's CategoryAdapter to BindingAdapters.setCategoryAdapter. setViewModel sets bit 0x1 and
 * invalidateAll sets 0x2. executeBindings copies and clears the mask under the lock, then applies
 * the adapter when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.ui.adapters.CategoryAdapter;
import app.binding.BindingAdapters;
import app.viewmodels.CategoryViewModel;

import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView;

public class RecyclerBindingImpl extends RecyclerBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public RecyclerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private RecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 of the one-slot mapping is the root view itself, and it is passed up as the
        // recyclerView field.
        super(bindingComponent, root, 0
            , (EmptyRecyclerView) bindings[0]
        );
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Called last, so the first pass sees finished fields; it replaces the all-ones starting
        // mask with 0x2.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ID 4, the key setViewModel passes to notifyPropertyChanged, is accepted; other IDs
        // return false and change nothing.
        if (4 == variableId) {
            setViewModel((CategoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CategoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CategoryViewModel viewModel = mViewModel;
        // A new view model and a full invalidate both re-read the adapter; with a null view model
        // a null adapter is passed to setCategoryAdapter as is.
        if ((dirtyFlags & 0x3L) != 0) {
                CategoryAdapter viewModelCategoryAdapterGet = null;
                if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModel != null) {
                        viewModelCategoryAdapterGet = viewModel.getCategoryAdapter();
                    }
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    BindingAdapters.setCategoryAdapter(this.recyclerView, viewModelCategoryAdapterGet);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
