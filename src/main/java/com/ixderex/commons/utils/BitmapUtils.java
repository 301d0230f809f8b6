/*
 * Renders views into ARGB_8888 bitmaps and computes a power-of-two sample size for downscaling
 * images. A ListView is drawn by building every adapter row, measuring it at the list's width and
 * stacking the rows top to bottom, so rows off screen are included. Other views are drawn at their
 * current size.
 */
package com.ixderex.commons.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

	public static Bitmap loadBitmapFromView(View v, int color) {
		if (v instanceof ListView) {
			return loadBitmapFromListView((ListView)v, color);
		}
		
	    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(b);
	    
	    // Zero skips the background fill.
	    if (color != 0) {
	    	c.drawColor(color);
	    }
	    
	    v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	    v.draw(c);
	    
	    return b;
	}
	
	public static Bitmap loadBitmapFromView(View v){
		return loadBitmapFromView(v, 0);
	}
	
	private static Bitmap loadBitmapFromListView(ListView listView, int color) {
	    ListAdapter adapter = listView.getAdapter();

	    List<Bitmap> cache = new ArrayList<Bitmap>();
	    int height = 0;
	    for (int i = 0; i < adapter.getCount(); i++) {
	        View view = adapter.getView(i, null, listView);

	        // Width is fixed to the list's width and height is unbounded, so each row takes its
	        // full content height.
	        view.measure(
	            View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
	            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

	        view.setDrawingCacheEnabled(true);
	        view.buildDrawingCache();

	        cache.add(view.getDrawingCache());
	        height += view.getMeasuredHeight();
	    }

	    // Math.max keeps the height at least 1, because an empty adapter gives 0 and createBitmap
	    // rejects a zero height.
	    Bitmap b = Bitmap.createBitmap(
	        listView.getMeasuredWidth(), 
	        Math.max(height, 1), 
	        Bitmap.Config.ARGB_8888);
	    
	    Canvas c = new Canvas(b);
	    int top = 0;
	    
	    // add color
	    if (color != 0) {
	    	c.drawColor(color);
	    }
	    
	    Paint paint = new Paint();
	    for (int i = 0; i < cache.size(); i++) {
	        Bitmap bmp = cache.get(i);
	        c.drawBitmap(bmp, 0, top, paint);
	        top += bmp.getHeight();
	        // Each row bitmap is recycled once it has been drawn onto the combined canvas.
	        bmp.recycle();
	    }

	    return b;
	}

	/**
	 * Doubles the sample size while both halved dimensions, divided by it, stay above the request;
	 * if neither dimension exceeds the request it stays 1. Example: 4000x3000 to 500x500 gives
	 * halves 2000x1500; at 1 both exceed, so 2; at 2 both exceed (1000, 750), so 4; at 4 the
	 * height is 375, which stops the loop and returns 4.
	 */
	public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        while ((halfHeight / inSampleSize) > reqHeight
	        && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}
}
