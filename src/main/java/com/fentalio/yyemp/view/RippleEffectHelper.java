/*
 * Builds a TextView's background from the RippleTextView styled attributes and rebuilds it
 * whenever a setter changes the style. attachView reads each attribute into a field and calls
 * refresh; each updateBackground overload overwrites some of those fields and calls refresh again.
 * refresh configures one GradientDrawable with stroke, fill or gradient, shape, corners and
 * gradient settings, and can attach a sized compound drawable. It then sets that drawable on the
 * view, either alone, wrapped in a RippleDrawable, or inside a pressed-state StateListDrawable.
 * attachView must run before any setter, because refresh writes through the stored view.
 */
package com.fentalio.yyemp.view;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fentalio.yyemp.R;

public class RippleEffectHelper {

    /**
     * Dimension fields are read with getDimension and cast to int, so a value such as 1.5dp at
     * density 2.0 becomes exactly 3 pixels, while 0.5dp at density 1.5 becomes 0.
     */
    int strokeWidth;
    int strokeColor;
    int cornerRadius;
    int solidColor;
    int rippleColor;
    int strokeDashWidth;
    int strokeDashGap;
    /**
     * A value of -1 means no compound drawable; the same -1 default marks an unset value in the
     * position, orientation, type and shape fields.
     */
    int drawableReference;
    int drawablePosition;
    int drawableWidth;
    int drawableHeight;

    //渐变背景
    //结束颜色
    int gradientEndColor;
    //中心颜色（可选）
    int gradientCenterColor;
    //开始颜色
    int gradientStartColor;
    //可根据level等级走颜色
    boolean gradientUseLevel;
    //渐变类型
    int gradientType;
    //形状
    int shapeType;
    //渐变角度
    int gradientAngle;
    //渐变半径长度
    int gradientRadius;
    //左上圆角
    int topLeftRadius;
    //右上圆角
    int topRightRadius;
    //左下圆角
    int bottomLeftRadius;
    //右下圆角
    int bottomRightRadius;
    //渐变方向
    int gradientOrientation;

    //触摸颜色
    int touchColor;
    /**
     * A gradient direction set at runtime. When it is non-null it takes precedence over the XML
     * gradientOrientation; null means no runtime gradient.
     */
    GradientDrawable.Orientation orientation;
    /**
     * Kept across refresh calls, so a property that refresh skips keeps its earlier value; setting
     * it to null makes refresh start from a new drawable.
     */
    GradientDrawable gradientDrawable;
    /**
     * The view whose background and compound drawables refresh replaces.
     */
    TextView view;

    public void attachView(TextView view, AttributeSet attrs) {
        this.view = view;
        // A null attrs gives an array in which every index is missing, so every field below takes
        // its default value.
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.RippleTextView);
        //填充颜色
        solidColor = typedArray.getColor(R.styleable.RippleTextView_solidColor, 0);
        //点击水波纹颜色
        rippleColor = typedArray.getColor(R.styleable.RippleTextView_rippleColor, 0);
        // 描边颜色
        strokeColor = typedArray.getColor(R.styleable.RippleTextView_stroke_Color, 0);
        //渐变开始颜色
        gradientStartColor = typedArray.getColor(R.styleable.RippleTextView_gradientStartColor, 0);
        //渐变结束颜色
        gradientEndColor = typedArray.getColor(R.styleable.RippleTextView_gradientEndColor, 0);
        //渐变中心颜色(设置了中心颜色，将背景会有三种颜色混成)
        gradientCenterColor = typedArray.getColor(R.styleable.RippleTextView_gradientCenterColor, 0);
        //按下颜色默认和填充颜色相同
        touchColor = typedArray.getColor(R.styleable.RippleTextView_touchSolidColor, solidColor);

        //圆角
        cornerRadius = (int) typedArray.getDimension(R.styleable.RippleTextView_cornerRadius, 0);
        //左上圆角
        topLeftRadius = (int) typedArray.getDimension(R.styleable.RippleTextView_topLeftRadius, 0);
        //右上圆角
        topRightRadius = (int) typedArray.getDimension(R.styleable.RippleTextView_topRightRadius, 0);
        //左下圆角
        bottomLeftRadius = (int) typedArray.getDimension(R.styleable.RippleTextView_bottomLeftRadius, 0);
        //右下圆角
        bottomRightRadius = (int) typedArray.getDimension(R.styleable.RippleTextView_bottomRightRadius, 0);
        //边界宽度
        strokeWidth = (int) typedArray.getDimension(R.styleable.RippleTextView_stroke_Widths, 0);
        //虚线宽度
        strokeDashWidth = (int) typedArray.getDimension(R.styleable.RippleTextView_strokeDashWidth, 0);
        //虚线间隔宽度
        strokeDashGap = (int) typedArray.getDimension(R.styleable.RippleTextView_strokeDashGap, 0);


