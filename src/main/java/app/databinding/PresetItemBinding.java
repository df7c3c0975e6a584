/*
 * Abstract data-binding holder for a preset list item. It exposes the CardView and an inner
 * content view, and holds a PresetViewModel and an Integer index that together select the preset
 * the subclass shows.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodels.PresetViewModel;

public abstract class PresetItemBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final View cardContentView;
    @Bindable
    protected PresetViewModel mViewModel;
    @Bindable
    protected Integer mIndex;

    protected PresetItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cardView, View cardContentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.cardContentView = cardContentView;
    }
}
