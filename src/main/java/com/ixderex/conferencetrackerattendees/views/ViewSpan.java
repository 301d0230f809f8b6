/*
 * Draws a view inline in text as a replacement span. Both getSize and draw first measure the view
 * against maxWidth and lay it out at the origin. After that, the view's right and bottom edges
 * equal its measured size. getSize reports that width and widens the line's font metrics to fit
 * the view's height, and draw centres the view vertically in the line.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement span that draw our views
 */
public class ViewSpan extends ReplacementSpan {
	private int maxWidth;
	protected View view;

	public ViewSpan(final View view, final int maxWidth) {
		super();

		this.maxWidth = maxWidth;
		this.view = view;
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Measures at most maxWidth wide with any height, then lays out at (0,0).
	 */
	private void prepView() {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
	                 int top, int y, int bottom, Paint paint) {
		prepView();
		canvas.save();
		// Example: top 0, bottom 40, view height 20 gives a margin of 10 and a shift of 40-20-10 =
		// 10.
		int marginTop = (bottom - top - view.getBottom()) / 2;
		canvas.translate(x, bottom - view.getBottom() - marginTop);

		view.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		prepView();

		if (fm != null) {
			// Grow the font metrics evenly so the view fits vertically in the line
			int delta = view.getMeasuredHeight() - (fm.descent - fm.ascent);
			if (delta > 0) {
				// An odd delta puts the extra pixel below: a delta of 7 adds 4 to descent and 3
				// above ascent.
				int halfDelta = delta / 2;
				fm.descent = fm.descent + (delta - halfDelta);
				fm.ascent -= halfDelta;
				fm.bottom += (delta - halfDelta);
				fm.top -= halfDelta;
			}
		}
		return view.getRight();
	}
}
