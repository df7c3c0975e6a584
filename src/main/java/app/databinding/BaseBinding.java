/*
 * Extends ViewDataBinding and only forwards the binding component, root view and local-field count
 * to its constructor.
 */
package app.databinding;

import android.view.View;

public abstract class BaseBinding extends androidx.databinding.ViewDataBinding {

  protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
