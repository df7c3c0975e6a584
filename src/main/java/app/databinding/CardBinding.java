/*
 * Abstract data-binding holder for a layout whose one exposed view is a CardView. It keeps a
 * CardViewModel and an Integer position as bindable variables for subclasses to read when they
 * bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodels.CardViewModel;

public abstract class CardBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @Bindable
    protected CardViewModel viewModel;
    @Bindable
    protected Integer position;

    protected CardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
    }
}
