/*
 * Fills list rows from RowData items: each row gets the item's title and detail, plus an image
 * whose URL is read from imagen_celda at the same position. The constructor only hands the list to
 * ArrayAdapter, so the caller must assign Inflater, context, imgid and imagen_celda before the
 * list first draws. imgid serves as both the placeholder and the download fallback.
 */
package mx.com.galtetix.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import mx.com.galtetix.clubleonnooficial.R;

public class CustomAdapter extends ArrayAdapter<RowData> {
	public Context context;
	public LayoutInflater Inflater;
	public Integer imgid;
	public boolean galeria;
	public ArrayList<String> imagen_celda;

	public CustomAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	/**
	 * Holds the row's three child views on its tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		TextView title = null;
		TextView detail = null;
		ImageView img = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = Inflater.inflate(R.layout.celda, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RowData rowData = getItem(position);
		holder.title.setText(rowData.mTitle);
		holder.detail.setText(rowData.mDetail);

		String url = imagen_celda.get(position);
		AQuery aq = new AQuery(convertView);
		Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), imgid);
		// When AQuery's shouldDelay asks to postpone loading for this row, as during a fast
		// scroll, only the placeholder decoded from imgid is shown. Otherwise the URL is loaded
		// with memory and file caching on and imgid as the fallback.
		if (aq.shouldDelay(position, convertView, parent, url)) {
			aq.id(holder.img).image(placeholder);
		} else {
			aq.id(holder.img).image(url, true, true, 0, imgid);
		}
		return convertView;
	}
}
