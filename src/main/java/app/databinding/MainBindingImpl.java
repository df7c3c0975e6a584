/*
 * Concrete main-screen binding: mapBindings finds every child view through VIEW_ID_MAP and places
 * it in a seven-slot array, and the private constructor casts each slot into its field. Its
 * dirty-flag word follows the same lock-guarded set, clear and test steps as the other bindings.
 * executeBindings only clears the flags and setViewModel only stores the model, so no view is
 * written during a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbetec.atmospherebinauraltherapy.R;
import com.galbetec.atmospherebinauraltherapy.billing.BillingViewModel;

public class MainBindingImpl extends MainBinding {

  /**
   * All six child slots are located by id, so only the root's tag is cleared below; slot 0 is the
   * root.
   */
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    VIEW_ID_MAP.put(R.id.main_root, 1);
    VIEW_ID_MAP.put(R.id.appbar_layout, 2);
    VIEW_ID_MAP.put(R.id.collapsing_toolbar, 3);
    VIEW_ID_MAP.put(R.id.main_toolbar, 4);
    VIEW_ID_MAP.put(R.id.bottom_navigation, 5);
    VIEW_ID_MAP.put(R.id.adView, 6);
  }

  private final RelativeLayout rootLayout;

  public MainBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_ID_MAP));
  }

  private MainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (com.google.android.gms.ads.AdView) bindings[6]
        , (com.google.android.material.appbar.AppBarLayout) bindings[2]
        , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[5]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
        , (androidx.appcompat.widget.Toolbar) bindings[4]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 1 is the only one accepted here, unlike the id 4 used by the other bindings in
    // this package; any other id returns false.
    if (1 == variableId) {
      setViewModel((BillingViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable BillingViewModel ViewModel) {
    // Stores the model without setting a dirty bit or requesting a rebind.
    this.viewModel = ViewModel;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0x0L;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
