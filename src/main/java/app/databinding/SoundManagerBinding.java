/*
 * Holds typed references to the views of the fragment_sound_manager layout, whose root is a
 * CoordinatorLayout. inflate builds the layout without attaching it, adds it to the parent itself
 * when asked, and then calls bind. bind looks up the seven required children by ID in a fixed
 * order and builds the holder only when every one is found. The first missing child stops the
 * search and causes a NullPointerException that names that view's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.galbetec.atmospherebinauraltherapy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SoundManagerBinding implements ViewBinding {
    /**
     * Same object as coordinatorLayout, since bind passes the root view for both; getRoot returns
     * this one.
     */
    @NonNull
    private final CoordinatorLayout rootLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final MaterialButton botonAnadirMusica;

    @NonNull
    public final AppCompatImageView ivQuitarMusica;

    @NonNull
    public final LinearLayout llSelectorCaciones;

    @NonNull
    public final LinearLayout llVolumenMusica;

    @NonNull
    public final NavigationView navigCancionFondo;

    @NonNull
    public final AppCompatSeekBar sbVolumenBackgroundMusic;

    @NonNull
    public final AppCompatSeekBar sbVolumenWave;

    private SoundManagerBinding(@NonNull CoordinatorLayout rootLayout, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull MaterialButton botonAnadirMusica, @NonNull AppCompatImageView ivQuitarMusica,
            @NonNull LinearLayout llSelectorCaciones, @NonNull LinearLayout llVolumenMusica,
            @NonNull NavigationView navigCancionFondo, @NonNull AppCompatSeekBar sbVolumenBackgroundMusic,
            @NonNull AppCompatSeekBar sbVolumenWave) {
        this.rootLayout = rootLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.botonAnadirMusica = botonAnadirMusica;
        this.ivQuitarMusica = ivQuitarMusica;
        this.llSelectorCaciones = llSelectorCaciones;
        this.llVolumenMusica = llVolumenMusica;
        this.navigCancionFondo = navigCancionFondo;
        this.sbVolumenBackgroundMusic = sbVolumenBackgroundMusic;
        this.sbVolumenWave = sbVolumenWave;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SoundManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater use it for layout
        // parameters while returning the layout's own root, which bind needs.
        View root = inflater.inflate(R.layout.fragment_sound_manager, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent; a null one ends in a
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SoundManagerBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error code below, with id
        // still holding the ID that was not found.
        missingId: {
            // The root view is the coordinatorLayout field; a root of another type fails this cast
            // with ClassCastException before any lookup runs.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            id = R.id.button_anadir_musica;
            // findChildViewById searches the root's descendants; the lookup order decides which ID
            // is reported, so with both button_anadir_musica and iv_quitar_musica absent only the
            // first is named.
            MaterialButton botonAnadirMusica = ViewBindings.findChildViewById(rootView, id);
            if (botonAnadirMusica == null) {
                break missingId;
            }

            id = R.id.iv_quitar_musica;
            AppCompatImageView ivQuitarMusica = ViewBindings.findChildViewById(rootView, id);
            if (ivQuitarMusica == null) {
                break missingId;
            }

            id = R.id.ll_selector_caciones;
            LinearLayout llSelectorCaciones = ViewBindings.findChildViewById(rootView, id);
            if (llSelectorCaciones == null) {
                break missingId;
            }

            id = R.id.ll_volumen_musica;
            LinearLayout llVolumenMusica = ViewBindings.findChildViewById(rootView, id);
            if (llVolumenMusica == null) {
                break missingId;
            }

            id = R.id.navigation_cancion_fondo;
            NavigationView navigCancionFondo = ViewBindings.findChildViewById(rootView, id);
            if (navigCancionFondo == null) {
                break missingId;
            }

            id = R.id.sb_volumen_background_music;
            AppCompatSeekBar sbVolumenBackgroundMusic = ViewBindings.findChildViewById(rootView, id);
            if (sbVolumenBackgroundMusic == null) {
                break missingId;
            }

            id = R.id.sb_volumen_wave;
            AppCompatSeekBar sbVolumenWave = ViewBindings.findChildViewById(rootView, id);
            if (sbVolumenWave == null) {
                break missingId;
            }

            return new SoundManagerBinding((CoordinatorLayout) rootView, coordinatorLayout, botonAnadirMusica,
                    ivQuitarMusica, llSelectorCaciones, llVolumenMusica, navigCancionFondo, sbVolumenBackgroundMusic,
                    sbVolumenWave);
        }
        // Reached only through a break; getResourceName turns the int ID into the full resource
        // name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
