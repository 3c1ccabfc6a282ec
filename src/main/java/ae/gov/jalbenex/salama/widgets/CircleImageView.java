package ae.gov.jalbenex.salama.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its image cropped to a circle (centre crop), inside a round border. The
 * drawable itself is kept as it was set, so getDrawable() returns it unchanged.
 */
public class CircleImageView extends ImageView {

    private int mBorderColor = Color.BLACK;
    private int mBorderWidth;
    private final Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private Drawable mCachedDrawable;
    private Bitmap mCachedBitmap;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp until setBorderWidth says otherwise, so a border colour set on an XML view shows.
        mBorderWidth = Math.round(2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    /**
     * @param borderWidth width of the border in pixels; 0 draws none
     */
    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float imageRadius = radius - mBorderWidth;

        Bitmap bitmap = bitmapOf(getDrawable(), width, height);
        if (bitmap != null && imageRadius > 0) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centre crop: the shorter side of the image fills the circle's diameter.
            float scale = 2 * imageRadius / Math.min(bitmap.getWidth(), bitmap.getHeight());
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(mShaderMatrix);
            mImagePaint.setShader(shader);
            canvas.drawCircle(cx, cy, imageRadius, mImagePaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    /**
     * The drawable's bitmap, or the drawable drawn on one (at its own size, or the view's size when
     * it has none, e.g. a colour).
     */
    private Bitmap bitmapOf(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable != mCachedDrawable) {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
            mCachedBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mCachedBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            mCachedDrawable = drawable;
        }
        return mCachedBitmap;
    }
}
