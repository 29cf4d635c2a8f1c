/*
 * Wraps the caller's adapter so every row becomes a SwipeRow: the item view fills the width, and
 * the menu built by SwipeMenuCreator sits past its right edge, shown by scrolling the row left. On
 * DOWN, the row under the finger is recorded and any other open row closes. Once movement is
 * horizontal past the slop, the list takes the gesture, cancels its own scrolling and click
 * handling, and scrolls the row with the finger. On release the row opens if more than half its
 * menu shows, and otherwise closes. mOpenRow tracks the one open row, and rows reused for another
 * position are closed.
 */
package com.zalleria.library.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 条目可侧滑出菜单的ListView：条目向左滑动超过菜单宽度的一半即打开由SwipeMenuCreator创建的菜单，
 * 点击菜单项回调OnMenuItemClickListener(返回false时收起菜单)。
 */
public class SwipeMenuListView extends ListView {

    /**
     * 菜单项点击：position为数据的位置(不含列表头部)，index为第几个菜单项
     */
    public interface OnMenuItemClickListener {
        /**
         * Returning true keeps the menu open; false, or having no listener, closes it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private float mDownX;
    private float mDownY;
    /**
     * The row's scroll at DOWN, so dragging an already open row continues from its open position.
     */
    private int mDownScroll;
    private boolean mSwiping;
    /**
     * Null when the touch is not on a row with a menu, which turns swiping off for that gesture.
     */
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Existing rows are about to be replaced, so the open menu is closed first.
        closeMenu();
        // A null adapter is passed on unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * 打开列表中第position行(列表位置，含头部)的菜单，该行须在屏幕上
     */
    public void openMenu(int position) {
        // Only visible positions have child views, so any other request is ignored.
        if (position < getFirstVisiblePosition() || position > getLastVisiblePosition()) {
            return;
        }
        // Child indexes count from the first visible position.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeRow) {
            if (mOpenRow != null && mOpenRow != child) {
                mOpenRow.close();
            }
            mOpenRow = (SwipeRow) child;
            mOpenRow.open();
        }
    }

    /**
     * 收起打开着的菜单
     */
    public void closeMenu() {
        if (mOpenRow != null) {
            mOpenRow.close();
            mOpenRow = null;
        }
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // Header views and rows whose menu widths add up to 0 are not treated as swipeable.
        mTouchRow = child instanceof SwipeRow && ((SwipeRow) child).getMenuWidth() > 0 ? (SwipeRow) child : null;
        // Touching anywhere other than the open row closes its menu.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            closeMenu();
        }
        mDownScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        return mTouchRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void startSwipe() {
        mSwiping = true;
        if (getParent() != null) {
            // Stops parents, such as a scrolling container, from taking over the horizontal move.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // onDown may run twice for one DOWN, here and again in onTouchEvent when no child
            // takes it; both runs compute the same values.
            onDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE && !mSwiping && isHorizontalSwipe(ev)) {
            startSwipe();
            // Intercepting moves the rest of the gesture to onTouchEvent, even when a child
            // consumed the DOWN.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && isHorizontalSwipe(ev)) {
                    startSwipe();
                    // 列表自己不再处理这次手势(不滚动、不点击)
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // For example, with a closed row and a 200 px menu, moving the finger 120 px
                    // left gives swipeTo(0 - (-120)) = 120. Moving right clamps at 0.
                    mTouchRow.swipeTo(mDownScroll - (int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Integer half of the menu width. For example, with a 200 px menu, release at
                    // 120 opens the menu and release at exactly 100 closes it.
                    if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.open();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.close();
                        if (mOpenRow == mTouchRow) {
                            mOpenRow = null;
                        }
                    }
                    // Consuming the release keeps the list from treating the swipe as a click on
                    // the item.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onMenuItemClick(SwipeRow row, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.close();
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    /**
     * 一行：条目内容占满宽度，菜单在它右边，行向左滚动时露出菜单
     */
    private class SwipeRow extends ViewGroup {
        private View content;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        private int position;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            // ListView needs its children to carry AbsListView layout params.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView itemView = new TextView(context);
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                itemView.setBackground(item.getBackground());
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeRow.this, index);
                    }
                });
                // Each button takes its item's pixel width and the row's full height.
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
            setContent(content);
        }

        void setContent(View newContent) {
            // The same view comes back when the inner adapter recycles it, so nothing needs to
            // change.
            if (newContent == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            // Content goes at index 0, ahead of the menu.
            addView(content, 0);
        }

        /**
         * Recomputed from the items on every call; this sum sets both the swipe limit and the
         * menu's width.
         */
        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void swipeTo(int x) {
            // Clamped to 0 through the menu width. Scrolling moves both children, showing the menu
            // laid out past the right edge.
            scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
        }

        void open() {
            swipeTo(getMenuWidth());
        }

        void close() {
            swipeTo(0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Uses the content's own height setting against the row's height spec, and
            // wrap_content when it has no params.
            int contentHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = content.getMeasuredHeight();
            // The menu is forced to the content's height so the buttons fill the row.
            menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row is only as wide as the list, so the menu stays out of view until the row is
            // scrolled.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            content.layout(0, 0, width, height);
            // The menu starts at x = width, just past the row's visible area.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * 包装外部的适配器，把每个条目放进SwipeRow
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            // A recycled row keeps the menu it was created with; the creator is not called again
            // for it.
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                row.setContent(mAdapter.getView(position, row.content, parent));
                // A row reused for a different item is closed, so an open menu does not show up
                // under another item.
                if (row.position != position) {
                    row.close();
                    if (mOpenRow == row) {
                        mOpenRow = null;
                    }
                }
            } else {
                // Each new row gets its own SwipeMenu. Without a creator the menu is empty and the
                // row cannot be swiped.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Forwarding view types makes ListView hand back convertView rows of the same type, so
            // the inner adapter gets matching content to recycle.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
