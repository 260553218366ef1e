/*
 * Builds ShapeTextView and ShapeEditText under Robolectric, from attribute sets or in code, and
 * inspects the drawable each one sets as its background. With shape attributes that is a
 * StateListDrawable holding a GradientDrawable fill. With rippleColor it is a RippleDrawable.
 * Views made in code get a plain GradientDrawable. The tests also cover updateBackground and check
 * that touches on the left and right compound drawables report positions 1 and 3.
 */
package com.fentalio.yyemp.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.view.MotionEvent
import com.fentalio.yyemp.AppRunner
import com.fentalio.yyemp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(AppRunner::class)
class ShapeTextViewTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The tests treat the GradientDrawable at index 1 of the state list as the normal fill.
     */
    private fun fill(view: ShapeTextView) = (view.background as StateListDrawable).getStateDrawable(1) as GradientDrawable

    @Test
    fun layoutAttributesBuildTheBackgroundAndUpdateBackgroundChangesIt() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.solidColor, "#FF0000")
            .addAttribute(R.attr.cornerRadius, "8px")
            .addAttribute(R.attr.stroke_Widths, "2px")
            .addAttribute(R.attr.stroke_Color, "#0000FF")
            .build()
        val view = ShapeTextView(context, attrs)
        assertEquals(Color.RED, fill(view).color!!.defaultColor)
        assertEquals(8f, fill(view).cornerRadius)
        // The shadow gives the stroke width and colour. "2px" stays 2 because px values are not
        // scaled by density.
        assertEquals(2, shadowOf(fill(view)).strokeWidth)
        assertEquals(Color.BLUE, shadowOf(fill(view)).strokeColor)

        // With one argument, updateBackground changes only the fill. With two, it changes the
        // stroke, and the 8 px radius from the layout survives.
        view.updateBackground(Color.GREEN)
        assertEquals(Color.GREEN, fill(view).color!!.defaultColor)
        view.updateBackground(4, Color.BLACK)
        assertEquals(4, shadowOf(fill(view)).strokeWidth)
        assertEquals(8f, fill(view).cornerRadius)
    }

    @Test
    fun theRippleMaskLeavesTheStrokeOnTheBackground() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.rippleColor, "#00FF00")
            .addAttribute(R.attr.stroke_Widths, "2px")
            .build()
        val content = (ShapeTextView(context, attrs).background as RippleDrawable).getDrawable(0)
        assertEquals(2, ReflectionHelpers.getField<Int>(content.constantState, "mStrokeWidth"))
    }

    @Test
    fun viewsCreatedInCodeTakeUpdateBackground() {
        val texts = listOf(ShapeTextView(context), ShapeTextView(context, null, 0))
        val edits = listOf(ShapeEditText(context), ShapeEditText(context, null, 0))
        texts.forEach { it.updateBackground(Color.GREEN) }
        edits.forEach { it.updateBackground(Color.GREEN) }
        (texts + edits).forEach { assertEquals(Color.GREEN, (it.background as GradientDrawable).color!!.defaultColor) }
    }

    @Test
    fun touchesOnTheLeftAndRightDrawablesReportOneAndThree() {
        val view = ShapeTextView(context)
        val icon = { ShapeDrawable().apply { intrinsicWidth = 20; intrinsicHeight = 20; setBounds(0, 0, 20, 20) } }
        view.setCompoundDrawables(icon(), null, icon(), null)
        view.layout(0, 0, 200, 40)
        val clicks = mutableListOf<Int>()
        view.setOnDrawableClickListener { position, _ -> clicks += position }
        // x 10 and x 190 fall on the 20 px icons at either end of the 200 px view. x 100 hits
        // neither and reports nothing.
        for (x in listOf(10f, 100f, 190f)) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 20f, 0))
        }
        assertEquals(listOf(1, 3), clicks)
    }
}
