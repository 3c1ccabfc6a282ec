package ae.gov.jalbenex.salama.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * Draggable grid that, when expanded, is as tall as all its rows, so that it shows them all inside
 * a scrolling parent instead of scrolling itself.
 */
public class ExpandableHeightGridView extends DynamicGridView {

    private boolean mExpanded;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mExpanded) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The largest size a measure spec holds, so that every row is measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = getMeasuredHeight();
        }
    }
}
