package com.jaldavel.authentication.Float;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FloatText extends FloatObject {

    String text;

    public FloatText(float x, float y, String text) {
        super(x, y);
        this.text = text;
        setAlpha(88);
        setColor(Color.parseColor("#779DCE71"));
    }

    @Override
    public void drawFloatObject(Canvas canvas, float x, float y, Paint paint) {
        // The size is fixed at 65 and is set on its own Paint. y is the text baseline, not the
        // top.
        paint.setTextSize(65);
        canvas.drawText(text, x, y, paint);
    }
}
