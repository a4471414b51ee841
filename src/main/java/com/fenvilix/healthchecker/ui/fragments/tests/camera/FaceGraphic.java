/*
 * Draws a rectangle around one detected face on an overlay: green when the face reports more than
 * four landmarks, red otherwise. The tracker hands each new Face to setFace, which stores it in a
 * volatile field and calls postInvalidate. draw reads that field once and draws nothing until a
 * face has been set. Both stroke paints are built in the constructor. Each construction also
 * advances a color index that is shared by every instance.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.vision.face.Face;

/**
 * Graphic that draws a box around a detected face within an associated graphic overlay view:
 * green when more than four landmarks are found, red otherwise.
 */
public class FaceGraphic extends GraphicOverlay.Graphic {
    public static final float TEXT_SIZE = 40.0f;
    public static final float STROKE_WIDTH = 5.0f;

    public static final int COLOR_CHOICES[] = {
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.MAGENTA,
            Color.RED,
            Color.WHITE,
            Color.YELLOW
    };
    /**
     * Static, so every FaceGraphic built in the process shares it. It is advanced before it is
     * read, so the first instance gets index 1 (CYAN), and the seventh wraps back to 0 (BLUE).
     */
    public static int mCurrentColorIndex = 0;
    public final Paint greenPaint;
    public final Paint redPaint;
    /**
     * Volatile because setFace and draw can run on different threads. draw copies it into a local
     * so that the null check and the drawing use the same Face.
     */
    public volatile Face mFace;

    public FaceGraphic(GraphicOverlay overlay, int faceId) {
        super(overlay, faceId);

        mCurrentColorIndex = (mCurrentColorIndex + 1) % COLOR_CHOICES.length;
        final int selectedColor = COLOR_CHOICES[mCurrentColorIndex];

        Paint facePositionPaint = new Paint();
        facePositionPaint.setColor(selectedColor);

        Paint idPaint = new Paint();
        idPaint.setColor(selectedColor);
        idPaint.setTextSize(TEXT_SIZE);

        // The stroke style makes the outline paints draw only the border of the rectangle, not a
        // filled box.
        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setStrokeWidth(STROKE_WIDTH);

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeWidth(STROKE_WIDTH);
    }

    public void setFace(Face face) {
        mFace = face;
        postInvalidate();
    }

    /**
     * Draws the face annotations for position on the supplied canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        Face face = mFace;
        if (face == null) {
            return;
        }

        //NOTE: Implementation of drawing a box around detected face below.
        float x = translateX(face.getPosition().x + face.getWidth() / 2);
        float y = translateY(face.getPosition().y + face.getHeight() / 2);

        float xOffset = scaleX(face.getWidth() / 2.0f);
        float yOffset = scaleY(face.getHeight() / 2.0f);
        float left = x - xOffset;
        float top = y - yOffset;
        float right = x + xOffset;
        float bottom = y + yOffset;
        // Five or more landmarks select green; four or fewer select red. This is the same
        // threshold FaceTracker uses before notifying its listener.
        Paint paint = face.getLandmarks().size() > 4 ? greenPaint : redPaint;
        canvas.drawRect(left, top, right, bottom, paint);

    }
}
