// Local stand-in for Android-PickerView's wheel module (com.contrarywind.view.WheelView); not the library's code.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling column of rows whose middle row is the selected one. Scrolling settles on the
 * nearest row; tapping a row scrolls it to the middle. Either way the listener is told.
 * Usable from a layout (as the pickers' custom layouts do) or built in code.
 */
public class WheelView extends ScrollView {
    private static final int VISIBLE_ROWS = 5;

    private final LinearLayout column;
    private final Paint dividerPaint = new Paint();
    private final List<String> items = new ArrayList<>();
    private String label = "";
    private int current;
    private float textSizeSp = 16;
    private float lineSpacing = 1.6f;
    private int centerColor = 0xFF2A2A2A;
    private int outColor = 0xFFA8A8A8;
    private OnItemSelectedListener listener;

    private final Runnable settleCheck = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            if (getScrollY() != lastY) {
                lastY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            int rowHeight = rowHeight();
            setCurrentItem(Math.round(getScrollY() / (float) rowHeight), true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        setWillNotDraw(false);
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        current = Math.max(0, Math.min(current, items.size() - 1));
        rebuild();
    }

    public int getItemsCount() {
        return items.size();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    private void setCurrentItem(int index, boolean notify) {
        if (items.isEmpty()) return;
        int target = Math.max(0, Math.min(index, items.size() - 1));
        boolean changed = target != current;
        current = target;
        colorRows();
        scrollTo(0, current * rowHeight());
        if (notify && changed && listener != null) listener.onItemSelected(current);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Text put after each row's text, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        rebuild();
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
        rebuild();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
        rebuild();
    }

    public void setTextColorCenter(int color) {
        centerColor = color;
        colorRows();
    }

    public void setTextColorOut(int color) {
        outColor = color;
        colorRows();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private int rowHeight() {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        return Math.max(1, (int) (px * (1 + lineSpacing)));
    }

    private void rebuild() {
        column.removeAllViews();
        int rowHeight = rowHeight();
        int spacer = spacer();
        column.setPadding(0, spacer, 0, spacer);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            row.setText(items.get(i) + label);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index, true);
                }
            });
            column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
        colorRows();
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, current * rowHeight());
            }
        });
    }

    /** Space above the first row and below the last, so that each row can reach the middle. */
    private int spacer() {
        int rowHeight = rowHeight();
        return getHeight() > 0 ? Math.max(0, (getHeight() - rowHeight) / 2) : rowHeight * (VISIBLE_ROWS / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int spacer = spacer();
        post(new Runnable() {
            @Override
            public void run() {
                column.setPadding(0, spacer, 0, spacer);
            }
        });
    }

    private void colorRows() {
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(i == current ? centerColor : outColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight() * VISIBLE_ROWS, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) scrollTo(0, current * rowHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, 50);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = rowHeight();
        float top = getScrollY() + (getHeight() - rowHeight) / 2f;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, dividerPaint);
    }
}
