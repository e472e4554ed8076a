/*
 * Draws the LETTERS strip in equal-height cells and maps the touch height to a cell. onTouchEvent
 * keeps touchedIndex, which onDraw uses to draw that letter blue and the rest gray. The listener
 * and TextView are told only when the finger enters a different cell. Lifting or cancelling clears
 * the highlight and hides the TextView.
 */
package com.alrebex.cooperate.widget.letterindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical bar of index letters. Touching or sliding over it reports the letter under the finger
 * and shows it in the given TextView until the finger is lifted.
 */
public class LetterIndicator extends View {

    /**
     * Package-visible because SectionComparator ranks letters by their index here. Reordering it
     * changes that sort order too.
     */
    static final String LETTERS = "*@ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TouchingLetterListener listener;
    private TextView textView;
    /**
     * -1 means no finger is down; any other value is a LETTERS index.
     */
    private int touchedIndex = -1;

    public LetterIndicator(Context context) {
        this(context, null);
    }

    public LetterIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(TouchingLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Font size is capped at 80% of the cell height or of the view width, whichever is
        // smaller, and each baseline sits 20% above its cell's bottom. A height of 580 gives cells
        // of 20, a size of up to 16 and a first baseline at 16.
        float cellHeight = (float) getHeight() / LETTERS.length();
        paint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == touchedIndex ? Color.BLUE : Color.GRAY);
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, cellHeight * (i + 1) - cellHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Y is scaled to a cell: y 300 of a 580 height gives 300/580*29 = 15.0, so cell 15. The
        // clamp keeps drags above or below the view on the first or last letter.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        index = Math.max(0, Math.min(LETTERS.length() - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        } else if (index != touchedIndex) {
            // Reports only on a change of cell, so moving within one letter does not repeat the
            // callback. After a lift the index is -1, so the next touch always reports.
            touchedIndex = index;
            String letter = String.valueOf(LETTERS.charAt(index));
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
            if (textView != null) {
                textView.setText(letter);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returns true for every event, including the down, so the view keeps receiving the moves
        // of the gesture.
        return true;
    }

    public interface TouchingLetterListener {
        void onTouchingLetterChanged(String letter);
    }
}
