package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodels.FrequencyViewModel;

import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset;

/**
 * Shows one preset's frequency, name and description, tinted by the view model's color. Flag bits:
 * 0x1 is the view model, 0x2 the position, and 0x4 a full rebind.
 */
public class PresetInfoBinding extends CardItemBindingBase  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TextView frequencyText;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final View indicatorView;
    @NonNull
    private final TextView descriptionText;
    private long dirtyFlags = -1;

    public PresetInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 card, 1 indicator, 2 frequency, 3 name, 4 description.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    @UiThread
    private PresetInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[0]);
        this.cardView.setTag(null);
        this.indicatorView = (View) bindings[1];
        this.indicatorView.setTag(null);
        this.frequencyText = (TextView) bindings[2];
        this.frequencyText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.descriptionText = (TextView) bindings[4];
        this.descriptionText.setTag(null);
        // tags the root view
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Sets a binding variable by its id; false for an unknown id.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((FrequencyViewModel) variable);
        }
        else if (3 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FrequencyViewModel viewModel) {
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

    // Applies pending changes to the bound views.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and clear happen under one lock, so a setter racing the rebind sets a new bit
        // instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FrequencyViewModel viewModel = this.viewModel;
        Integer position = this.position;
        PoPreset preset = null;
        Integer viewModelColor = null;
        String frequencyLabel = null;
        int viewModelPresetTitulo = 0;
        int viewModelPresetDesc = 0;
        int viewModelColorRes = 0;
        if ((dirtyFlags & 0x7) != 0) {
            // 0x5 is 0x1 or 0x4. The color depends only on the view model, so a change of position
            // alone skips re-reading it.
            if ((dirtyFlags & 0x5) != 0) {
                if (viewModel != null) {
                    viewModelColor = viewModel.getColor();
                }
                // This runs even when viewModelColor is still null because there is no view model.
                viewModelColorRes = safeUnbox(viewModelColor);
            }
            if (viewModel != null) {
                // A null view model or an unknown position leaves preset null. The beat label then
                // falls back to 0.0 and the name and description to empty text.
                preset = viewModel.getPreset(position);
            }
            float presetFbeat = 0.0F;
            if (preset != null) {
                // read preset.fbeat
                presetFbeat = preset.getFbeat();
                // read preset.titulo
                viewModelPresetTitulo = preset.getTitulo();
                // read preset.desc
                viewModelPresetDesc = preset.getDesc();
            }
            // without a preset the beat reads as 0.0
            frequencyLabel = presetFbeat + " Hz";
        }
        // Under the same 0x5 mask, so after a position-only change the tint and text color keep
        // their last values.
        if ((dirtyFlags & 0x5) != 0) {
            this.indicatorView.setBackgroundTintList(Converters.convertColorToColorStateList(viewModelColor));
            this.frequencyText.setTextColor(viewModelColorRes);
        }
        if ((dirtyFlags & 0x7) != 0) {
            // Example: an fbeat of 4.5 gives "4.5 Hz", and 10 gives "10.0 Hz", because float
            // concatenation always shows a decimal.
            TextViewBindingAdapter.setText(this.frequencyText, frequencyLabel);
            // titulo and desc are ints and go to the setText(int) overload as string resource ids;
            // without a preset the labels are empty.
            if (preset != null) {
                this.nameText.setText(viewModelPresetTitulo);
                this.descriptionText.setText(viewModelPresetDesc);
            } else {
                this.nameText.setText(null);
                this.descriptionText.setText(null);
            }
        }
    }
}
