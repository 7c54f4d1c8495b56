/*
 * Draws a circle of fixed radius 10 centred on the given point, in translucent green with alpha
 * 120.
 */
package com.jaldavel.authentication.Float;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FloatCircle extends FloatObject {
    public FloatCircle(float x, float y) {
        super(x, y);
        setAlpha(120);
        setColor(Color.argb(100,157,206,113));
    }

    @Override
    public void drawFloatObject(Canvas canvas, float x, float y, Paint paint) {
        canvas.drawCircle(x, y, 10, paint);
    }
}
