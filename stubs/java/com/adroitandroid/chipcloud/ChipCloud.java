package com.adroitandroid.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the chip cloud widget: a small working replacement of the members this app calls (tappable text chips in a wrapping flow). */
public class ChipCloud extends ViewGroup {
    /**
     * Only SINGLE exists here; the library's Mode also offers MULTI, REQUIRED and NONE.
     */
    public enum Mode { SINGLE }

    private Mode mode = Mode.SINGLE;
    private ChipListener listener;
    private final int gap;
    private int usedWidth;

    public ChipCloud(Context context) {
        this(context, null);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(6 * getResources().getDisplayMetrics().density);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setChipListener(ChipListener listener) {
        this.listener = listener;
    }

    public void addChip(String label) {
        final int index = getChildCount();
        TextView chip = new TextView(getContext());
        chip.setText(label);
        chip.setPadding(gap * 2, gap, gap * 2, gap);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        paint(chip, false);
    }

    /**
     * Tapping a chip that is already selected selects it again and reports chipSelected once more;
     * in the library, such a tap in SINGLE mode deselects the chip instead.
     */
    private void select(int index) {
        if (mode == Mode.SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i != index && getChildAt(i).isSelected()) {
                    chipDeselected(i);
                }
            }
        }
        paint((TextView) getChildAt(index), true);
        if (listener != null) {
            listener.chipSelected(index);
        }
    }

    public void chipDeselected(int index) {
        paint((TextView) getChildAt(index), false);
        if (listener != null) {
            listener.chipDeselected(index);
        }
    }

    /**
     * Colors, corner radius and padding are fixed here, while the library lets the app set them.
     */
    private void paint(TextView chip, boolean selected) {
        chip.setSelected(selected);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(gap * 3);
        bg.setColor(selected ? Color.parseColor("#3F51B5") : Color.parseColor("#E0E0E0"));
        chip.setBackground(bg);
        chip.setTextColor(selected ? Color.WHITE : Color.parseColor("#212121"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE / 2;
        }
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = flow(width, false);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = Math.min(width, usedWidth);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    // Places the chips left to right, starting a new row when one does not fit; returns the height.
    private int flow(int width, boolean place) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            usedWidth = Math.max(usedWidth, x + w + getPaddingRight());
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
