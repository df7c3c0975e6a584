package utils

import android.view.View

/** The shadow a dragged card leaves under the finger: the card itself, drawn as it looks. */
class DragShadow(view: View) : View.DragShadowBuilder(view)
