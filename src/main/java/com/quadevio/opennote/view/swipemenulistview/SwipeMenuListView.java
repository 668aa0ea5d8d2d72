/*
 * Wraps any adapter it is given in MenuAdapter, which puts each row view into a MenuLayout: the
 * content plus a horizontal strip of icons placed just past its right edge. A row opens by
 * scrolling left by the strip's width. Only openPosition is tracked, so at most one row is open,
 * and getView sets recycled rows open or closed from it. A down touch outside the open strip is
 * intercepted, closes the menu, and the rest of that gesture is consumed.
 */
package com.quadevio.opennote.view.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows carry a menu of actions (made by the SwipeMenuCreator) hidden on their
 * right. smoothOpenMenu slides a row left to show its menu; a tap on an action reports it to the
 * OnMenuItemClickListener, and a tap anywhere else closes the menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @param index the action's place in the menu
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Adapter position of the open row, or -1 when none is open; the only record of which row is
     * open.
     */
    private int openPosition = -1;
    /**
     * Set when a down touch was taken only to close the menu; onTouchEvent then consumes events
     * until that gesture ends.
     */
    private boolean swallowTouch;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new adapter starts with every row closed.
        openPosition = -1;
        // A null adapter is passed through without wrapping.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void smoothOpenMenu(int position) {
        // Only a row currently on screen can open; for an off-screen position nothing changes,
        // openPosition included.
        MenuLayout row = findRow(position);
        if (row == null) {
            return;
        }
        // Closes the previously open row, animated, so only one row shows its menu.
        MenuLayout openRow = findRow(openPosition);
        if (openRow != null && openRow != row) {
            openRow.setOpen(false, true);
        }
        openPosition = position;
        row.setOpen(true, true);
    }

    private void closeMenu() {
        // openPosition is cleared even when that row is off screen; getView then shows the
        // recycled row closed.
        MenuLayout openRow = findRow(openPosition);
        openPosition = -1;
        if (openRow != null) {
            openRow.setOpen(false, true);
        }
    }

    private MenuLayout findRow(int position) {
        if (position < 0) {
            return null;
        }
        // Converts the adapter position to a child index. getChildAt gives null outside the
        // visible range, and the position check rejects a child bound to another row.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuLayout && ((MenuLayout) child).position == position ? (MenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the first event of a gesture is checked, and only while a menu is open.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && openPosition != -1) {
            MenuLayout openRow = findRow(openPosition);
            // The strip starts at the row's visible right edge after scrolling, its right minus
            // scrollX: a right of 1080 and a scrollX of 240 give 840, so x from 840 on is on the
            // menu.
            boolean onMenu = openRow != null
                    && ev.getY() >= openRow.getTop() && ev.getY() < openRow.getBottom()
                    && ev.getX() >= openRow.getRight() - openRow.getScrollX();
            if (!onMenu) {
                // A touch away from the open menu only closes it.
                closeMenu();
                swallowTouch = true;
                // Intercepting sends the rest of this gesture to onTouchEvent, where swallowTouch
                // keeps the list from acting on it.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swallowTouch) {
            int action = ev.getActionMasked();
            // Cleared only on the gesture's last event; after that, touches are handled normally
            // again.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowTouch = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onMenuItemClick(MenuLayout row, int index) {
        // With no listener this counts as false, so the menu closes.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            closeMenu();
        }
    }

    /**
     * A row: the adapter's view, with the menu laid out just right of it. Scrolling the row left
     * by the menu's width shows the menu.
     */
    private class MenuLayout extends ViewGroup {
        /**
         * The adapter's view, replaced through setContent when the adapter returns a different
         * one.
         */
        private View content;
        private final SwipeMenu menu;
        private final LinearLayout menuView;
        /**
         * Set in getView on every bind, because the row may be recycled for another position.
         */
        private int position;
        /**
         * The running open or close animation, or null; onLayout doesn't force the scroll while
         * one runs.
         */
        private ValueAnimator animator;

        MenuLayout(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            // AbsListView.LayoutParams, so that ListView accepts the row.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // mutate gives this row its own drawable state, so a tint set here doesn't change
                // other users of the same drawable.
                imageView.setImageDrawable(item.getIcon() == null ? null : item.getIcon().mutate());
                if (item.hasIconColor()) {
                    imageView.setColorFilter(item.getIconColor());
                }
                final int index = i;
                // The click reports the item's index in the menu.
                imageView.setOnClickListener(v -> onMenuItemClick(this, index));
                menuView.addView(imageView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            setContent(content);
            addView(menuView);
        }

        void setContent(View content) {
            if (this.content != null) {
                removeView(this.content);
            }
            this.content = content;
            // Index 0 keeps the content ahead of the menu strip among the children.
            addView(content, 0);
        }

        void setOpen(boolean open, boolean animate) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            // Opening means scrolling by the strip's measured width, which is 0 until the strip
            // has been measured.
            int target = open ? menuView.getMeasuredWidth() : 0;
            // Jumps straight there when no animation is wanted or the row is already at the
            // target; either way, any running animation has already been stopped.
            if (!animate || target == getScrollX()) {
                scrollTo(target, 0);
                return;
            }
            animator = ValueAnimator.ofInt(getScrollX(), target);
            // The slide takes 200 ms.
            animator.setDuration(200);
            animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams params = content.getLayoutParams();
            // A fixed content height is applied exactly; otherwise the content chooses its own
            // height.
            int heightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(widthMeasureSpec, heightSpec);
            int height = content.getMeasuredHeight();
            // The strip takes its natural width, the sum of its item widths, and exactly the
            // content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row is as wide as the list allows and as tall as the content; the strip lies
            // outside that width.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, b - t);
            // The strip sits just past the right edge, out of view until the row scrolls.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
            // Re-applies the open scroll once measuring is done, since setOpen in getView may have
            // run while the strip's width was still 0.
            if (position == openPosition && animator == null) {
                scrollTo(menuView.getMeasuredWidth(), 0);
            }
        }
    }

    /**
     * Wraps the caller's adapter, putting each of its views into a MenuLayout.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout row;
            // Recycled rows keep their menu, and the adapter gets the old content back as its
            // convertView.
            if (convertView instanceof MenuLayout) {
                row = (MenuLayout) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
            } else {
                // Each new row gets a fresh menu from the creator; without a creator the strip is
                // empty.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuLayout(getContext(), adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            // No animation, so a recycled row shows the right state at once.
            row.setOpen(position == openPosition, false);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers attach to the inner adapter, so its change notifications reach the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through unchanged, so ListView hands a recycled row only to a
            // position with the same content type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