        //渐变角度
        gradientAngle = typedArray.getInt(R.styleable.RippleTextView_gradientAngle, 0);
        //渐变半径长度
        gradientRadius = (int) typedArray.getDimension(R.styleable.RippleTextView_gradientRadius, 0);
        //可根据level等级走颜色
        gradientUseLevel = typedArray.getBoolean(R.styleable.RippleTextView_gradientUseLevel, false);
        //渐变类型
        gradientType = typedArray.getInt(R.styleable.RippleTextView_gradientType, -1);
        // Values 0 to 7 select a gradient direction through getOrientation; -1 keeps a solid fill
        // unless a runtime orientation is set.
        gradientOrientation = typedArray.getInt(R.styleable.RippleTextView_gradientOrientation, -1);
        //形状
        shapeType = typedArray.getInt(R.styleable.RippleTextView_shapeType, -1);


        //drawable资源id
        drawableReference = typedArray.getResourceId(R.styleable.RippleTextView_drawableReference, -1);
        //drawable位置（上下左右）
        drawablePosition = typedArray.getInt(R.styleable.RippleTextView_drawablePosition, -1);
        //可显示的drawable的宽度
        drawableWidth = (int) typedArray.getDimension(R.styleable.RippleTextView_drawableWidth, 0);
        //可显示的drawable的高度
        drawableHeight = (int) typedArray.getDimension(R.styleable.RippleTextView_drawableHeight, 0);
        // The array is recycled before refresh, which needs only the fields copied above.
        typedArray.recycle();

