/*
 * Draws a ring, an outlined circle of radius ridus centred on the given point, in translucent
 * blue.
 */
package com.jaldavel.authentication.Float;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FloatRing extends FloatObject {

    int strokeWidth;
    int ridus;

    public FloatRing(float x, float y, int strokeWidth, int ridus) {
        super(x, y);
        this.strokeWidth = strokeWidth;
        this.ridus = ridus;
        setAlpha(88);
        setColor(Color.argb(100, 110, 218, 225));
    }

    @Override
    public void drawFloatObject(Canvas canvas, float x, float y, Paint paint) {
        // These calls change the Paint passed in, so it keeps this stroke width and the STROKE
        // style after this method returns.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, ridus, paint);
    }
}
