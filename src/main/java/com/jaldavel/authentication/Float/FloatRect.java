/*
 * Draws an upright bar centred on the given point, in translucent green.
 */
package com.jaldavel.authentication.Float;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class FloatRect extends FloatObject {

    int rotate;
    int width;

    public FloatRect(float x, float y, int rotate, int width) {
        super(x, y);
        this.rotate = rotate;
        this.width = width;
        setAlpha(88);
        setColor(Color.argb(100, 121, 175, 79));
    }

    @Override
    public void drawFloatObject(Canvas canvas, float x, float y, Paint paint) {
        // width/8 is integer division: width 20 gives half-width 2, so the bar spans x-2 to x+2
        // and y-20 to y+20.
        RectF rectF = new RectF(x-width/8, y-width, x + width/8, y + width);
        canvas.drawRect(rectF, paint);
    }
}