        refresh();

    }


    /**
     * Radii are ordered top-left, top-right, bottom-left, bottom-right; any other array length
     * leaves the previous corners in place.
     */
    public void updateBackground(int strokeWidth, int strokeColor, int[] radii) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        // cornerRadius is cleared so that refresh falls through to the per-corner radii instead of
        // one uniform radius.
        this.cornerRadius = 0;

        if (radii != null && radii.length == 4) {
            this.topLeftRadius = radii[0];
            this.topRightRadius = radii[1];
            this.bottomLeftRadius = radii[2];
            this.bottomRightRadius = radii[3];
        }
        refresh();
    }

    public void updateBackground(int solidColor) {
        this.solidColor = solidColor;
        // A runtime gradient is cleared and its drawable dropped, so refresh builds a fresh
        // drawable and the setColor branch applies the new fill.
        if (orientation != null) {
            orientation = null;
            gradientDrawable = null;
        }
        refresh();
    }

    /**
     * Passing 0 as the center color produces a two-stop gradient from start to end.
     */
    public void updateBackground(GradientDrawable.Orientation orientation, int gradientStartColor, int gradientCenterColor, int gradientEndColor) {
        this.orientation = orientation;
        this.gradientStartColor = gradientStartColor;
        this.gradientCenterColor = gradientCenterColor;
        this.gradientEndColor = gradientEndColor;
        refresh();
    }

    public void updateBackground(int strokeWidth, int strokeColor, int cornerRadius) {
        updateBackground(strokeWidth, strokeColor, cornerRadius, solidColor);
    }

    //描边宽度，描边颜色
    public void updateBackground(int strokeWidth, int strokeColor) {
        // Reuses the current uniform radius. If the corners were set per corner, cornerRadius is
        // 0, so this call resets all four corners to square.
        updateBackground(strokeWidth, strokeColor, cornerRadius);
    }

    //描边宽度，描边颜色，圆角半径，填充颜色
    public void updateBackground(int strokeWidth, int strokeColor, int cornerRadius, int solidColor) {
        // Clears any runtime gradient, so the fill applies unless an XML gradientOrientation is
        // set.
        orientation = null;
        //边框
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;

        //圆角
        this.cornerRadius = cornerRadius;

        // Per-corner radii are zeroed, so the uniform cornerRadius is the only rounding; a
        // cornerRadius of 0 gives square corners.
        this.topLeftRadius = 0;
        this.topRightRadius = 0;
        this.bottomLeftRadius = 0;
        this.bottomRightRadius = 0;


        //填充颜色
        this.solidColor = solidColor;

        refresh();
    }


    private void refresh() {
        // Created lazily on the first refresh and reused afterwards.
        if (gradientDrawable == null) {
            gradientDrawable = new GradientDrawable();
        }
        gradientDrawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
        //纯色或者渐变方向

        if (gradientOrientation == -1 && orientation == null) {
            gradientDrawable.setColor(solidColor);
        } else {
            // A runtime orientation wins; otherwise the XML index is mapped, for example 3 gives
            // LEFT_RIGHT.
            gradientDrawable.setOrientation(orientation == null ? getOrientation(gradientOrientation) : orientation);
            // A center color of 0 counts as unset, so a fully transparent center cannot be used as
            // a middle stop.
            if (gradientCenterColor != 0) {
                gradientDrawable.setColors(new int[]{gradientStartColor, gradientCenterColor, gradientEndColor});
            } else {
                gradientDrawable.setColors(new int[]{gradientStartColor, gradientEndColor});
            }
        }


        //形状
        if (shapeType != -1) {
            gradientDrawable.setShape(shapeType);
        }

        // Corner radii are not applied to ovals. A nonzero uniform radius overrides the four
        // separate corners.
        if (shapeType != GradientDrawable.OVAL) {
            if (cornerRadius != 0) {
                gradientDrawable.setCornerRadius(cornerRadius);
            } else {
                //四个角一起设置
                gradientDrawable.setCornerRadii(new float[]{
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius});
            }
        }

        if (gradientUseLevel) {
            gradientDrawable.setUseLevel(gradientUseLevel);
        }
        //渐变类型
        if (gradientType != -1) {
            gradientDrawable.setGradientType(gradientType);
        }
        //辐射半径
        gradientDrawable.setGradientRadius(gradientRadius);

        // The drawable is sized explicitly because setCompoundDrawables uses its bounds as given;
        // with no width or height the bounds are 0 by 0.
        if (drawableReference != -1) {
            Drawable itemDrawable = ResourcesCompat.getDrawable(view.getContext().getResources(), drawableReference, null);
            itemDrawable.setBounds(0, 0, drawableWidth, drawableHeight);

            // Positions 0 to 3 map to left, top, right and bottom, the argument order of
            // setCompoundDrawables; any other value attaches nothing.
            if (drawablePosition == 0) {
                view.setCompoundDrawables(itemDrawable, null, null, null);
            } else if (drawablePosition == 1) {
                view.setCompoundDrawables(null, itemDrawable, null, null);
            } else if (drawablePosition == 2) {
                view.setCompoundDrawables(null, null, itemDrawable, null);
            } else if (drawablePosition == 3) {
                view.setCompoundDrawables(null, null, null, itemDrawable);
            }
        }

        if (rippleColor != 0) {
            //水波纹set
            int[][] state = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_activated},
                    new int[]{}
            };
            // Each state, including the empty default set, uses the same ripple color.
            int[] colors = new int[]{rippleColor, rippleColor, rippleColor, rippleColor};
            ColorStateList colorList = new ColorStateList(state, colors);
            //水波纹遮罩：复制背景并去掉描边
            GradientDrawable newBg = (GradientDrawable) gradientDrawable.getConstantState().newDrawable().mutate();
            newBg.setStroke(0, 0);
            RippleDrawable rippleDrawable = new RippleDrawable(colorList, gradientDrawable, newBg);
            view.setBackground(rippleDrawable);
        } else if (touchColor != 0 && gradientOrientation == -1 && orientation == null) {
            //按下改变颜色set
            GradientDrawable touchGradientDrawable = (GradientDrawable) gradientDrawable.getConstantState().newDrawable();
            touchGradientDrawable.setColor(touchColor);

            // The pressed entry must come first, because a StateListDrawable uses the first
            // matching entry and the empty set matches every state.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, touchGradientDrawable);

            gradientDrawable.setColor(solidColor);
            stateListDrawable.addState(new int[]{}, gradientDrawable);

            view.setBackground(stateListDrawable);
        } else {
            view.setBackground(gradientDrawable);
        }
    }

    /**
     * Maps the XML index 0 to 7 to an orientation constant; any other value, including -1, returns
     * null.
     */
    private GradientDrawable.Orientation getOrientation(int gradientOrientation) {
        GradientDrawable.Orientation tempOrientation = null;
        switch (gradientOrientation) {

            case 0:
                tempOrientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 1:
                tempOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 2:
                tempOrientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 3:
                tempOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 4:
                tempOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 5:
                tempOrientation = GradientDrawable.Orientation.TL_BR;
                break;
            case 6:
                tempOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 7:
                tempOrientation = GradientDrawable.Orientation.TR_BL;
                break;
        }
        return tempOrientation;
    }
}
