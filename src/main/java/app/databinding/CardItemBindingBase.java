/*
 * Base for a card item binding: it keeps the card view, and as protected fields the
 * FrequencyViewModel and item position that PresetInfoBinding sets and combines to pick one
 * preset.
 */
package app.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.viewmodels.FrequencyViewModel;

public abstract class CardItemBindingBase extends ViewDataBinding {

  public final CardView cardView;

  protected FrequencyViewModel viewModel;

  protected Integer position;

  protected CardItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
  }

}
