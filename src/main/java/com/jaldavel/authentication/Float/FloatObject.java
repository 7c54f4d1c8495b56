/*
 * One decorative shape of a FloatBackground. Its position is relative (0-1 of the background's
 * width and height); the background moves it gently around that point and passes the absolute
 * point to drawFloatObject. Each object has its own Paint, so what a subclass sets on it stays
 * with that object.
 */
package com.jaldavel.authentication.Float;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class FloatObject {

    // how far (in px) and how fast (radians per second) an object drifts around its point
    private static final float DRIFT = 12f;
    private static final float SPEED = 1.2f;

    private final float x;
    private final float y;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int alpha = 255;

    public FloatObject(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Draws the object at time seconds into the animation. The alpha is applied after the color,
     * because a color's own alpha would otherwise replace it.
     */
    void drawFloat(Canvas canvas, int width, int height, float seconds) {
        // the phase comes from the position, so neighbours do not move in step
        float phase = (x + y) * 10f;
        float drawX = x * width + DRIFT * (float) Math.sin(seconds * SPEED + phase);
        float drawY = y * height + DRIFT * (float) Math.cos(seconds * SPEED * 0.8f + phase);
        paint.setColor(color);
        paint.setAlpha(alpha);
        drawFloatObject(canvas, drawX, drawY, paint);
    }

    public abstract void drawFloatObject(Canvas canvas, float x, float y, Paint paint);
}
