/*
 * View binding for a wave item layout that holds one title text. inflate creates the layout,
 * optionally attaches it, and always goes through bind. bind looks up the title by id under the
 * given root and either returns a binding holding both views or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbetec.atmospherebinauraltherapy.R;

public final class ReproductorWaveItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView timelineTitle;

  private ReproductorWaveItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView timelineTitle) {
    this.rootView = rootView;
    this.timelineTitle = timelineTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReproductorWaveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent's layout params apply; the view is added
    // to the parent by hand only when requested.
    View root = inflater.inflate(R.layout.item_reproductor_wave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReproductorWaveItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to a single error path that reports which
    // id was missing.
    missingId: {
      id = R.id.text_timeline_title;
      TextView timelineTitle = ViewBindings.findChildViewById(rootView, id);
      if (timelineTitle == null) {
        break missingId;
      }

      return new ReproductorWaveItemBinding((FrameLayout) rootView, timelineTitle);
    }
    // The message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
