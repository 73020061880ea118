package com.lorvavik.map

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView that draws its text (the fa_* icon characters) in the icon font from the assets.
 */
class FontAwesome @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        typeface = Typeface.createFromAsset(context.assets, "fontawesome.ttf")
    }
}
