/*
 * Lets view-group code inflate a generated view binding against this parent in one call. A
 * generated binding's static inflate method, which takes an inflater, a parent and an attach flag,
 * can be passed straight in as a function reference.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Creates a [ViewBinding] from the given inflate function for this [ViewGroup].
 *
 * It uses the provided [inflate] lambda to inflate the layout
 * using a [LayoutInflater] obtained from this ViewGroup's context,
 * passing this ViewGroup as parent without attaching to it.
 *
 * @param inflate A lambda function that takes a [LayoutInflater], [ViewGroup], and a [Boolean] to
 *  create the [ViewBinding].
 * @return The created [ViewBinding] instance.
 */
fun <T : ViewBinding> ViewGroup.inflateBinding(inflate: (LayoutInflater, ViewGroup, Boolean) -> T): T {
  val layoutInflater = LayoutInflater.from(context)
  // Passing false leaves attaching to the caller, while the parent still supplies layout params so
  // the root's layout attributes are honored.
  return inflate(layoutInflater, this, false)
}
