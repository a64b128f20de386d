/*
 * Draws a wizard step indicator with a text label under each step. The inflated layout holds a
 * StepsViewIndicator and a frame for the labels; setters store colours and positions here and pass
 * most of them on to the indicator. drawView only invalidates the indicator. The labels are
 * rebuilt when the indicator calls back through onReady, once its thumb positions are known.
 * Setters return this, so calls can be chained before drawView.
 */
package com.drarerel.common.infrastructure.view.wizard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerel.common.R;

import java.util.List;

/**
 * Use this class to build the steps view UI
 */
public class StepsView extends LinearLayout implements StepsViewIndicator.OnDrawListener{
	
	//steps properties
	private String[] mLabels;
	private int mProgressColorIndicator=Color.YELLOW;
	/**
	 * Only read when labels are rebuilt, so a change shows after the next onReady callback.
	 */
	private int mLabelColorIndicator=Color.BLACK;
	private int mBarColorIndicator=Color.BLACK;
	private int mCompletedPosition=0;
	
	// widgets
	private StepsViewIndicator mStepsViewIndicator;
	private FrameLayout mLabelsLayout;

	public StepsView(Context context) {
		this(context, null);
	}
	public StepsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public StepsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_steps_view, this);
		mStepsViewIndicator = view.findViewById(R.id.steps_indicator_view);
		mStepsViewIndicator.setDrawListener(this);
		mLabelsLayout = view.findViewById(R.id.labels_container);
		
	}
	
	public String[] getLabels() {
		return mLabels;
	}
	public StepsView setLabels(String[] labels) {
		mLabels = labels;
		// Keeps the indicator's step count equal to the number of labels drawn beneath it.
		mStepsViewIndicator.setStepSize(labels.length);
		return this;
	}

	public int getProgressColorIndicator() {
		return mProgressColorIndicator;
	}
	public StepsView setProgressColorIndicator(int progressColorIndicator) {
		mProgressColorIndicator = progressColorIndicator;
		mStepsViewIndicator.setProgressColor(progressColorIndicator);
		return this;
	}

	public int getLabelColorIndicator() {
		return mLabelColorIndicator;
	}
	public StepsView setLabelColorIndicator(int labelColorIndicator) {
		mLabelColorIndicator = labelColorIndicator;
		return this;
	}

	public int getBarColorIndicator() {
		return mBarColorIndicator;
	}
	public StepsView setBarColorIndicator(int barColorIndicator) {
		mBarColorIndicator = barColorIndicator;
		mStepsViewIndicator.setBarColor(barColorIndicator);
		return this;
	}

	public int getCompletedPosition() {
		return mCompletedPosition;
	}
	public StepsView setCompletedPosition(int pos) {
		mCompletedPosition = pos;
		mStepsViewIndicator.setCompletedPosition(pos);
		return this;
	}
	
	public void drawView(){
		if(mLabels==null){
			// Replaces a missing label array with an empty one, so getLabels returns an array
			// rather than null after drawing.
			mLabels = new String[0];
		}
		mStepsViewIndicator.invalidate();
	}
	
	@Override
	public void onReady(){
		drawLabels();
	}
	private void drawLabels() {
		// labels should now be measured as well as stepsViewIndicator.
		if(mStepsViewIndicator!=null){
			List<Float> positionList = mStepsViewIndicator.getThumbContainerXPosition();
			if(mLabelsLayout!=null){
				// Old labels are removed first so that repeated onReady calls don't stack
				// duplicate labels.
				mLabelsLayout.removeAllViews();
				if(mLabels!=null){
					for (int i = 0; i < mLabels.length; i++) {
						TextView label = new TextView(getContext());
						label.setText(mLabels[i]);
						label.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER );
						label.setTextColor(mLabelColorIndicator);
						// Measuring with unspecified specs gives the label's natural width, which
						// is needed before it is attached so it can be centred.
						label.measure(
							View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
							View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
						// Centres the label on the thumb position shifted by 55: a thumb at 100
						// with a label width of 40 gives x = 100 + 55 - 20 = 135. The position
						// list must have an entry for every label.
						label.setX(positionList.get(i) + 55 -(label.getMeasuredWidth() / 2f));
						label.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
						mLabelsLayout.addView(label);
					}
				}
			}
		}
	}

}
