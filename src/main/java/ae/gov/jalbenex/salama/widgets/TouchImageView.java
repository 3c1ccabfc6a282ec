package ae.gov.jalbenex.salama.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view whose image the user zooms with two fingers (up to 4 times the fitted size) or a
 * double tap, and moves with one finger while zoomed. A new image, or a new size, shows the whole
 * image again, fitted and centred. While zoomed, the parent (e.g. a ViewPager) does not take the
 * touches.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private float mZoom = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mZoom > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    keepInView();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mZoom > 1f) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Shows the whole image, as large as fits, centred. */
    private void fitImage() {
        // Called by ImageView's constructor too, before the fields are set.
        if (mRect == null) {
            return;
        }
        mZoom = 1f;
        mMatrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
        factor = zoom / mZoom;
        mZoom = zoom;
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInView();
    }

    /**
     * Moves the image so that no gap shows at an edge while it is larger than the view, and centres
     * it on an axis where it is smaller.
     */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(mRect);
            mMatrix.postTranslate(shift(mRect.left, mRect.right, getWidth()), shift(mRect.top, mRect.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mZoom > 1f || event.getPointerCount() > 1);
        }
        return true;
    }
}
