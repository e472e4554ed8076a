/*
 * Implements a list row whose front child can be dragged left to reveal a back child, such as a
 * delete menu. The child at index 0 is the back view and index 1 is the front view. A
 * ViewDragHelper captures only the front view, keeps its left edge between -hiddenWidth and 0, and
 * shifts the back view by the same dx while it moves. On release, velocity and position choose
 * openItem or closeItem; these update status, then either animate through computeScroll or lay the
 * children out at once, and notify an OnSwipeStatusListener.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alrebex.cooperate.util.log.Logger;

/**
 * description: 可左滑显示隐藏菜单的列表项布局
 */

public class SwipeListLayout<T> extends FrameLayout {

    public static final String TAG = "SwipeListLayout";

    /**
     * 拖拽帮助类:本类与位置相关的方法,都直接或间接调用它
     * 进行子 View 的位置改变,从而实现拖拽效果
     */
    private final ViewDragHelper dragHelper;

    /**
     * 控制子view拖拽行为的回调
     */
    ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        /**
         * 指定可拖拽对象为itemView(前景view)
         * 隐藏层 hiddenView (背景view)为不可拖拽对象
         */
        public boolean tryCaptureView(View view, int pointerId) {
            return view == itemView;
        }

        /**
         * 水平拖动范围,即隐藏视图宽度
         */
        public int getViewHorizontalDragRange(View view) {
            return hiddenWidth;
        }

        /**
         * 限制itemView的水平位置在 -hiddenWidth 到 0 之间
         *
         * @param view  即将移动的 view
         * @param left  view新位置的左边距离
         * @param dx    本次移动在x方向的偏移量
         * @return 返回实际允许的x坐标
         */
        public int clampViewPositionHorizontal(View view, int left, int dx) {
            // With hiddenWidth 200, a proposed left of 30 becomes 0 and -250 becomes -200, so the
            // front view never moves right of its rest position nor uncovers more than the back
            // view's width.
            if (view == itemView) {
                if (left > 0) {
                    return 0;
                } else if (left < -hiddenWidth) {
                    return -hiddenWidth;
                }
                return left;
            }
            return 0;
        }

