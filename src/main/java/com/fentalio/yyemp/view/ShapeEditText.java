/*
 * A text field that passes its XML attributes to a RippleEffectHelper at construction, which draws
 * its background. Only the solid-fill setter is exposed.
 */
package com.fentalio.yyemp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ShapeEditText extends AppCompatEditText {

    RippleEffectHelper rippleEffectHelper;

    public ShapeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rippleEffectHelper = new RippleEffectHelper();
        rippleEffectHelper.attachView(this, attrs);
    }

    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        rippleEffectHelper = new RippleEffectHelper();
        rippleEffectHelper.attachView(this, attrs);
    }

    public ShapeEditText(Context context) {
        super(context);
        rippleEffectHelper = new RippleEffectHelper();
        // A null attribute set makes the helper use its defaults: a solid fill of 0 with no
        // stroke, no corners and no ripple.
        rippleEffectHelper.attachView(this, null);
    }

    public void updateBackground(int solidColor) {
        rippleEffectHelper.updateBackground(solidColor);
    }

}
