/*
 * Stand-in for org.askerov.dynamicgrid.DynamicGridView (DynamicGrid, which no registry here serves): a
 * GridView whose items the user reorders by dragging. startEditMode(position) enters edit mode and lifts the
 * item at position (the app calls it on a long press, with the finger still down); in edit mode a touch on an
 * item lifts it too. The lifted item follows the finger; over another item it moves to that item's place in
 * the BaseDynamicGridAdapter (OnDragListener.onDragPositionsChanged). Lifting the finger drops it
 * (OnDropListener.onActionDrop). The items do not wobble in edit mode (the app turns wobble off).
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private boolean mEditMode;
    private int mDragPosition = INVALID_POSITION;
    private Bitmap mHover;
    private float mHoverLeft, mHoverTop, mTouchOffsetX, mTouchOffsetY;
    private float mLastX, mLastY;
    private OnDropListener mOnDropListener;
    private OnDragListener mOnDragListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The app only turns wobble off, and this stand-in has none: nothing to do. */
    public void setWobbleInEditMode(boolean wobbleInEditMode) {
    }

    public void setOnDropListener(OnDropListener listener) {
        mOnDropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    /** Enters edit mode and lifts the item at position (none for INVALID_POSITION). */
    public void startEditMode(int position) {
        mEditMode = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (position != INVALID_POSITION) {
            startDrag(position);
        }
    }

    /** Leaves edit mode; an item still lifted is put down where it is. */
    public void stopEditMode() {
        mEditMode = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (mDragPosition != INVALID_POSITION) {
            endDrag(false);
        }
    }

    private void startDrag(int position) {
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null || !(getAdapter() instanceof BaseDynamicGridAdapter)) {
            return;
        }
        mDragPosition = position;
        if (cell.getWidth() > 0 && cell.getHeight() > 0) {
            mHover = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(mHover));
        }
        mHoverLeft = cell.getLeft();
        mHoverTop = cell.getTop();
        mTouchOffsetX = mLastX - cell.getLeft();
        mTouchOffsetY = mLastY - cell.getTop();
        cell.setVisibility(INVISIBLE);
        if (mOnDragListener != null) {
            mOnDragListener.onDragStarted(position);
        }
        invalidate();
    }

    private void dragTo(float x, float y) {
        mHoverLeft = x - mTouchOffsetX;
        mHoverTop = y - mTouchOffsetY;
        int target = pointToPosition((int) x, (int) y);
        if (target != INVALID_POSITION && target != mDragPosition) {
            int old = mDragPosition;
            mDragPosition = target;
            ((BaseDynamicGridAdapter) getAdapter()).reorderItems(old, target);
            if (mOnDragListener != null) {
                mOnDragListener.onDragPositionsChanged(old, target);
            }
        }
        invalidate();
    }

    private void endDrag(boolean dropped) {
        mDragPosition = INVALID_POSITION;
        mHover = null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
        if (dropped && mOnDropListener != null) {
            mOnDropListener.onActionDrop();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mLastX = event.getX();
        mLastY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDragPosition != INVALID_POSITION || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEditMode && mDragPosition == INVALID_POSITION && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != INVALID_POSITION) {
                startDrag(position);
            }
        }
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (mDragPosition != INVALID_POSITION) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(getFirstVisiblePosition() + i == mDragPosition ? INVISIBLE : VISIBLE);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHover != null) {
            canvas.drawBitmap(mHover, mHoverLeft, mHoverTop, null);
        }
    }
}