        /**
         * itemView 移动时,让 hiddenView 跟随移动相同的距离
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            // Shifting the back view by the same dx keeps it attached to the front view's right
            // edge; a later layout pass replaces this offset with the positions from
            // layoutChildren.
            if (itemView == changedView) {
                // 跟随 滑动 而移动 hiddenView
                hiddenView.offsetLeftAndRight(dx);
            }
            invalidate();
        }

        /**
         * 手指松开时,根据速度和位置决定打开或关闭隐藏视图
         *
         * @param view
         * @param xvel view在x轴方向的速度
         * @param yvel
         */
        public void onViewReleased(View view, float xvel, float yvel) {
            if (view == itemView) { // 这条判断总是为true
                // With hiddenWidth 200: a still release at left -120 opens because 120 > 100, one
                // at -80 closes, any leftward velocity opens and any rightward velocity closes.
                if (xvel == 0 && Math.abs(itemView.getLeft()) > (hiddenWidth / 2.0f)) {
                    openItem(smooth);
                } else if (xvel < 0) {
                    openItem(smooth);
                } else {
                    closeItem(smooth);
                }
            }
        }
    };
    private Status status = Status.Close;
    /**
     * 布局文件中顶层的第一个子view,背景
     */
    private View hiddenView;
    /**
     * 布局文件中顶层的第二个子view,前景
     */
    private View itemView;
    private int itemHeight;
    /**
     * 单个item宽度
     */
    private int itemWidth;
    /**
     * 隐藏视图宽度
     */
    private int hiddenWidth;
    private OnSwipeStatusListener swipeStatusListener;
    private boolean smooth = true;
    /**
     * Stored by setT and handed back unchanged to the click listeners.
     */
    private T item;
    private int position;
    private OnSwipeDeleteMenuClickListener deleteMenuClickListener;
    private OnSwipeItemClickListener itemClickListener;
    private boolean swipeEnabled = true;
    /**
     * Value of status before the latest openItem or closeItem; compared at their end so
     * onStatusChanged fires only on a real change.
     */
    private Status previousStatus = Status.Close;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dragCallback is a field initialiser, so it is already assigned when this line runs.
        dragHelper = ViewDragHelper.create(this,
                dragCallback);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setT(int position, T item) {
        this.item = item;
        this.position = position;
    }

    /**
     * status is written first, so inside openItem or closeItem previousStatus already equals the
     * target and onStatusChanged never fires from here; setStatus(Open, true) on a closed row
     * still calls onOpenStart when the slide has distance to cover.
     */
    public void setStatus(Status status, boolean isSmooth) {
        this.status = status;
        if (status == Status.Open) {
            openItem(isSmooth);
        } else {
            closeItem(isSmooth);
        }
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener l) {
        this.swipeStatusListener = l;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    /**
     * 关闭隐藏视图,使前景 view 归位
     *
     * @param isSmooth 是否有移动动画效果
     */
    private void closeItem(boolean isSmooth) {
        previousStatus = status;

        status = Status.Close;
        if (isSmooth) {
            // 平滑移动itemView回到原位
            if (dragHelper.smoothSlideViewTo(itemView, 0, 0)) {
                // 通知监听器关闭动画开始
                if (this.swipeStatusListener != null) {
                    Log.i(TAG, "start close animation");
                    this.swipeStatusListener.onCloseStart();
                }
                // smoothSlideViewTo only starts the settle; this invalidate drives computeScroll
                // frame by frame until it ends.
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layoutChildren(status);
        }
        if (this.swipeStatusListener != null && previousStatus
                == Status.Open) {
            Log.i(TAG, "close");
            this.swipeStatusListener.onStatusChanged(status);
        }
    }

    /**
     * 根据状态配置子view的位置,即打开或关闭隐藏视图
     *
     * @param status 确定子view位置
     */
    private void layoutChildren(Status status) {
        // Both branches put the back view just right of itemWidth; Open only moves the front view
        // left by hiddenWidth, e.g. itemWidth 1080 and hiddenWidth 200 with no padding give a
        // front view from -200 to 880.
        if (status == Status.Close) {
            // 隐藏视图放在itemView右侧
            hiddenView.layout(itemWidth, 0, itemWidth + hiddenWidth,
                    itemHeight);

            // itemView 覆盖整个布局
            itemView.layout(0, 0, getWidth() - getPaddingLeft(),
                    itemHeight);
        } else {
            hiddenView.layout(itemWidth, 0, itemWidth + hiddenWidth,
                    itemHeight);
            // itemView 左移隐藏视图的宽度,露出隐藏视图
            itemView.layout(-hiddenWidth, 0, itemWidth - hiddenWidth -
                    getPaddingLeft(), itemHeight);
        }
    }

    /**
     * 打开隐藏视图
     *
     * @param isSmooth 是否有移动动画效果
     */
    private void openItem(boolean isSmooth) {
        previousStatus = status;
        status = Status.Open;
        if (isSmooth) {

            // Returns false when the front view already sits at -hiddenWidth, so no start callback
            // or invalidate follows.
            if (dragHelper.smoothSlideViewTo(itemView, -hiddenWidth, 0)) {
                if (this.swipeStatusListener != null) {
                    Log.i(TAG, "start open animation");
                    this.swipeStatusListener.onOpenStart();
                }
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            layoutChildren(status);
        }

        if (this.swipeStatusListener != null && previousStatus
                == Status.Close) {
            Log.i(TAG, "open");
            this.swipeStatusListener.onStatusChanged(status);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (dragHelper.continueSettling(true)) {
            // 当移动还未到达指定位置时,将会进行重绘,于是有了动画效果
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 启用滑动时,由 {@link ViewDragHelper} 决定是否拦截事件
     *
     * @param event
     * @return 返回 true 代表事件由本类处理,而不是其子view
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            // A cancel resets the helper's pointer tracking so it does not carry into the next
            // gesture.
            if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                dragHelper.cancel();
                return false;
            }
            // Intercepts only once the helper sees a drag starting on the front view, so plain
            // taps still reach the children's click listeners.
            return dragHelper.shouldInterceptTouchEvent(event);
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * 启用滑动时,交给 {@link ViewDragHelper} 处理并消费事件
     *
     * @param event
     * @return 返回 true代表事件被本类消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            dragHelper.processTouchEvent(event);
            // Returning true keeps the remaining events of the gesture coming here, so the helper
            // sees every move and the final up.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // At least two children are required; with fewer, getChildAt returns null and setting the
        // click listeners below throws.
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);

        Logger.i("lq", this + " onFinishInflate hiddenView==" + hiddenView);
        Logger.i("lq", this + " onFinishInflate itemView==" + itemView);

        hiddenView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click closes the row with animation before reporting, passing whatever
                // position and item setT last stored.
                closeItem(true);
                if (deleteMenuClickListener != null) {
                    deleteMenuClickListener.onDeleteMenuClick(position, item);
                }
            }
        });

        itemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeItem(true);
                if (itemClickListener != null) {
                    itemClickListener.onSwipeItemClick(position, item);
                }
            }
        });

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Logger.i("lq", this + " onSizeChanged ");

        // Each size adds the child's own padding and subtracts this layout's; these values bound
        // the clamp, the drag range and layoutChildren, and they stay zero until the first size
        // change.
        itemWidth = itemView.getMeasuredWidth() + itemView.getPaddingLeft
                () + itemView.getPaddingRight() - getPaddingLeft() -
                getPaddingRight();
        itemHeight = itemView.getMeasuredHeight() + itemView
                .getPaddingBottom() + itemView.getPaddingTop() -
                getPaddingTop() - getPaddingBottom();
        hiddenWidth = hiddenView.getMeasuredWidth() + hiddenView
                .getPaddingLeft() + hiddenView.getPaddingRight() -
                getPaddingLeft() - getPaddingRight();

        hiddenView.getMeasuredHeight();    //  隐藏视图高度
        hiddenView.getPaddingBottom();  // 隐藏视图 Padding
        hiddenView.getPaddingTop();
        getPaddingTop();
        getPaddingBottom();
    }

    /**
     * status is ignored, so any layout pass returns both children to the closed positions even
     * while the row is open.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 默认按关闭状态布局
        layoutChildren(Status.Close);
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSwipeDeleteMenuClickListener
            (OnSwipeDeleteMenuClickListener
                     listener) {
        this.deleteMenuClickListener = listener;
    }

    public enum Status {
        Open, Close
    }

    public interface OnSwipeItemClickListener<T> {
        void onSwipeItemClick(int position, T item);
    }

    public interface OnSwipeDeleteMenuClickListener<T> {
        void onDeleteMenuClick(int position, T item);
    }

    /**
     * onStatusChanged fires as soon as openItem or closeItem runs, before any animation ends; the
     * start callbacks fire only for animated moves that have distance to travel.
     */
    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onOpenStart();

        void onCloseStart();
    }

}
