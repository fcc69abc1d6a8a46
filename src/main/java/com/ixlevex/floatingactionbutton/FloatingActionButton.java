/*
 * Draws a filled, anti-aliased circle with a shadow, and a centred drawable. Colour, shadow and
 * drawable are read from XML attributes once in the constructor, and setColor changes the fill
 * afterwards. onDraw sizes the circle from the current width and height on every pass.
 */
package com.ixlevex.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/* A round button filled with its colour, with a shadow and a drawable in its centre. */

public class FloatingActionButton extends View {

	Paint mButtonPaint;
	Drawable mDrawable;

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
		mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mButtonPaint.setStyle(Paint.Style.FILL);
		// Attributes missing from the XML fall back to a white fill, shadow radius 10, offset (0,
		// 3.5) and a translucent black shadow.
		mButtonPaint.setColor(a.getColor(R.styleable.FloatingActionButton_android_color, Color.WHITE));
		mButtonPaint.setShadowLayer(a.getFloat(R.styleable.FloatingActionButton_shadowRadius, 10f),
				a.getFloat(R.styleable.FloatingActionButton_shadowDx, 0f),
				a.getFloat(R.styleable.FloatingActionButton_shadowDy, 3.5f),
				a.getColor(R.styleable.FloatingActionButton_shadowColor, Color.argb(100, 0, 0, 0)));
		mDrawable = a.getDrawable(R.styleable.FloatingActionButton_drawable);
		// The drawable is read before recycling, since the TypedArray cannot be used afterwards.
		a.recycle();
		// The shadow layer is only drawn in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setColor(int color) {
		mButtonPaint.setColor(color);
		// invalidate is needed so the new colour shows without waiting for another redraw.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is 80% of the smaller half-size, so a 100x60 view has its centre at (50,30)
		// and a radius of 24.
		canvas.drawCircle(cx, cy, Math.min(cx, cy) * 0.8f, mButtonPaint);
		if (mDrawable != null) {
			// Half the intrinsic size goes on each side of the centre, so a 24x24 icon in that
			// view gets bounds (38,18)-(62,42).
			int w = mDrawable.getIntrinsicWidth() / 2;
			int h = mDrawable.getIntrinsicHeight() / 2;
			mDrawable.setBounds((int) cx - w, (int) cy - h, (int) cx + w, (int) cy + h);
			mDrawable.draw(canvas);
		}
	}
}
