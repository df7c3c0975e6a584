/*
 * Concrete calendar binding: the public constructor lets ViewDataBinding.mapBindings collect the
 * layout's views into a 17-slot array using VIEW_ID_MAP, and the private constructor casts each
 * slot to the type its field expects. Binding state is a single dirty-flag word guarded by
 * synchronized(this): invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero. Setting the CardViewModel only stores it, and
 * executeBindings writes nothing to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbetec.atmospherebinauraltherapy.R;

import app.viewmodels.CardViewModel;

public class CalendarBindingImpl extends CalendarBinding {

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is the root, so the 16 entries
   * plus the root make up the 17 slots passed to mapBindings.
   */
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    VIEW_ID_MAP.put(R.id.verticalCalendar, 1);
    VIEW_ID_MAP.put(R.id.tv_fecha_elegida, 2);
    VIEW_ID_MAP.put(R.id.tv_minutos_sesion_dia, 3);
    VIEW_ID_MAP.put(R.id.tv_numero_sesion_dia, 4);
    VIEW_ID_MAP.put(R.id.tv_ejercicios_respiracion_dia, 5);
    VIEW_ID_MAP.put(R.id.tv_mes, 6);
    VIEW_ID_MAP.put(R.id.tv_minutos_sesion_mes, 7);
    VIEW_ID_MAP.put(R.id.tv_numero_sesion_mes, 8);
    VIEW_ID_MAP.put(R.id.tv_ejercicios_respiracion_mes, 9);
    VIEW_ID_MAP.put(R.id.tv_ano, 10);
    VIEW_ID_MAP.put(R.id.tv_minutos_sesion_ano, 11);
    VIEW_ID_MAP.put(R.id.tv_numero_sesion_ano, 12);
    VIEW_ID_MAP.put(R.id.tv_ejercicios_respiracion_ano, 13);
    VIEW_ID_MAP.put(R.id.lista_frecuencias_appbar_layout, 14);
    VIEW_ID_MAP.put(R.id.seguimiento_toolbar, 15);
    VIEW_ID_MAP.put(R.id.adView, 16);
  }

  private final RelativeLayout rootLayout;

  public CalendarBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 17, null, VIEW_ID_MAP));
  }

  private CalendarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (com.google.android.gms.ads.AdView) bindings[16]
        , (com.google.android.material.appbar.AppBarLayout) bindings[14]
        , (androidx.appcompat.widget.Toolbar) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (com.emc.verticalweekcalendar.VerticalWeekCalendar) bindings[1]
        );
    // Slot 0 is the root layout; its tag is cleared, and setRootTag then marks the root as
    // belonging to this binding.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with 0x2 and schedules the first executeBindings.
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

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 4 is accepted; any other id returns false and leaves the binding unchanged.
    if (4 == variableId) {
      setViewModel((CardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only stores the model; no dirty bit is set and no rebind is requested.
   */
  public void setViewModel(@Nullable CardViewModel ViewModel) {
    this.viewModel = ViewModel;
  }

  @Override
  protected void executeBindings() {
    // Clears every pending bit, so hasPendingBindings returns false until invalidateAll runs
    // again.
    synchronized(this) {
        mDirtyFlags = 0x0L;
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
