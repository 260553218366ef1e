/*
 * A text view whose background and compound drawable come from a RippleEffectHelper created in
 * every constructor, with setters that forward to the helper's updateBackground overloads. It also
 * turns touches on the left or right compound drawable into calls to an optional listener. The
 * view width stored by onSizeChanged locates the right drawable's touch area.
 */
package com.fentalio.yyemp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ShapeTextView extends AppCompatTextView {

    private OnDrawableClickListener onDrawableClickListener;

    public void setOnDrawableClickListener(OnDrawableClickListener onDrawableClickListener) {
        this.onDrawableClickListener = onDrawableClickListener;
    }

    public interface OnDrawableClickListener {
        void onDrawableClick(int position, Drawable drawable);
    }

    RippleEffectHelper rippleEffectHelper;
    /**
     * Set by onSizeChanged. It stays 0 until the first layout pass, so the right drawable's touch
     * area is not found before then.
     */
    int width;
    int gravity = Gravity.LEFT;

    public ShapeTextView(Context context) {
        super(context);
        initData(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    private void initData(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        gravity = a.getInteger(0, Gravity.LEFT);

        rippleEffectHelper = new RippleEffectHelper();
        // The helper replaces this view's background and may set a compound drawable from the
        // drawableReference attribute.
        rippleEffectHelper.attachView(this, attrs);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit testing runs only when a listener is set; otherwise every event goes straight to the
        // superclass.
        if (onDrawableClickListener != null) {
            Drawable[] drawables = getCompoundDrawables();
            //左（位置1）
            if (drawables[0] != null) {
                // With a left padding of 10 and an icon 24 wide, x must lie strictly between 10
                // and 34. Only the horizontal position is checked, and the listener receives 1 for
                // the left drawable.
                if (event.getX() > getPaddingLeft() && event.getX() < getPaddingLeft() + drawables[0].getIntrinsicWidth()) {
                    onDrawableClickListener.onDrawableClick(1, drawables[0]);
                    // Returning false skips the superclass handling. When this happens on
                    // ACTION_DOWN, the view receives no further events from that gesture.
                    return false;
                }
            }
            //右（位置3）
            if (drawables[2] != null) {
                // With a width of 300, a right padding of 10 and an icon 24 wide, x must lie
                // strictly between 266 and 290. The listener receives 3 for the right drawable.
                if (event.getX() > width - getPaddingRight() - drawables[2].getIntrinsicWidth() && event.getX() < width - getPaddingRight()) {
                    onDrawableClickListener.onDrawableClick(3, drawables[2]);
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Radii are ordered top-left, top-right, bottom-left, bottom-right, and they replace any
     * uniform corner radius.
     */
    public void updateBackground( int strokeWidth, int strokeColor, int[] radii) {
        rippleEffectHelper.updateBackground(strokeWidth, strokeColor, radii);
    }

    public void updateBackground(int solidColor) {
        rippleEffectHelper.updateBackground(solidColor);
    }

    /**
     * Keeps the current uniform radius and fill color but resets any per-corner radii to 0.
     */
    public void updateBackground(int strokeWidth, int strokeColor) {
        rippleEffectHelper.updateBackground(strokeWidth, strokeColor);
    }

    public void updateBackground(int strokeWidth, int strokeColor, int cornerRadius) {
        rippleEffectHelper.updateBackground(strokeWidth, strokeColor, cornerRadius);
    }

    public void updateBackground(GradientDrawable.Orientation orientation, int gradientStartColor, int gradientCenterColor, int gradientEndColor) {
        rippleEffectHelper.updateBackground(orientation, gradientStartColor, gradientCenterColor, gradientEndColor);
    }

    public void updateBackground(int strokeWidth, int strokeColor, int cornerRadius, int solidColor) {
        rippleEffectHelper.updateBackground(strokeWidth, strokeColor, cornerRadius, solidColor);
    }


}
