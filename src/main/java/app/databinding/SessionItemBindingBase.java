/*
 * Base for the session row binding: it exposes six row views as final public fields and keeps the
 * SessionViewModel and position as protected state. SessionItemBinding supplies the views from its
 * mapped slots. It writes viewModel and position through its setters, and executeBindings then
 * reads them to pick one session.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.civ.AvatarImageView;
import com.google.android.material.button.MaterialButton;

import app.viewmodels.SessionViewModel;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class SessionItemBindingBase extends ViewDataBinding {

  @NonNull
  public final AvatarImageView avatarImage;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final AppCompatImageView markerImage;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView wavesList;

  protected SessionViewModel viewModel;

  protected Integer position;

  /**
   * SessionItemBinding fills these by position: avatarImage comes from slot 1, actionButton from 8
   * and wavesList from 4.
   */
  protected SessionItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImageView avatarImage, MaterialButton actionButton, ExpandableLayout expandableLayout,
      AppCompatImageView markerImage, LinearLayout rootContainer, RecyclerView wavesList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.actionButton = actionButton;
    this.expandableLayout = expandableLayout;
    this.markerImage = markerImage;
    this.rootContainer = rootContainer;
    this.wavesList = wavesList;
  }

}
