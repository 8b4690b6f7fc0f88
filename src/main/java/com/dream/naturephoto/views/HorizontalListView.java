package com.dream.naturephoto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;

/**
 * A list that lays its adapter's items out left to right and scrolls sideways with a drag. Only
 * the items in view are attached; items that scroll out are handed back to the adapter as
 * convertView. A tap on an item goes to the OnItemClickListener. Items keep whatever
 * LayoutParams they carry; without an adapter the list shows nothing.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * How far the content is scrolled, in pixels from its left end.
     */
    private int scrollOffset;
    /**
     * Largest scrollOffset, known once the last item has been laid out.
     */
    private int maxOffset;
    /**
     * Adapter position of the first attached child, and its left edge in content coordinates.
     */
    private int firstPosition;
    private int firstLeft;
    private final LinkedList<View> recycled = new LinkedList<View>();
    private final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what lets the detector see the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a drag starts, the parent can no longer take the gesture away, for example
                // to scroll vertically.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The offset is clamped to [0, maxOffset]. distanceX is positive when the finger
                // moves left, which moves the view toward the right end of the content.
                scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset + (int) distanceX));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested. Child i is adapter position firstPosition + i because
                    // children are kept in adapter order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // The old adapter's views are dropped rather than recycled, since they are not its views
        // to reuse as convertView for a new adapter.
        removeAllViewsInLayout();
        recycled.clear();
        scrollOffset = 0;
        // Until the last item has been laid out, scrolling is bounded only by the clamp at 0.
        maxOffset = Integer.MAX_VALUE;
        firstPosition = 0;
        firstLeft = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AbsListView.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new AbsListView.LayoutParams(p);
    }

    /**
     * A height left to the content takes the height of the first item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            // A view is borrowed from the recycled queue just to measure item 0 and then put back.
            // It is never attached.
            View child = adapter.getView(0, recycled.poll(), this);
            measureItem(child, widthMeasureSpec, heightMeasureSpec);
            recycled.add(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Children are measured against the full view size; measureItem takes the padding off.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        fill(width, widthSpec, heightSpec);
        if (scrollOffset > maxOffset) {
            // The end came into view short of the right edge; scroll back and fill again.
            scrollOffset = maxOffset;
            fill(width, widthSpec, heightSpec);
        }
        // Children are placed edge to edge from firstLeft, shifted by the scroll. For example,
        // padding 0, firstLeft 300 and scrollOffset 350 put the first child's left edge at -50,
        // partly off screen.
        int x = getPaddingLeft() + firstLeft - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /**
     * Detaches the children that left the visible span [scrollOffset, scrollOffset + width) and
     * attaches the items that entered it.
     */
    private void fill(int width, int widthSpec, int heightSpec) {
        // A leading child whose right edge is at or left of scrollOffset is out of view.
        while (getChildCount() > 0
                && firstLeft + getChildAt(0).getMeasuredWidth() <= scrollOffset) {
            firstLeft += getChildAt(0).getMeasuredWidth();
            firstPosition++;
            recycle(0);
        }
        int right = firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        // A trailing child whose left edge is at or past scrollOffset + width is out of view.
        while (getChildCount() > 0 && right - lastChild().getMeasuredWidth() >= scrollOffset + width) {
            right -= lastChild().getMeasuredWidth();
            recycle(getChildCount() - 1);
        }
        if (getChildCount() == 0) {
            right = firstLeft;
        }
        // A gap at the left after scrolling back is filled by prepending items, each moving
        // firstLeft left by its measured width.
        while (firstPosition > 0 && firstLeft > scrollOffset) {
            firstPosition--;
            firstLeft -= attach(firstPosition, 0, widthSpec, heightSpec);
        }
        int position = firstPosition + getChildCount();
        // Items are appended until the span's right end is covered or the adapter runs out.
        while (position < adapter.getCount() && right < scrollOffset + width) {
            right += attach(position, -1, widthSpec, heightSpec);
            position++;
        }
        // maxOffset is set only when the last item is attached. For example, 1200 px of content in
        // a 500-px span gives 700, and content narrower than the span gives 0.
        if (position == adapter.getCount()) {
            maxOffset = Math.max(0, right - width);
        }
    }

    private View lastChild() {
        return getChildAt(getChildCount() - 1);
    }

    private void recycle(int index) {
        // The view is queued before removal. attach takes from the front, so the oldest recycled
        // view is reused first.
        recycled.add(getChildAt(index));
        removeViewInLayout(getChildAt(index));
    }

    /**
     * Gets the item view for position, measures it and attaches it at index; returns its width.
     */
    private int attach(int position, int index, int widthSpec, int heightSpec) {
        View child = adapter.getView(position, recycled.poll(), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // An item without LayoutParams gets wrap-content width and full height.
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        // Layout is not requested again because this runs inside onLayout.
        addViewInLayout(child, index, params, true);
        measureItem(child, widthSpec, heightSpec);
        return child.getMeasuredWidth();
    }

    private void measureItem(View child, int widthSpec, int heightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        child.measure(
                getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), params.width),
                getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), params.height));
    }
}
