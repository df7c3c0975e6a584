/*
 * Adapts ItemTouchHelper's callback to one lambda, so a list can react to swipes without its own
 * subclass.
 */
package utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipes the rows of a list in the given directions (no dragging) and hands each swiped row to
 * [onSwiped] with the direction and the row's adapter position.
 */
class SwipeCallback(
    dragDirs: Int,
    swipeDirs: Int,
    private val onSwiped: (RecyclerView.ViewHolder, Int, Int) -> Unit
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    /**
     * Returning false refuses every move, so even a drag direction passed in never reorders rows.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is read when the swipe completes. It is RecyclerView.NO_POSITION (-1) if
        // the row is no longer in the adapter.
        onSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }
}
