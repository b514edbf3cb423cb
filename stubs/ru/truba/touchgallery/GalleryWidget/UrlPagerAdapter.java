/*
 * Stand-in for TouchGallery's UrlPagerAdapter (served by no registry): one page a url, each an
 * ImageView of width x height showing that image, loaded with AQuery. strating_index holds the
 * page that the caller opens first.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.List;

public class UrlPagerAdapter extends PagerAdapter {
	public int strating_index;
	private final Context context;
	private final List<String> resources;
	private final int width;
	private final int height;

	public UrlPagerAdapter(Context context, List<String> resources, int width, int height) {
		this.context = context;
		this.resources = resources;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		return resources.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		page.setTag(resources.get(position));
		container.addView(page, new ViewGroup.LayoutParams(width, height));
		new AQuery(container).id(page).image(resources.get(position), true, true, width, 0);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
