/*
 * Draws a row of equal-width text segments inside a rounded, stroked background and reports taps
 * on a different segment to a listener. Labels come from a |-separated attribute or from setTexts,
 * which also sizes the itemRects array. onMeasure then fills those rectangles with equal widths
 * and gives any leftover pixels to the last one; onDraw and onTouchEvent both rely on itemWidth
 * and itemRects from that pass. The colours work inverted: the background is filled with
 * selectedColor while the chosen segment is filled with normalColor, and each text takes the
 * opposite colour of its fill.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段控制器
 *
 */
public class SegmentedView extends View {

    private int horizontalPadding, verticalPadding, cornerRadius;
    private int selectedColor, normalColor;
    private OnItemSelectedListener itemSelectedListener;
    private int currentIndex;
    private int itemWidth;
    String[] items = new String[0];

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    GradientDrawable selectedBackground = new GradientDrawable();
    float[] leftCorners, rightCorners;

    Rect textBounds = new Rect();
    Rect[] itemRects;

    /**
     * Compared against squared distances, so the tap check needs no square root.
     */
    private int touchSlopSquared;
    /**
     * Set on down and cleared once the finger moves past the touch slop; only a tap still pending
     * on up changes the selection.
     */
    private boolean tapPending;
    private float downRawX, downRawY;

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SegmentedView(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int touchSlop = configuration.getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Styleable entries are read by index: 0 text size, 1 corner radius, 2 horizontal padding,
        // 3 normal colour, 4 stroke width, 5 selected colour, 6 items, 7 vertical padding.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentedView);
        float textSize = ta.getDimension(0, 14f * dm.scaledDensity);
        normalColor = ta.getColor(3, Color.TRANSPARENT);
        selectedColor = ta.getColor(5, Color.WHITE);
        cornerRadius = ta.getDimensionPixelSize(1, -1);
        int strokeWidth = ta.getDimensionPixelSize(4, (int) (2f * dm.density));
        horizontalPadding = ta.getDimensionPixelSize(2, (int) (5f * dm.density));
        verticalPadding = ta.getDimensionPixelSize(7, (int) (0f * dm.density));
        String items = ta.getString(6);
        ta.recycle();

        if (!TextUtils.isEmpty(items)) {
            // For example "Day|Week|Month" gives three items; blank pieces are then dropped by
            // setTexts.
            setTexts(items.split("\\|"));//使用|分割需加\\
        }

        textPaint.setColor(selectedColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        // 区域分割线
        linePaint.setColor(normalColor);
        linePaint.setStrokeWidth(strokeWidth);

        // 背景
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(cornerRadius);
        background.setColor(selectedColor);
        background.setStroke(strokeWidth, normalColor);
        setBackground(background);

        // 选定区域
        selectedBackground.setCornerRadius(cornerRadius);
        selectedBackground.setColor(normalColor);
        selectedBackground.setStroke(strokeWidth, Color.TRANSPARENT);
        // GradientDrawable radii run top-left, top-right, bottom-right, bottom-left as x,y pairs,
        // so leftCorners rounds only the left side and rightCorners only the right side.
        leftCorners = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        rightCorners = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * A null or empty array is ignored and the current items stay. Entries that are empty once
     * spaces are removed are dropped, but kept entries keep their spaces, so ("A", "  ", "B")
     * gives two segments. itemRects is recreated for the new count and layout is requested,
     * because onMeasure fills it.
     */
    public void setTexts(String ... items) {
        if (items == null || items.length == 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (String item : items) {
            if (!TextUtils.isEmpty(item.replaceAll("[ ]*", ""))) {
                list.add(item);
            }
        }

        this.items = list.toArray(new String[0]);
        itemRects = new Rect[this.items.length];
        for (int i = 0; i < itemRects.length; i++) {
            itemRects[i] = new Rect();
        }
        requestLayout();
    }
    /**
     * The array goes back through setTexts, so setting a blank string removes that segment and
     * shortens the list. An out-of-range index is caught and logged, and the items stay unchanged.
     */
    public void updateItem(int index, String item) {
        try{
            items[index] = item;
            setTexts(items);
        }catch (Exception e){
            Logger.error("lq","refreshItem error:"+e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With no items the desired size is 0, so the view collapses to zero unless the parent
        // gives an exact size.
        if (items == null || items.length == 0) {
            setMeasuredDimension(measureSize(widthMeasureSpec, 0), measureSize(heightMeasureSpec, 0));
            return;
        }

        int count = items.length;
        itemWidth = 0;
        int itemHeight = 0;
        // Every segment gets the widest label's width and the tallest label's height, each plus
        // padding on both sides, so all segments are the same size.
        for (String item : items) {
            textPaint.getTextBounds(item, 0, item.length(), textBounds);
            int width = textBounds.width() + horizontalPadding * 2;
            int height = textBounds.height() + verticalPadding * 2;
            if (itemWidth < width) {
                itemWidth = width;
            }
            if (itemHeight < height) {
                itemHeight = height;
            }
        }

        int width = measureSize(widthMeasureSpec, itemWidth * count);
        int height = measureSize(heightMeasureSpec, itemHeight);
        // The final width may differ from the desired one, so it is shared out again. For example,
        // 301 pixels over 3 items gives itemWidth 100 with a remainder of 1, so the rectangles
        // span 0 to 100, 100 to 200 and 200 to 301.
        itemWidth = width / count;
        int dValue = width % count;
        for (int i = 0; i < count; i++) {
            Rect rect = itemRects[i];
            rect.set(0, 0, itemWidth, height);
            rect.offsetTo(itemWidth * i, 0);
        }
        itemRects[count - 1].right += dValue;

        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items == null || items.length == 0) {
            return;
        }

        int count = items.length;
        for (int i = 0; i < count; i++) {
            Rect rect = itemRects[i];
            boolean selected = currentIndex == i;
            if (i > 0) {
                canvas.drawLine(rect.left, 0, rect.left, rect.height(), linePaint);
            }

            // Outer segments use the drawable so the selected fill follows the rounded outside
            // corners; with a single item all four corners are rounded. Middle segments need no
            // rounding and are filled with linePaint, whose default FILL style and normalColor
            // match the drawable's fill.
            if (selected) {
                if (i == 0 || i == count - 1) {
                    selectedBackground.setBounds(rect);
                    if (count == 1) {
                        selectedBackground.setCornerRadius(cornerRadius);
                    } else {
                        selectedBackground.setCornerRadii(i == 0 ? leftCorners : rightCorners);
                    }
                    selectedBackground.draw(canvas);
                } else {
                    canvas.drawRect(rect, linePaint);
                }
            }

            textPaint.setColor(selected ? selectedColor : normalColor);
            // Offsetting the centre by half of ascent plus descent puts the baseline where the
            // text sits vertically centred.
            canvas.drawText(items[i], rect.exactCenterX(), rect.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                tapPending = true;
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (ev.getRawX() - downRawX);
                int dy = (int) (ev.getRawY() - downRawY);
                int dSquared = dx * dx + dy * dy;
                if (dSquared > touchSlopSquared) {
                    tapPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // itemWidth > 0 keeps the division below from running before the first measure.
                // The down point's x, taken relative to the view's screen position, picks the
                // segment: with itemWidth 100, x 250 gives index 2. A touch on the last segment's
                // remainder pixels gives x / itemWidth equal to the item count, and min clamps
                // that back to the last index.
                if (tapPending && itemWidth > 0 && items.length > 0) {
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    int x = (int) (downRawX - location[0]);
                    int index = Math.min(x / itemWidth, items.length - 1);
                    // The selection changes only when a listener is set, and tapping the current
                    // segment again does nothing.
                    if (itemSelectedListener != null && index != currentIndex) {
                        currentIndex = index;
                        itemSelectedListener.onItemSelected(currentIndex, items[currentIndex]);
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST takes the smaller of the parent's size and the
     * desired size, and any other mode takes the desired size.
     */
    int measureSize(int measureSpec, int desiredSize) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, desiredSize);
                break;
            default:
                result = desiredSize;
        }
        return result;
    }

    /**
     * 监听器
     */
    public interface OnItemSelectedListener {
        /**
         * 点击某一项时返回的对应参数
         *
         * @param i    tab索引，0，1，2
         * @param item 返回标题值
         */
        void onItemSelected(int i, String item);
    }
}
