/*
 * Draws one grid cell per GaleriaRow, choosing the layout, the text and the image field from
 * tipo_celda. "celda_galerias" shows nombre over the portada image. "celda_subcategoria" adds a
 * bloque header bar that is shown only when encabezado is "SI". "celda_muestrario" shows only the
 * thumbnail. The owning activity sets context and tipo_celda after construction and before the
 * grid first asks for a view. Cells are recycled through a ViewHolder kept in the view tag, and
 * images load through AQuery with a placeholder.
 */
package mx.com.galtetix.clubleonnooficial.galerias;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import mx.com.galtetix.clubleonnooficial.R;

public class GaleriaAdapter extends ArrayAdapter<GaleriaRow>{

	
	public LayoutInflater Inflater;
	public Context context;
	public Integer imgid;
	/**
	 * Read on every getView call and must not change once cells exist, because a recycled holder
	 * only has the widgets of the layout it was first inflated with.
	 */
	public String tipo_celda;
	public boolean galeria;

	public GaleriaAdapter(Context context, int resource,
			int textViewResourceId, List<GaleriaRow> objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	/**
	 * VISIBLE and GONE are read through the view instance below, which is a static access.
	 */
	@SuppressWarnings("static-access")
	@Override
    public View getView(int position, View v, ViewGroup parent) {
		
		View view = v;
		ViewHolder holder = null;
		if (view == null) {
			// The font is loaded only when a new cell is inflated; recycled cells keep the
			// typeface they were given here.
			Typeface type = Typeface.createFromAsset( context.getAssets(),"Impact.ttf");
			LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        holder = new ViewHolder();
	        if(tipo_celda.equals("celda_galerias")){
	        	view = li.inflate(R.layout.celda_galerias, parent, false);
	        	holder.titulo = (TextView) view.findViewById(R.id.titulo);
	        	holder.titulo.setTypeface(type);
	        }
	        else{
	        	if(tipo_celda.equals("celda_subcategoria")){
	        		view = li.inflate(R.layout.celda_subcategoria, parent, false);
	        		holder.titulo = (TextView) view.findViewById(R.id.titulo);
	        		holder.titulo.setTypeface(type);
	        		holder.barraAzul = (LinearLayout) view.findViewById(R.id.barra_azul);
	        		holder.tituloBarra = (TextView) view.findViewById(R.id.titulo2);
	        		holder.tituloBarra.setTypeface(type);
	        	}
	        	else
	        		view = li.inflate(R.layout.celda_muestrario, parent, false);
	        }
			
			
			// Every layout used here has an R.id.img, so foto is set in every case, while titulo
			// and the bar widgets stay null for photo-only cells.
			holder.foto = (ImageView) view.findViewById(R.id.img);
			// Storing the holder lets the else branch skip findViewById when the grid hands back a
			// recycled cell.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		GaleriaRow rowData = getItem(position);
		String url;
		Bitmap loadingBitmap;
		// Photo cells use the borde drawable as their placeholder, and the other cell types use
		// default_img.
		if(tipo_celda.equals("celda_muestrario")){
			url = rowData.thumbnail;
			loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.borde);
		}
		else{
			if(tipo_celda.equals("celda_subcategoria")){
				url = rowData.portada;
				loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_img);
				holder.tituloBarra.setText(rowData.bloque);
				holder.titulo.setText(rowData.nombre);
				// For subcategoria cells encabezado must not be null, and only the exact string
				// "SI" shows the bar.
				if(rowData.encabezado.equals("SI"))
					holder.barraAzul.setVisibility(view.VISIBLE);
				else
					holder.barraAzul.setVisibility(view.GONE);
			}
			else{
				url = rowData.portada;
				holder.titulo.setText(rowData.nombre);
				loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_img);
			}
		}

		// A fresh AQuery is bound to this cell, and shouldDelay lets AQuery hold off the download
		// while the grid is flung, showing the placeholder meanwhile.
		AQuery aq = new AQuery(view);
		if (aq.shouldDelay(position, view, parent, url)) {
			aq.id(holder.foto).image(loadingBitmap);
        }else{
    			// Caches the image in memory and on file, does no downsampling (width 0), and
    			// falls back to default_img if the load fails.
    			aq.id(holder.foto).image(url, true, true, 0, R.drawable.default_img);
        }
		
		return view;
		
	}
	

	
	/**
	 * Fields the inflated layout lacks stay null, so binding code must only touch the widgets that
	 * match tipo_celda.
	 */
	private class ViewHolder {
		LinearLayout barraAzul = null;
		TextView titulo = null;
		TextView tituloBarra = null;
		ImageView foto = null;
		
	}
}
