package com.galbetec.atmospherebinauraltherapy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a separate view in place of the list whenever the adapter holds no items. The two views
 * are always toggled opposite each other.
 */
public class EmptyRecyclerView extends RecyclerView {

    /**
     * Vista que se muestra cuando no hay elementos en la lista
     */
    private View emptyView;
    /**
     * Configuración para que se actualice la vista cuando hay cambios en los datos del adapter.
     */
    private final AdapterDataObserver dataObserver=new AdapterDataObserver(){
        // Each data-change callback below re-checks the empty state.
        @Override
        public void onChanged() { updateEmptyState(); }
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) { updateEmptyState(); }
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) { updateEmptyState(); }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Comprueba si el adapter está vacío para mostrar en su lugar otra vista
     */
    void updateEmptyState(){
        // Nothing to toggle until both the empty view and an adapter are set.
        if (emptyView==null || getAdapter()==null)return;

        boolean adapterEmpty=getAdapter().getItemCount()==0;
        emptyView.setVisibility(adapterEmpty ? VISIBLE : GONE);
        setVisibility(adapterEmpty ? GONE : VISIBLE);
    }
    @Override public void setAdapter(Adapter adapter) {
        Adapter oldAdapter=getAdapter();
        // Unregister from the previous adapter so its changes stop toggling this view.
        if (oldAdapter!=null) oldAdapter.unregisterAdapterDataObserver(dataObserver);
        super.setAdapter(adapter);
        if (adapter!=null) adapter.registerAdapterDataObserver(dataObserver);
        // Re-check now so the state matches the new adapter without waiting for a data change.
        updateEmptyState();
    }
    public void setEmptyView(View emptyView) {
        this.emptyView=emptyView;
        updateEmptyState();
    }
}
