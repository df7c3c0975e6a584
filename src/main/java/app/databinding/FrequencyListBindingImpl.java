/*
 * Concrete frequency-list binding that copies a FrequencyViewModel's icon, tint, title and adapter
 * into the header image, collapsing toolbar and RecyclerView. setItem stores the item, sets dirty
 * bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings takes and clears
 * the flags under the lock and refreshes the views when either bit is set. The views come from a
 * seven-slot array filled by mapBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbetec.atmospherebinauraltherapy.R;

import app.binding.BindingAdapters;
import app.viewmodels.FrequencyViewModel;

public class FrequencyListBindingImpl extends FrequencyListBinding {

  /**
   * Only slots 4 to 6 are found by id here; slots 1 to 3 (RecyclerView, collapsing toolbar, icon)
   * are filled by mapBindings from the layout's binding tags, and slot 0 is the root.
   */
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    VIEW_ID_MAP.put(R.id.lista_frecuencias_appbar_layout, 4);
    VIEW_ID_MAP.put(R.id.lista_frecuencias_toolbar, 5);
    VIEW_ID_MAP.put(R.id.adView, 6);
  }

  private final RelativeLayout rootLayout;

  public FrequencyListBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_ID_MAP));
  }

  private FrequencyListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (com.google.android.gms.ads.AdView) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (com.google.android.material.appbar.AppBarLayout) bindings[4]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    // The tags that located slots 0 to 3 are cleared once the views are captured.
    this.iconView.setTag(null);
    this.collapsingToolbar.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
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

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    if (4 == variableId) {
      setItem((FrequencyViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable FrequencyViewModel Item) {
    // The field is written before the dirty bit is set under the lock, so an executeBindings() that sees the bit
    // also reads this item.
    this.item = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // notifyPropertyChanged(4) informs observers of this binding, then requestRebind schedules
    // executeBindings to copy the new item's values.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and reset in one locked step, so a setItem that arrives during the view
    // updates sets a fresh bit and gets its own pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemTitle = null;
    java.lang.Integer itemTint = null;
    app.ui.adapters.FrequencyAdapter itemAdapter = null;
    android.graphics.drawable.Drawable itemIcon = null;
    FrequencyViewModel item = this.item;

    // Mask 0x3 covers both the setItem bit and the invalidateAll bit; for example, flags of 0x1
    // after setItem give 0x1 & 0x3 = 1, so the values are read again.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null item all four locals stay null, and the icon, title and adapter calls below
        // receive those nulls.
        if (item != null) {
          // read item.adapter
          itemAdapter = item.getAdapter();
          // read item.icon
          itemIcon = item.getIcon();
          // read item.tint
          itemTint = item.getTint();
          // read item.title
          itemTitle = item.getTitle();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, itemIcon);
      this.collapsingToolbar.setTitle(itemTitle);
      // How the adapter reaches the RecyclerView is decided inside
      // BindingAdapters.setFrequencyAdapter.
      BindingAdapters.setFrequencyAdapter(this.recyclerView, itemAdapter);
      // ImageView.setImageTintList exists only from API 21, so the tint call is guarded by getBuildSdkInt() >=
      // 21.
      if (getBuildSdkInt() >= 21) {
        this.iconView.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(itemTint));
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
