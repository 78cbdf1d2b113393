// Stand-in for com.wx.wheelview.widget.WheelView (wx WheelView library) used by
// OrderComfirmationFragment.showDialog: a small wheel drawing its data as text rows, the selected
// row in the centre highlighted; vertical drag changes the selection.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Draws the items from setWheelData as centred text rows, sized for five rows, with the selected
 * row in the middle and the optional extra text beside it. Vertical drags go through moveBy, which
 * shifts offset and steps the selection each time it passes half a row, clamped at both ends.
 * Release or cancel only resets offset to zero, so the wheel snaps back with no fling or
 * animation.
 */
public class WheelView extends View {

    public enum Skin { Holo }

    private static final int VISIBLE_ROWS = 5;
    private static final int TEXT_COLOR = 0xff999999;
    private static final int SELECTED_TEXT_COLOR = 0xff222222;
    private static final int HOLO_DIVIDER_COLOR = 0xff0288ce;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final int rowHeight;
    private float lastTouchY;

    private ArrayWheelAdapter adapter;
    private Skin skin;
    private List<?> data = Collections.emptyList();
    private int selection;
    /** Drag displacement of the selected row from the centre, within +-rowHeight/2. */
    private float offset;

    private String extraText;
    private int extraTextColor;
    private float extraTextSize;
    private float extraTextMargin;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        rowHeight = Math.round(textSize * 2.5f);
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    /** Shows the items of data; selects the first. */
    public void setWheelData(List<?> data) {
        this.data = data != null ? data : Collections.emptyList();
        selection = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    /** A unit label drawn beside the selected row; sizes in px. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraTextColor = textColor;
        extraTextSize = textSize;
        extraTextMargin = margin;
        requestLayout();
        invalidate();
    }

    public void setSelection(int index) {
        if (data.isEmpty()) {
            return;
        }
        selection = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    /** The selected item's text, or null without data. Valid before any layout. */
    public String getSelectionItem() {
        return data.isEmpty() ? null : String.valueOf(data.get(selection));
    }

    private String textAt(int index) {
        Object item = data.get(index);
        return adapter != null ? adapter.getItemText(item) : String.valueOf(item);
    }

    /** Moves the rows by dy px (positive = down, towards earlier items), stopping at both ends. */
    private void moveBy(float dy) {
        if (data.isEmpty()) {
            return;
        }
        offset += dy;
        while (offset > rowHeight / 2f && selection > 0) {
            selection--;
            offset -= rowHeight;
        }
        while (offset < -rowHeight / 2f && selection < data.size() - 1) {
            selection++;
            offset += rowHeight;
        }
        if ((selection == 0 && offset > 0) || (selection == data.size() - 1 && offset < 0)) {
            offset = 0;
        }
        invalidate();
    }

    /** Puts the selected row back at the centre. */
    private void settle() {
        offset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                moveBy(event.getY() - lastTouchY);
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float width = 0;
        for (int i = 0; i < data.size(); i++) {
            width = Math.max(width, paint.measureText(textAt(i)));
        }
        if (extraText != null) {
            paint.setTextSize(extraTextSize);
            width += 2 * (extraTextMargin + paint.measureText(extraText));
        }
        int wantWidth = (int) Math.ceil(width) + rowHeight + getPaddingLeft() + getPaddingRight();
        int wantHeight = rowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (skin == Skin.Holo) {
            paint.setColor(HOLO_DIVIDER_COLOR);
            paint.setStrokeWidth(Math.max(1f, textSize / 8f));
            canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, paint);
            canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int reach = getHeight() / rowHeight / 2 + 2;
        int first = Math.max(0, selection - reach);
        int last = Math.min(data.size() - 1, selection + reach);
        for (int i = first; i <= last; i++) {
            boolean selected = i == selection;
            paint.setColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            paint.setFakeBoldText(selected);
            canvas.drawText(textAt(i), centerX, centerY + (i - selection) * rowHeight + offset + baseline, paint);
        }
        paint.setFakeBoldText(false);
        if (extraText != null) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(extraTextSize);
            paint.setColor(extraTextColor);
            fm = paint.getFontMetrics();
            canvas.drawText(extraText, centerX + extraTextMargin, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }
}
