// Stands in for com.dansdev:library-autofittextview (not served by any registry here): a one-line
// TextView whose text shrinks to fit its width, never above the size the layout gives it.
package com.dansdev.library_autofittextview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

class AutofitTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        maxLines = 1
        val minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8f, resources.displayMetrics)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this, minSize.toInt(), maxOf(minSize, textSize).toInt(), 1, TypedValue.COMPLEX_UNIT_PX)
    }
}
