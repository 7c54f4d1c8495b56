/*
 * Animated background of the time-limit dialog: draws its FloatObjects and, once startFloat runs,
 * redraws them about 30 times a second until the view leaves the window.
 */
package com.jaldavel.authentication.Float;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FloatBackground extends View {

    private static final long FRAME_DELAY = 33;

    private final List<FloatObject> floatObjects = new ArrayList<>();
    private boolean floating = false;
    private long startTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!floating) {
                return;
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public FloatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFloatView(FloatObject floatObject) {
        floatObjects.add(floatObject);
        invalidate();
    }

    public void startFloat() {
        if (floating) {
            return;
        }
        floating = true;
        startTime = SystemClock.uptimeMillis();
        post(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;
        for (FloatObject floatObject : floatObjects) {
            floatObject.drawFloat(canvas, getWidth(), getHeight(), seconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // the dialog is not cancelable and may stay up; the loop ends only with the view
        floating = false;
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
