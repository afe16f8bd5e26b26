/*
 * Shows one decoded bitmap under a transformation matrix and lets the user drag it with one finger
 * or pinch-zoom it with two. setupView takes the file from the first screen whose active flag is
 * set, centers the image and installs a touch listener. Each gesture starts by copying matrix into
 * savedMatrix, and every move rebuilds matrix from that snapshot plus the total offset or scale so
 * far, so steps do not compound. After every touch event, CheckView bounds the scale during a zoom
 * and re-centers the image against the screen size.
 */
package com.lorrevan.sb158a30;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Pan and pinch-zoom image view whose bitmap path comes from the static imageFile of the screen
 * that opened it.
 */
public class ImageViewHelper extends AppCompatImageView {

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    private Bitmap bitmap = null;
    /**
     * Lower and upper bounds for the horizontal scale that CheckView reads; 1 is the bitmap's own
     * pixel size.
     */
    float minScaleR = 1f;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Gesture state: DRAG after the first finger goes down, ZOOM once a second finger lands far
     * enough away, and NONE after an extra finger lifts.
     */
    int mode = NONE;
    PointF prev = new PointF();
    PointF mid = new PointF();
    /**
     * Finger spacing when the pinch began; the scale for each move is the new spacing divided by
     * this value.
     */
    float dist = 1f;
    static final float MAX_SCALE = 15f;
    private DisplayMetrics dm;

    public ImageViewHelper(Context context, AttributeSet attr) {
        super(context, attr);
        setupView();
    }

    public ImageViewHelper(Context context) {
        super(context);
        setupView();
    }

    public void setupView() {
        String imageFile = null;
        dm = this.getContext().getResources().getDisplayMetrics();
        // The flags are checked in this order, so if several are set the first one wins; when none
        // is set, bitmap stays null and only the matrix and touch setup run.
        if (IndexActivity.IndexActive) {
            imageFile = IndexActivity.imageFile;
            bitmap = BitmapFactory.decodeFile(imageFile);
        } else if (Index2Activity.Index2Active) {
            imageFile = Index2Activity.imageFile;
            bitmap = BitmapFactory.decodeFile(imageFile);
        } else if (DataSearch.DataActive || UpdatePassword.UpdateActive || NoticeSetting.NoticeActive
                || SettingSearch.SettingActive || PasswordInput.InputActive || LoginActivity.LoginActive) {
            imageFile = DataSearch.DataActive ? DataSearch.imageFile : UpdatePassword.UpdateActive ? UpdatePassword.imageFile
                    : NoticeSetting.NoticeActive ? NoticeSetting.imageFile : SettingSearch.SettingActive ? SettingSearch.imageFile
                    : PasswordInput.InputActive ? PasswordInput.imageFile : LoginActivity.imageFile;
            bitmap = BitmapFactory.decodeFile(imageFile);
        }
        setScaleType(ImageView.ScaleType.MATRIX);
        setImageBitmap(bitmap);
        if (bitmap != null)
            center(true, true);
        setImageMatrix(matrix);
        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(matrix);
                        prev.set(motionEvent.getX(), motionEvent.getY());
                        mode = DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        dist = spacing(motionEvent);
                        // Two fingers closer than 10 pixels do not start a zoom and mode stays
                        // DRAG, which keeps the later scale divisor away from zero.
                        if (spacing(motionEvent) > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(mid, motionEvent);
                            mode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger of a pinch ends the gesture; moving resumes only
                        // with a new first-finger press.
                        mode = NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(motionEvent.getX() - prev.x, motionEvent.getY() - prev.y);
                        } else if (mode == ZOOM) {
                            float newDist = spacing(motionEvent);

                            if (newDist > 10f) {
                                matrix.set(savedMatrix);
                                // Example: fingers that started 200 pixels apart and are now 300
                                // apart give 1.5 times the gesture-start scale, around the
                                // starting midpoint.
                                float scale = (newDist / dist);
                                matrix.postScale(scale, scale, mid.x, mid.y);
                            }
                        }
                        break;
                }

                setImageMatrix(matrix);
                CheckView();
                return true;
            }
        });
    }

    protected void center(boolean horizontal, boolean vertical) {
        Matrix m = new Matrix();
        m.set(matrix);
        // Maps the bitmap bounds through the current matrix to get the image's on-screen
        // rectangle.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0, deltaY = 0;
        if (vertical) {
            int screenHeight = dm.heightPixels;
            // A smaller image is centered, so screen height 2000 and image height 1000 with its
            // top at 100 give a shift of 400; a larger image is only moved so no gap shows at its
            // top or bottom.
            if (height < screenHeight) {
                deltaY = (screenHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            int screenWidth = dm.widthPixels;
            if (width < screenWidth) {
                deltaX = (screenWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < screenWidth) {
                deltaX = screenWidth - rect.right;
            }
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    private void CheckView() {
        float p[] = new float[9];
        matrix.getValues(p);
        if (mode == ZOOM) {
            // p[0] is the horizontal scale; below the minimum the matrix is replaced by a plain
            // scale, which drops any translation before center runs.
            if (p[0] < minScaleR) {
                matrix.setScale(minScaleR, minScaleR);
            }
            // Above 15 times, the zoom falls back to the gesture-start matrix, so this step of the
            // pinch is discarded.
            if (p[0] > MAX_SCALE) {
                matrix.set(savedMatrix);
            }
        }
        // Without a loaded image there is nothing to center.
        if (bitmap != null)
            center(true, true);
    }

    private float spacing(MotionEvent event) {
        // Distance between the first two pointers; points at (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
