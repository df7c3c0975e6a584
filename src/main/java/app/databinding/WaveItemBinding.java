/*
 * Binds one wave entry: the CategoryViewModel's WaveColors for the bound position supply an icon,
 * an accent color, a name string resource and a time string resource. The setters mark bits 0x1
 * and 0x2 and request a rebind, and invalidateAll sets 0x4. When any bit is set, executeBindings
 * clears the bits under the lock, applies the icon and tint to the image and the accent to the
 * divider's background tint, and sets both texts from the resources.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.dansdev.library_autofittextview.AutofitTextView;

import app.binding.BindingAdapters;
import modelos.WaveColors;
import app.viewmodels.CategoryViewModel;

public class WaveItemBinding extends ImageItemBindingBase  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final AutofitTextView waveNameText;
    @NonNull
    private final View divider;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final CardView cardView;
    private long dirtyFlags = -1;

    public WaveItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 card, 1 divider, 2 image, 3 time text, 4 wave name, so no id map is
        // needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    @UiThread
    private WaveItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the image goes to ImageItemBindingBase; the card, divider and texts are kept as
        // private fields here.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[2]);
        this.imageView.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.divider = (View) bindings[1];
        this.divider.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.waveNameText = (AutofitTextView) bindings[4];
        this.waveNameText.setTag(null);
        // tags the root view
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 or 0x2. executeBindings refreshes all views whenever
                // any of the three bits is set, so the result is the same.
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
        // Id 2 is the view model and id 3 the position. A wrongly typed value throws
        // ClassCastException, and other ids return false.
        if (2 == variableId) {
            setViewModel((CategoryViewModel) variable);
        }
        else if (3 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CategoryViewModel viewModel) {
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CategoryViewModel viewModel = this.viewModel;
        Integer position = this.position;
        // All four values default to 0 and stay 0 when there is no view model or no WaveColors for
        // the position.
        int timeRes = 0;
        int accentColor = 0;
        int nameRes = 0;
        int iconRes = 0;
        WaveColors waveColors = null;
        if ((dirtyFlags & 0x7) != 0) {
            if (viewModel != null) {
                // The boxed position is handed to getWaveColors as is.
                waveColors = viewModel.getWaveColors(position);
            }
            if (waveColors != null) {
                timeRes = waveColors.getTimeRes();
                accentColor = waveColors.getAccentColor();
                nameRes = waveColors.getNameRes();
                iconRes = waveColors.getIconRes();
            }
        }
        if ((dirtyFlags & 0x7) != 0) {
            BindingAdapters.setImageResource(this.imageView, iconRes);
            // The same accent color tints the icon and the divider's background.
            BindingAdapters.setImageTint(this.imageView, accentColor);
            BindingAdapters.setBackgroundTint(this.divider, accentColor);
        }
        if ((dirtyFlags & 0x7) != 0) {
            // These ints go to the setText(int) overload, so they are read as string resource ids.
            this.timeText.setText(timeRes);
            this.waveNameText.setText(nameRes);
        }
    }
}
