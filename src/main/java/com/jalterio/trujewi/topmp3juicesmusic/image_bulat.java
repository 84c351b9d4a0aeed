/*
 * A Picasso transformation. It paints the source through a BitmapShader into a new square bitmap
 * whose side is the source's shorter edge, drawing only a circle, so the corners stay transparent.
 * Picasso calls transform on each loaded image and uses key to tell cached results apart.
 */
package com.jalterio.trujewi.topmp3juicesmusic;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the artwork to the largest centred circle.
 */
public class image_bulat implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix centre = new Matrix();
        // Moves the source by half the size difference so both centres meet. A 300×200 source
        // gives size 200 and offset (-50, 0), so columns 50 to 249 show.
        centre.setTranslate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
        shader.setLocalMatrix(centre);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // Picasso wants the input recycled when a new bitmap is returned.
        source.recycle();
        return round;
    }

    @Override
    public String key() {
        // A fixed key: every result shares it, which holds only while this transformation takes no
        // settings.
        return "bulat";
    }
}
