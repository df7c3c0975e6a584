/*
 * Abstract data-binding holder for a sessions screen. It exposes a frame layout, an
 * EmptyRecyclerView named sessionsList, a linear layout named emptyView, an animation view and a
 * create-session button, and it keeps a SessionViewModel as its only bindable variable.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.galbetec.atmospherebinauraltherapy.utils.EmptyRecyclerView;

import app.viewmodels.SessionViewModel;

public abstract class SessionBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final MaterialButton createSessionButton;
    @NonNull
    public final LinearLayout emptyView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final EmptyRecyclerView sessionsList;
    @Bindable
    protected SessionViewModel mViewModel;

    protected SessionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView animationView, MaterialButton createSessionButton
        , LinearLayout emptyView, FrameLayout frameLayout, EmptyRecyclerView sessionsList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.createSessionButton = createSessionButton;
        this.emptyView = emptyView;
        this.frameLayout = frameLayout;
        this.sessionsList = sessionsList;
    }
    /**
     * Implementations store the view model and schedule a rebind that reads its session adapter.
     */
    public abstract void setViewModel(@Nullable SessionViewModel viewModel);
}
