/*
 * Acts both as an ItemDecoration that draws in onDrawOver and as an OnItemTouchListener that turns
 * thumb drags into scrollBy calls. The two roles share the dragging flag and lastTouch. Every
 * geometry helper re-reads the orientation and the scroll metrics from the RecyclerView on each
 * call, so no size is cached between layouts.
 */
package com.lzx.sdk.reader_business.custom_view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * A draggable scrollbar drawn over a RecyclerView, in the manner of the support library's
 * FastScroller: a thumb on a track at the right edge (bottom edge for horizontal lists), shown
 * while the content is longer than the view and the view is at least scrollbarMinimumRange long.
 * It attaches itself to the list.
 */
public class RecyclerScrollbarDecorator extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    /**
     * While a drag is in progress the thumb gets the pressed state, so its StateListDrawable shows
     * the pressed look.
     */
    private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    private static final int[] EMPTY_STATE = new int[0];

    private final RecyclerView recyclerView;
    private final StateListDrawable verticalThumb;
    private final Drawable verticalTrack;
    private final StateListDrawable horizontalThumb;
    private final Drawable horizontalTrack;
    /**
     * Sets the bar's size across the list and also the shortest thumb length.
     */
    private final int thickness;
    private final int scrollbarMinimumRange;
    private final int margin;
    /**
     * Set by an ACTION_DOWN on the thumb and cleared on UP or CANCEL; while it is true,
     * interception returns true so the list's own scrolling does not get the gesture.
     */
    private boolean dragging;
    /**
     * Finger position along the bar at the last event; each MOVE scrolls by the distance moved
     * since then.
     */
    private float lastTouch;

    public RecyclerScrollbarDecorator(RecyclerView recyclerView, StateListDrawable verticalThumbDrawable, StateListDrawable verticalTrackDrawable,
                                      StateListDrawable horizontalThumbDrawable, StateListDrawable horizontalTrackDrawable,
                                      int defaultWidth, int scrollbarMinimumRange, int margin) {
        this.recyclerView = recyclerView;
        this.verticalThumb = verticalThumbDrawable;
        this.verticalTrack = verticalTrackDrawable;
        this.horizontalThumb = horizontalThumbDrawable;
        this.horizontalTrack = horizontalTrackDrawable;
        this.thickness = defaultWidth;
        this.scrollbarMinimumRange = scrollbarMinimumRange;
        this.margin = margin;
        // Construction registers both roles, so a caller only has to create the object.
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    private boolean vertical() {
        // A list with no layout manager is treated as vertical.
        return recyclerView.getLayoutManager() == null || recyclerView.getLayoutManager().canScrollVertically();
    }

    private int length() {
        return vertical() ? recyclerView.getHeight() : recyclerView.getWidth();
    }

    private int range() {
        return vertical() ? recyclerView.computeVerticalScrollRange() : recyclerView.computeHorizontalScrollRange();
    }

    private int extent() {
        return vertical() ? recyclerView.computeVerticalScrollExtent() : recyclerView.computeHorizontalScrollExtent();
    }

    private int offset() {
        return vertical() ? recyclerView.computeVerticalScrollOffset() : recyclerView.computeHorizontalScrollOffset();
    }

    private boolean shown() {
        // Example: range 1000 with extent 1000 leaves nothing to scroll, so the bar is hidden.
        return range() - extent() > 0 && length() >= scrollbarMinimumRange;
    }

    /**
     * {start, end} of the thumb along the bar, which runs from margin to length - margin.
     */
    private int[] thumb() {
        int bar = length() - 2 * margin;
        // The thumb is at least thickness long and never longer than the bar. Example: length 1000
        // and margin 10 give bar 980; with range 4900 and extent 980 the size is 980*980/4900 =
        // 196.
        int size = Math.min(bar, Math.max(thickness, bar * extent() / range()));
        // Continuing the example, offset 1960 out of 3920 places the start at 10 + 784*1960/3920 =
        // 402, so the thumb spans 402 to 598; the long cast keeps the product from overflowing
        // int, and max(1, ...) avoids dividing by zero.
        int start = margin + (int) ((long) (bar - size) * offset() / Math.max(1, range() - extent()));
        return new int[]{start, start + size};
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!shown()) return;
        int[] thumb = thumb();
        StateListDrawable thumbDrawable = vertical() ? verticalThumb : horizontalThumb;
        Drawable track = vertical() ? verticalTrack : horizontalTrack;
        // The state is set on every draw, so releasing the thumb restores the normal look on the
        // next frame.
        thumbDrawable.setState(dragging ? PRESSED_STATE : EMPTY_STATE);
        if (vertical()) {
            // The track and the thumb fill the last thickness pixels of the width.
            int left = parent.getWidth() - thickness;
            track.setBounds(left, margin, parent.getWidth(), parent.getHeight() - margin);
            thumbDrawable.setBounds(left, thumb[0], parent.getWidth(), thumb[1]);
        } else {
            int top = parent.getHeight() - thickness;
            track.setBounds(margin, top, parent.getWidth() - margin, parent.getHeight());
            thumbDrawable.setBounds(thumb[0], top, thumb[1], parent.getHeight());
        }
        track.draw(canvas);
        thumbDrawable.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only ACTION_DOWN can start a drag; every other event returns the current flag, so a drag
        // in progress keeps receiving the event stream.
        if (e.getAction() != MotionEvent.ACTION_DOWN || !shown()) return dragging;
        float across = vertical() ? e.getX() : e.getY();
        float along = vertical() ? e.getY() : e.getX();
        int edge = vertical() ? rv.getWidth() : rv.getHeight();
        int[] thumb = thumb();
        // A hit needs the touch to lie in the edge strip and inside the thumb, both bounds
        // inclusive; a tap on the track elsewhere neither starts a drag nor jumps.
        if (across >= edge - thickness && along >= thumb[0] && along <= thumb[1]) {
            dragging = true;
            lastTouch = along;
            // Redraws so the thumb switches to its pressed state at once.
            rv.invalidate();
        }
        return dragging;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!dragging) return;
        float along = vertical() ? e.getY() : e.getX();
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            int[] thumb = thumb();
            // This is the distance the thumb can travel; max(1, ...) keeps a thumb that fills the
            // bar from dividing by zero.
            int free = Math.max(1, length() - 2 * margin - (thumb[1] - thumb[0]));
            // Maps finger movement to content movement: with free travel 784 and 3920 scrollable
            // pixels, moving the finger 10 px scrolls round(10*3920/784) = 50 px.
            int scroll = Math.round((along - lastTouch) * (range() - extent()) / free);
            lastTouch = along;
            if (vertical()) {
                rv.scrollBy(0, scroll);
            } else {
                rv.scrollBy(scroll, 0);
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // With the flag cleared, interception returns false again, and the invalidate redraws
            // the thumb unpressed.
            dragging = false;
            rv.invalidate();
        }
    }

    /**
     * Requests from children to disallow interception are ignored.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
