/*
 * Base for an image item binding: it keeps the image view, plus the CategoryViewModel and position
 * that WaveItemBinding writes through its setters and combines in executeBindings to look up one
 * entry's WaveColors.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.viewmodels.CategoryViewModel;

public abstract class ImageItemBindingBase extends ViewDataBinding {

  public final AppCompatImageView imageView;

  protected CategoryViewModel viewModel;

  protected Integer position;

  protected ImageItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

}
