/*
 * Abstract data-binding holder for a layout made of one EmptyRecyclerView, with a
 * CategoryViewModel as its only bindable variable. Subclasses implement setViewModel to store it
 * and to schedule the rebind that feeds the list.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView;

import app.viewmodels.CategoryViewModel;

public abstract class RecyclerBinding extends ViewDataBinding {
    @NonNull
    public final EmptyRecyclerView recyclerView;
    @Bindable
    protected CategoryViewModel mViewModel;

    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EmptyRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    public abstract void setViewModel(@Nullable CategoryViewModel viewModel);
}
