package com.solnoto.performancemonitor.customviews.paid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress bar that memory rows inflate; they set its progress from 0 to 100.
 */
public class CustomProgressBar extends ProgressBar {

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
