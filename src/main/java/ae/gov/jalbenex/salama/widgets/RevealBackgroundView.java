package ae.gov.jalbenex.salama.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Background that fills itself with a circle growing from a point until it covers the whole view,
 * and tells its listener of each state: not started (0), filling (1), finished (2).
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    private static final int FILL_DURATION = 400;

    /**
     * Hears each change of state.
     */
    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mState = STATE_NOT_STARTED;
    private float mRadius;
    private int mStartX, mStartY;
    private ValueAnimator mAnimator;
    private OnStateChangeListener mOnStateChangeListener;

    public RevealBackgroundView(Context context) {
        this(context, null);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    public void setFillPaintColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    /**
     * Starts the fill from a point of this view.
     *
     * @param location x and y in this view's pixels
     */
    public void startFromLocation(int[] location) {
        mStartX = location[0];
        mStartY = location[1];
        changeState(STATE_FILL_STARTED);
        // The circle is done when it reaches the farthest corner.
        float farX = Math.max(mStartX, getWidth() - mStartX);
        float farY = Math.max(mStartY, getHeight() - mStartY);
        mAnimator = ValueAnimator.ofFloat(0, (float) Math.hypot(farX, farY));
        mAnimator.setDuration(FILL_DURATION);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(STATE_FINISHED);
            }
        });
        mAnimator.start();
    }

    /** Shows the finished fill at once. */
    public void setToFinishedFrame() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        changeState(STATE_FINISHED);
        invalidate();
    }

    private void changeState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChange(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mFillPaint);
        } else if (mState == STATE_FILL_STARTED) {
            canvas.drawCircle(mStartX, mStartY, mRadius, mFillPaint);
        }
    }
}
