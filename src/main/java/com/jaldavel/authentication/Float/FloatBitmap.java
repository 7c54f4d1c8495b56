/*
 * Draws an image from a drawable resource onto a canvas, with the bitmap's top-left corner at the
 * given point and alpha 120 and white handed to FloatObject.
 */
package com.jaldavel.authentication.Float;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class FloatBitmap extends FloatObject {

    Bitmap bitmap;
    Activity activity;

    public FloatBitmap(Activity activity, float x, float y, int id) {
        super(x, y);
        this.activity = activity;
        setAlpha(120);
        setColor(Color.WHITE);
        Drawable drawable = activity.getResources().getDrawable(id);
        // The cast throws ClassCastException if the id names a drawable that is not a
        // BitmapDrawable, such as a shape or vector.
        bitmap = ((BitmapDrawable)drawable).getBitmap();
    }

    @Override
    public void drawFloatObject(Canvas canvas, float x, float y, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
