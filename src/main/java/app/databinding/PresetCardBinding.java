/*
 * Binds one preset card: the title text shows the preset that the view model returns for the bound
 * position. Setting the view model or the position sets bit 0x1 or 0x2 under the object's lock and
 * asks for a rebind. executeBindings later takes and clears the bits, looks up the preset and
 * hands it to BindingAdapters.setPresetTitle. The cardView, viewModel and position fields come
 * from the superclass CardBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.viewmodels.CardViewModel;

import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset;

public class PresetCardBinding extends CardBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TextView titleText;
    /**
     * Starts with every bit set, so a rebind counts as pending until the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long dirtyFlags = -1;

    public PresetCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the card and 1 the title text, so no id map is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    @UiThread
    private PresetCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[0]);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.cardView.setTag(null);
        // tags the root view
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so earlier bits are dropped, but 0x4 alone still
                // passes every 0x7 test in executeBindings().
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
        // Id 2 takes the view model and id 3 the position. A value of the wrong type throws
        // ClassCastException at the cast; any other id returns false and changes nothing.
        if (2 == variableId) {
            setViewModel((CardViewModel) variable);
        }
        else if (3 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies the same id 2 that setVariable accepts for the view model, then schedules
        // executeBindings.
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
        // The flags are read and zeroed in one locked step, so a setter called while the rest of
        // this method runs marks a fresh rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CardViewModel viewModel = this.viewModel;
        Integer position = this.position;
        PoPreset preset = null;
        // Any of the three bits triggers the lookup, so a position change alone refetches the
        // preset. With a null view model, preset stays null and the title adapter receives null.
        if ((dirtyFlags & 0x7) != 0) {
            if (viewModel != null) {
                preset = viewModel.getPreset(position);
            }
        }
        if ((dirtyFlags & 0x7) != 0) {
            BindingAdapters.setPresetTitle(this.titleText, preset);
        }
    }
}
