/*
 * A ScrollView that can cap its own measured height at a maximum read from XML. When the attribute
 * is missing or zero, it measures like a plain ScrollView. All three constructors chain into the
 * three-argument one, which loads the attribute.
 */
package norsaria.driver.mobileapp.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import norsaria.driver.mobileapp.R;

public class CustomMaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public CustomMaxHeightScrollView(Context context) {
        this(context, null);
    }

    public CustomMaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadStyledAttributes(context, attrs);
    }

    /**
     * Reads index 0 of the CustomMaxHeightScrollView styleable as a pixel size, defaulting to 0.
     * The recycle in finally returns the TypedArray even if reading throws.
     */
    private void loadStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomMaxHeightScrollView);
        try {
            maxHeight = styledAttrs.getDimensionPixelSize(0, 0);
        } finally {
            styledAttrs.recycle();
        }
    }

    /**
     * The parent's height spec is discarded and replaced with AT_MOST maxHeight. The view can be
     * shorter than the cap but never taller: with maxHeight 300px inside a 1000px parent, it
     * measures at most 300px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // if maxHeight is set in xml then cap the height at it
        if (maxHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
