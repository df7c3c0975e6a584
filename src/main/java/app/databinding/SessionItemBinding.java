/*
 * Binds one session row: it asks the SessionViewModel for the session at the bound position and
 * shows its title, duration, wave count and wave list. setViewModel and setPosition mark bits 0x1
 * and 0x2, invalidateAll sets 0x4, and each requests a rebind. executeBindings swaps the bits to
 * zero under the lock and, when any is set, reads the session and pushes its values into the
 * views. Slots 5 to 8 are found by id and handed to SessionItemBindingBase without being bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.civ.AvatarImageView;
import com.google.android.material.button.MaterialButton;
import com.galbetec.atmospherebinauraltherapy.R;
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion;

import java.util.ArrayList;

import app.binding.BindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodels.SessionViewModel;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SessionItemBinding extends SessionItemBindingBase  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the four unbound views get an id entry. Slots 1 to 4 hold the bound views, whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.root_expandable, 5);
        sViewsWithIds.put(R.id.iv_marcador_expandable_layout, 6);
        sViewsWithIds.put(R.id.expandable_layout, 7);
        sViewsWithIds.put(R.id.boton_reproducir_sesion, 8);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView durationText;
    private long dirtyFlags = -1;

    public SessionItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 root, 1 avatar, 2 name, 3 duration, 4 waves list, and 5 to 8 from the id
        // map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    @UiThread
    private SessionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor's order differs from slot order: avatar 1, button 8, expandable 7,
        // marker 6, root container 5, waves list 4.
        super(bindingComponent, root, 0
                , (AvatarImageView) bindings[1]
                , (MaterialButton) bindings[8]
                , (ExpandableLayout) bindings[7]
                , (AppCompatImageView) bindings[6]
                , (LinearLayout) bindings[5]
                , (RecyclerView) bindings[4]);
        // Tags are cleared only on the root and on the views bound in executeBindings; the views
        // from the id map are left alone.
        this.avatarImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.durationText = (TextView) bindings[3];
        this.durationText.setTag(null);
        this.wavesList.setTag(null);
        // tags the root view
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 or 0x2. Nothing is lost, because executeBindings
                // refreshes everything whenever any of the three bits is set.
                dirtyFlags = 0x4L;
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
        // Id 2 takes the view model and id 3 the position. A wrongly typed value throws
        // ClassCastException, and any other id returns false.
        if (2 == variableId) {
            setViewModel((SessionViewModel) variable);
        }
        else if (3 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SessionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setPosition(@Nullable Integer position) {
        this.position = position;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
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
        SessionViewModel viewModel = this.viewModel;
        Integer position = this.position;
        String viewModelSessionTitulo = null;
        ArrayList viewModelSessionListaWaves = null;
        int viewModelSessionDuracion = 0;
        PoSesion session = null;
        String viewModelSessionListaWavesSize = null;
        if ((dirtyFlags & 0x7) != 0) {
            if (viewModel != null) {
                // A null view model leaves session null, so the row gets a null title, duration 0,
                // a null wave list and a count of "0".
                session = viewModel.getSession(position);
            }
            if (session != null) {
                // read session.titulo
                viewModelSessionTitulo = session.getTitulo();
                // read session.duracion
                viewModelSessionDuracion = session.getDuracion();
                // read session.listaWaves
                viewModelSessionListaWaves = session.getListaWaves();
            }
            // The count falls back to 0 when there is no session or its wave list is null; for a
            // list of three waves the avatar shows "3".
            int waveCount = 0;
            if (viewModelSessionListaWaves != null) {
                waveCount = viewModelSessionListaWaves.size();
            }
            // Concatenation turns the int into the text that AvatarImageView.setText takes.
            viewModelSessionListaWavesSize = "" + waveCount;
        }
        if ((dirtyFlags & 0x7) != 0) {
            // All four views are refreshed together whichever bit was set, so a position change
            // alone redraws the whole row.
            this.avatarImage.setText(viewModelSessionListaWavesSize);
            TextViewBindingAdapter.setText(this.nameText, viewModelSessionTitulo);
            // The duration is passed as an int, and its formatting is left to setNumberText.
            BindingAdapters.setNumberText(this.durationText, viewModelSessionDuracion);
            // When there is no session, or it has no wave list, null is passed through.
            BindingAdapters.setWaveList(this.wavesList, viewModelSessionListaWaves);
        }
    }
}
