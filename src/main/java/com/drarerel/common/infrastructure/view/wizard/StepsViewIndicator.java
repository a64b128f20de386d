package com.drarerel.common.infrastructure.view.wizard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drarerel.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with one thumb per step; the bar up to the completed step and the thumbs up to it are in
 * the progress colour. Each thumb sits in the middle of a container THUMB_CONTAINER pixels wide;
 * getThumbContainerXPosition gives the containers' left edges, so a thumb's centre is 55 pixels
 * to the right (StepsView centres its labels there).
 */
public class StepsViewIndicator extends View {

    private static final float THUMB_CONTAINER = 110;
    private static final float THUMB_RADIUS = 15;
    private static final float BAR_HEIGHT = 6;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> thumbContainerXPosition = new ArrayList<>();
    private int numOfSteps;
    private int completedPosition;
    private OnDrawListener drawListener;
    /**
     * Set by every change; the next draw reports onReady once, so the labels that listener
     * places cannot set off another report.
     */
    private boolean changed = true;

    public StepsViewIndicator(Context context) {
        this(context, null);
    }

    public StepsViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepsViewIndicator);
        numOfSteps = a.getInt(R.styleable.StepsViewIndicator_numOfSteps, 0);
        a.recycle();
        barPaint.setColor(Color.BLACK);
        progressPaint.setColor(Color.YELLOW);
    }

    public void setDrawListener(OnDrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public void setStepSize(int numOfSteps) {
        this.numOfSteps = numOfSteps;
        changed();
    }

    public void setProgressColor(int progressColor) {
        progressPaint.setColor(progressColor);
        changed();
    }

    public void setBarColor(int barColor) {
        barPaint.setColor(barColor);
        changed();
    }

    public void setCompletedPosition(int completedPosition) {
        this.completedPosition = completedPosition;
        changed();
    }

    public List<Float> getThumbContainerXPosition() {
        return thumbContainerXPosition;
    }

    private void changed() {
        changed = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        changed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + numOfSteps * THUMB_CONTAINER);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * THUMB_RADIUS);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Thumbs are spread evenly from the left to the right padding; a single one is centred.
        float space = getWidth() - getPaddingLeft() - getPaddingRight() - THUMB_CONTAINER;
        thumbContainerXPosition.clear();
        for (int i = 0; i < numOfSteps; i++) {
            thumbContainerXPosition.add(getPaddingLeft() + (numOfSteps == 1 ? space / 2 : space * i / (numOfSteps - 1)));
        }
        if (numOfSteps > 0) {
            float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
            float half = THUMB_CONTAINER / 2;
            int completed = Math.min(Math.max(completedPosition, 0), numOfSteps - 1);
            canvas.drawRect(thumbContainerXPosition.get(0) + half, centreY - BAR_HEIGHT / 2,
                    thumbContainerXPosition.get(numOfSteps - 1) + half, centreY + BAR_HEIGHT / 2, barPaint);
            canvas.drawRect(thumbContainerXPosition.get(0) + half, centreY - BAR_HEIGHT / 2,
                    thumbContainerXPosition.get(completed) + half, centreY + BAR_HEIGHT / 2, progressPaint);
            for (int i = 0; i < numOfSteps; i++) {
                canvas.drawCircle(thumbContainerXPosition.get(i) + half, centreY, THUMB_RADIUS, i <= completed ? progressPaint : barPaint);
            }
        }
        if (changed && drawListener != null) {
            changed = false;
            drawListener.onReady();
        }
    }

    public interface OnDrawListener {
        void onReady();
    }
}
