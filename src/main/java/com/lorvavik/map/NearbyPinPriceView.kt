/*
 * Draws a price bubble pin as a compound view. The layout holds a rounded body, a downward
 * triangle, a price label, a small count bubble and a left icon area, and count and price can also
 * come from XML attributes. Each setter stores its value and immediately shows, hides or restyles
 * its own child. Selection swaps the drawables of the body and the triangle together so they
 * match.
 */
package com.lorvavik.map

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

class NearbyPinPriceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var count: String? = null
        set(value) {
            field = value
            displayCount()
        }

    var isBuildingIcon: Boolean = false
        set(value) {
            field = value
            displayIcon()
        }

    var price: String? = null
        set(value) {
            field = value
            displayPrice()
        }

    var isCluster: Boolean = false

    var isMarkerSelected: Boolean = false
        set(value) {
            field = value
            displayView()
        }

    init {
        // Inflation must precede the attribute reads, because assigning count and price runs their
        // setters, which look up child views.
        inflate(context, R.layout.nearby_pin_price, this)

        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.NearbyPinPriceView,
            defStyleAttr,
            0
        )
        // The typed array is recycled in finally even if a read throws.
        try {
            count = attributes.getString(R.styleable.NearbyPinPriceView_count)
            price = attributes.getString(R.styleable.NearbyPinPriceView_price)
        } finally {
            attributes.recycle()
        }
    }

    private fun displayCount(){
        if(count != null) {
            // Null and empty counts both hide the count bubble: "" hides it, and "3" shows it with
            // the text 3. While hidden, the label keeps whatever text it had before.
            if (count!!.isNotEmpty()) {
                findViewById<RelativeLayout>(R.id.subCount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.countLabel).text = count
            } else {
                findViewById<RelativeLayout>(R.id.subCount).visibility = View.GONE
            }
        } else {
            findViewById<RelativeLayout>(R.id.subCount).visibility = View.GONE
        }
        // Calling invalidate and requestLayout together makes the label redraw and measure again
        // for the new text.
        findViewById<TextView>(R.id.countLabel).invalidate()
        findViewById<TextView>(R.id.countLabel).requestLayout()
    }

    private fun displayPrice(){
        // Only null hides the price. An empty string keeps the label visible with no text, and
        // that is what an absent priceString produces when it is read through optString.
        if(price != null) {
            findViewById<TextView>(R.id.priceLabel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.priceLabel).text = price
        } else {
            findViewById<TextView>(R.id.priceLabel).visibility = View.GONE
        }
        findViewById<TextView>(R.id.priceLabel).invalidate()
        findViewById<TextView>(R.id.priceLabel).requestLayout()
    }

    private fun displayIcon(){
        // The left icon area is only shown or hidden; it has no content of its own to set.
        if(isBuildingIcon){
            findViewById<LinearLayout>(R.id.leftIconView).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.leftIconView).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.leftIconView).invalidate()
        findViewById<LinearLayout>(R.id.leftIconView).requestLayout()
    }

    private fun displayView() {
        if (isMarkerSelected) {
            // The body and the triangle are always restyled together, so the pointer matches the
            // bubble in both the selected and the normal state.
            findViewById<LinearLayout>(R.id.subsubll).background = resources.getDrawable(R.drawable.custom_round_rectangle_selected, context.theme)
            findViewById<ImageView>(R.id.triangleDown).setImageDrawable(resources.getDrawable(R.drawable.custom_triangle_selected, context.theme))
        } else{
            findViewById<LinearLayout>(R.id.subsubll).background = resources.getDrawable(R.drawable.custom_round_rectangle, context.theme)
            findViewById<ImageView>(R.id.triangleDown).setImageDrawable(resources.getDrawable(R.drawable.custom_triangle, context.theme))
        }
    }
}
