/*
 * View binding for the bottom-menu layout: inflate builds the view tree from
 * R.layout.fragment_bottom_menu and hands the root to bind, which looks up four child views by id
 * and wraps them with the root in an immutable holder. The lookups run in a fixed order inside a
 * labelled block. The first id that is not found stops the search and ends in a
 * NullPointerException naming that id, so a binding that is returned has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.galbetec.atmospherebinauraltherapy.R;

public final class BottomMenuBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView premiumCard;

  @NonNull
  public final NavigationView navigationMenu;

  @NonNull
  public final SwitchCompat nightModeSwitch;

  @NonNull
  public final TextView restoreText;

  private BottomMenuBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView premiumCard, @NonNull NavigationView navigationMenu,
      @NonNull SwitchCompat nightModeSwitch, @NonNull TextView restoreText) {
    this.rootView = rootView;
    this.premiumCard = premiumCard;
    this.navigationMenu = navigationMenu;
    this.nightModeSwitch = nightModeSwitch;
    this.restoreText = restoreText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so it can be added below; when attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMenuBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still holds the id
    // whose lookup failed, which the error message below needs.
    int id;
    missingId: {
      id = R.id.cv_comprar_premium;
      MaterialCardView premiumCard = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (premiumCard == null) {
        break missingId;
      }

      id = R.id.navigation_bottom_menu;
      NavigationView navigationMenu = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (navigationMenu == null) {
        break missingId;
      }

      id = R.id.s_modo_noche;
      SwitchCompat nightModeSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nightModeSwitch == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView restoreText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (restoreText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new BottomMenuBinding((CoordinatorLayout) rootView, premiumCard, navigationMenu,
          nightModeSwitch, restoreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
