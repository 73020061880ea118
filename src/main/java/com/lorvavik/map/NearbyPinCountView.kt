/*
 * Draws a round map pin as a compound view. The constructor inflates a layout with a circle
 * background, a count label and an icon view, then reads an optional count from the XML
 * attributes. Each property setter stores its value and at once rewrites the matching child, so
 * the children must exist before any setter runs. The background depends on two flags together,
 * and either flag's setter redraws it from both, so the order in which callers set them does not
 * matter.
 */
package com.lorvavik.map

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class NearbyPinCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The initial values on these properties set the backing fields directly and run no setter, so
     * each child keeps its layout default until the property is first assigned.
     */
    var count: String? = null
        set(value) {
            field = value
            displayText()
        }

    var iconName: String? = null
        set(value) {
            field = value
            updateIcon()
        }

    var size: Size? = null
        set(value) {
            field = value
            updateSize()
        }

    var isCluster: Boolean = false
        set(value) {
            field = value
            displayView()
        }

    var isMarkerSelected: Boolean = false
        set(value) {
            field = value
            displayView()
        }

    init {
        // Inflation must come first, because the count assignment below goes through its setter,
        // which looks up countLabel.
        inflate(context, R.layout.nearby_pin_count, this)

        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.NearbyPinCountView,
            defStyleAttr,
            0
        )
        // The recycle call in finally returns the typed array even if reading the attribute
        // throws.
        try {
            count = attributes.getString(R.styleable.NearbyPinCountView_count)
        } finally {
            attributes.recycle()
        }
    }

    private fun updateIcon() {
        if (iconName != null) {
            findViewById<FontAwesome>(R.id.iconView).visibility = View.VISIBLE
            findViewById<FontAwesome>(R.id.iconView).text = iconName
        } else  {
            findViewById<FontAwesome>(R.id.iconView).visibility = View.GONE
        }
    }

    private fun displayText(){
        // A null count shows an empty label instead of hiding it, so the circle keeps its size.
        if(count != null) {
            findViewById<TextView>(R.id.countLabel).text = count
        } else {
            findViewById<TextView>(R.id.countLabel).text = ""
        }
        findViewById<TextView>(R.id.countLabel).invalidate()
        findViewById<TextView>(R.id.countLabel).requestLayout()
    }

    private fun updateSize(){
        // A null size leaves the container's current layout params as they are; a non-null size
        // sets width and height in pixels.
        if(this.size != null){
            val layout = findViewById<FrameLayout>(R.id.ll)
            val layoutParams = layout.layoutParams
            layoutParams.width = this.size!!.width
            layoutParams.height = this.size!!.height
            findViewById<FrameLayout>(R.id.ll).layoutParams = layoutParams
            layout.requestLayout()
        }
    }

    private fun displayView() {
        // Selection takes precedence over clustering: a pin that is both selected and a cluster
        // gets the selected circle, and the cluster drawable is used only when the pin is not
        // selected.
        if (isMarkerSelected) {
            findViewById<View>(R.id.circleBackground).background = resources.getDrawable(R.drawable.custom_circle_selected, context.theme)
        } else {
            if(isCluster) {
                findViewById<View>(R.id.circleBackground).background = resources.getDrawable(R.drawable.custom_circle_cluster, context.theme)
            } else {
                findViewById<View>(R.id.circleBackground).background = resources.getDrawable(R.drawable.custom_circle, context.theme)
            }
        }
    }

}
