package androidx.databinding;

/**
 * The app's binding component. Its binding adapters are all static (app.binding.BindingAdapters),
 * so it asks for no adapter instances.
 */
public interface DataBindingComponent {
}
