package app.binding

/**
 * The binding adapters the generated bindings call: each sets one bound value on its view.
 */
object BindingAdapters {
}
