/*
 * Stand-in for TouchGallery's GalleryViewPager (the photo pager library, served by no registry):
 * a plain ViewPager that a layout can declare. Pinch-zoom is not rebuilt.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
