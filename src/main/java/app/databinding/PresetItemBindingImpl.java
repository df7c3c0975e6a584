/*
 * Fills one preset card from a PresetViewModel and an index: the view model supplies the preset at
 * that index, and the preset's wave type and four frequencies become texts and a color on the
 * card. Setting either variable ORs a bit into mDirtyFlags (0x1 for the view model, 0x2 for the
 * index, 0x4 for a full invalidate) and requests a rebind. executeBindings copies and clears the
 * mask under the lock and, if any of the three bits is set, recomputes and applies every value at
 * once. The constructor maps ten views, clears their tags and ends with invalidateAll, so the
 * first pass always runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.BindingAdapters;
import app.viewmodels.PresetViewModel;

import com.galbetec.atmospherebinauraltherapy.R;
import com.galbetec.atmospherebinauraltherapy.enumeraciones.TipoOnda;
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset;

public class PresetItemBindingImpl extends PresetItemBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The card view is found by its ID and stored at slot 9 of the ten-slot array that
        // mapBindings fills.
        sViewsWithIds.put(R.id.cardview_biblioteca_preset, 9);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final AppCompatTextView waveNameText;
    @NonNull
    private final AppCompatTextView waveDescText;
    @NonNull
    private final AppCompatTextView presetNameText;
    @NonNull
    private final AppCompatTextView carrierFreqText;
    @NonNull
    private final AppCompatTextView beatFreqText;
    @NonNull
    private final AppCompatTextView leftFreqText;
    @NonNull
    private final AppCompatTextView rightFreqText;

    public PresetItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private PresetItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9, the card found by ID, and slot 8, the content view, become the superclass's
        // public fields, assigned inside the super constructor.
        super(bindingComponent, root, 0
            , (CardView) bindings[9]
            , (View) bindings[8]
        );
        // Each mapped view's tag is reset to null once its reference is stored.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.waveNameText = (AppCompatTextView) bindings[1];
        this.waveNameText.setTag(null);
        this.waveDescText = (AppCompatTextView) bindings[2];
        this.waveDescText.setTag(null);
        this.presetNameText = (AppCompatTextView) bindings[3];
        this.presetNameText.setTag(null);
        this.carrierFreqText = (AppCompatTextView) bindings[4];
        this.carrierFreqText.setTag(null);
        this.beatFreqText = (AppCompatTextView) bindings[5];
        this.beatFreqText.setTag(null);
        this.leftFreqText = (AppCompatTextView) bindings[6];
        this.leftFreqText.setTag(null);
        this.rightFreqText = (AppCompatTextView) bindings[7];
        this.rightFreqText.setTag(null);
        // cardContentView is assigned by the superclass, so its tag can only be cleared here,
        // after the super call.
        this.cardContentView.setTag(null);
        setRootTag(root);
        // Must stay last: executeBindings writes to every view field, so the first rebind is
        // requested only after all of them are assigned.
        invalidateAll();
    }

    /**
     * Overwrites the all-ones starting mask with just 0x4, which the 0x7 test in executeBindings
     * still catches.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // IDs 2 and 3 are the same keys the setters pass to notifyPropertyChanged; a value of the
        // wrong type fails the cast with ClassCastException, and any other ID returns false.
        if (2 == variableId) {
            setViewModel((PresetViewModel) variable);
        }
        else if (3 == variableId) {
            setIndex((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PresetViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // The lock keeps this OR from racing the read-and-zero step in executeBindings, which
        // would otherwise lose the bit.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of property 2 before the rebind that picks up bit 0x1 is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setIndex(@Nullable Integer Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a setter that runs during the rest of this
        // pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once into locals, so this pass works from one consistent view model
        // and index pair.
        PresetViewModel viewModel = mViewModel;
        java.lang.Integer index = mIndex;
        java.lang.String viewModelPresetTituloPersonalizado = null;
        java.lang.String viewModelPresetTipoOndaIcon = null;
        java.lang.String viewModelPresetTipoOndaValue = null;
        int viewModelPresetTipoOndaColor = 0;
        java.lang.String rightFreqTextValue = null;
        java.lang.String leftFreqTextValue = null;
        java.lang.String beatFreqTextValue = null;
        java.lang.String carrierFreqTextValue = null;

        // 0x7 covers the view-model, index and invalidate bits; any one of them can change the
        // preset that getPreset returns, so each one recomputes every value.
        if ((dirtyFlags & 0x7L) != 0) {
                PoPreset viewModelPreset = null;
                TipoOnda viewModelPresetTipoOnda = null;
                float viewModelPresetFderecha = 0f;
                float viewModelPresetFizquierda = 0f;
                float viewModelPresetFbeat = 0f;
                float viewModelPresetFcarrier = 0f;

                // With a null view model or a null preset, the frequencies stay 0f and the strings
                // stay null, so the labels read like "C: 0.0 Hz" and the name and wave texts are
                // set to null.
                if (viewModel != null) {
                    // read viewModel.getPreset(index)
                    viewModelPreset = viewModel.getPreset(index);
                }

                if (viewModelPreset != null) {
                    viewModelPresetTituloPersonalizado = viewModelPreset.getTituloPersonalizado();
                    viewModelPresetFderecha = viewModelPreset.getFderecha();
                    viewModelPresetTipoOnda = viewModelPreset.getTipoOnda();
                    viewModelPresetFizquierda = viewModelPreset.getFizquierda();
                    viewModelPresetFbeat = viewModelPreset.getFbeat();
                    viewModelPresetFcarrier = viewModelPreset.getFcarrier();
                }

                // Float concatenation uses Float.toString, so a beat of 7.5f gives "B: 7.5" and
                // then "B: 7.5 Hz" after the suffix step below, while 200f prints as "200.0".
                rightFreqTextValue = "R: " + viewModelPresetFderecha;
                leftFreqTextValue = "L: " + viewModelPresetFizquierda;
                beatFreqTextValue = "B: " + viewModelPresetFbeat;
                carrierFreqTextValue = "C: " + viewModelPresetFcarrier;

                // Without a wave type the color stays 0 and goes unchanged to setWaveColor, and
                // the icon and value texts stay null.
                if (viewModelPresetTipoOnda != null) {
                    viewModelPresetTipoOndaColor = viewModelPresetTipoOnda.getColor();
                    viewModelPresetTipoOndaIcon = viewModelPresetTipoOnda.getIcon();
                    viewModelPresetTipoOndaValue = viewModelPresetTipoOnda.getValue();
                }

                rightFreqTextValue = rightFreqTextValue + " Hz";
                leftFreqTextValue = leftFreqTextValue + " Hz";
                beatFreqTextValue = beatFreqTextValue + " Hz";
                carrierFreqTextValue = carrierFreqTextValue + " Hz";
        }
        // Same 0x7 test as above, so the views are written exactly when their values were just
        // computed.
        if ((dirtyFlags & 0x7L) != 0) {
            // The wave type's icon string goes to waveNameText and its value string to
            // waveDescText.
            TextViewBindingAdapter.setText(this.waveNameText, viewModelPresetTipoOndaIcon);
            TextViewBindingAdapter.setText(this.waveDescText, viewModelPresetTipoOndaValue);
            TextViewBindingAdapter.setText(this.presetNameText, viewModelPresetTituloPersonalizado);
            TextViewBindingAdapter.setText(this.carrierFreqText, carrierFreqTextValue);
            TextViewBindingAdapter.setText(this.beatFreqText, beatFreqTextValue);
            TextViewBindingAdapter.setText(this.leftFreqText, leftFreqTextValue);
            TextViewBindingAdapter.setText(this.rightFreqText, rightFreqTextValue);
            // The wave color is applied to the inner content view, not to the CardView.
            BindingAdapters.setWaveColor(this.cardContentView, viewModelPresetTipoOndaColor);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
