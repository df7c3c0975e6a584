/*
 * Maps a layout resource id to the binding class that wraps an inflated view of that layout.
 * DataBindingUtil passes the component, the inflated root and the layout id. The switch picks the
 * binding from the id alone, so the view's tag is only checked for presence. Every binding is
 * built from the same component and root, and a layout outside the switch yields null.
 */
package androidx.databinding;

import android.view.View;

import com.galbetec.atmospherebinauraltherapy.R;

/**
 * The mapper DataBindingUtil loads: it gives each data-bound layout its binding class. The layout's
 * root carries the tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A root with no tag at all is rejected before any layout is matched, even when its id is
        // one of the cases below.
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // layoutId is an R.layout id. For example, inflating activity_main through DataBindingUtil
        // reaches the MainBindingImpl case, and item_sesion gives SessionItemBinding.
        switch (layoutId) {
            // One case a layout: case R.layout.NAME: return new NameBinding(component, view);
            case R.layout.activity_reproductor: return new app.databinding.PlayerBindingImpl(component, view);
            case R.layout.fragment_finish: return new app.databinding.CoordinatorBinding(component, view);
            case R.layout.fragment_home: return new app.databinding.RecyclerBindingImpl(component, view);
            case R.layout.item_categoria: return new app.databinding.WaveItemBinding(component, view);
            case R.layout.activity_lista_frecuencias_presets: return new app.databinding.FrequencyListBindingImpl(component, view);
            case R.layout.item_frecuencia: return new app.databinding.PresetInfoBinding(component, view);
            case R.layout.fragment_biblioteca: return new app.databinding.PresetsBindingImpl(component, view);
            case R.layout.item_biblioteca_preset: return new app.databinding.PresetItemBindingImpl(component, view);
            case R.layout.activity_crear_preset: return new app.databinding.PresetEditorBinding(component, view);
            case R.layout.activity_main: return new app.databinding.MainBindingImpl(component, view);
            case R.layout.fragment_sesiones: return new app.databinding.SessionBindingImpl(component, view);
            case R.layout.item_sesion: return new app.databinding.SessionItemBinding(component, view);
            case R.layout.activity_crear_sesiones: return new app.databinding.SessionListBinding(component, view);
            case R.layout.item_preset_card: return new app.databinding.PresetCardBinding(component, view);
            case R.layout.activity_seguimiento: return new app.databinding.CalendarBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
