/*
 * Fills list cells from PartidoRow items, using one of two layouts. tipo_celda 1 uses
 * celda_partidos with an agendar button; any other value uses celda_partidos_jugados, which shows
 * scores and circles the higher one. Child views are looked up once per inflated cell and cached
 * in a ViewHolder stored as the view's tag. Because cells are reused, every branch resets the
 * state a previous row may have left. Shield images load through AQuery with a placeholder, and
 * every row is disabled, so list item clicks do not fire.
 */
package mx.com.galtetix.clubleonnooficial.partidos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import mx.com.galtetix.clubleonnooficial.R;

public class PartidosAdapter extends ArrayAdapter<PartidoRow> {

	/**
	 * Must be set before the first getView, which reads assets and resources through it.
	 */
	public Context context;
	public Integer imgid;
	public boolean galeria;
	/**
	 * Set once by the caller; a recycled cell is assumed to have the layout of the current
	 * tipo_celda.
	 */
	public int tipo_celda;
	public LayoutInflater Inflater;
	String torneoActual = "";

	// Clase para guardar los componentes que aparezcan dentro de la celda (rows)
	private class ViewHolder {
		TextView jornada = null;
		TextView equipo1 = null;
		TextView equipo2 = null;
		TextView lugar = null;
		TextView torneo = null;
		TextView puntos1 = null;
		TextView puntos2 = null;
		ImageView escudo1 = null;
		ImageView escudo2 = null;
		LinearLayout barraAzul = null;
		Button agendar = null;
	}

	public PartidosAdapter(Context context, int resource, int textViewResourceId,
			List<PartidoRow> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Disables selection and item clicks for all rows; widgets inside a cell can still handle
	 * their own clicks.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	public View getView(final int position, View v, final ViewGroup parent) {
		
	    ViewHolder viewHolder;

		if(v == null){
			// Style del titular
			Typeface type = Typeface.createFromAsset(context.getAssets(),"Impact.ttf"); 
			
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(this.tipo_celda==1)
				v = li.inflate(R.layout.celda_partidos, null);
			else
				v = li.inflate(R.layout.celda_partidos_jugados, null);
			
			viewHolder = new ViewHolder();
			viewHolder.jornada = (TextView) v.findViewById(R.id.jornada);
			viewHolder.equipo1 = (TextView) v.findViewById(R.id.equipo1);
			viewHolder.equipo2 = (TextView) v.findViewById(R.id.equipo2);
			// Tournament text goes into the view with id posicion, which also gets the title font.
			viewHolder.torneo = (TextView) v.findViewById(R.id.posicion);
			viewHolder.lugar = (TextView) v.findViewById(R.id.lugar);
			viewHolder.escudo1 = (ImageView) v.findViewById(R.id.escudo1);
			viewHolder.escudo2 = (ImageView) v.findViewById(R.id.escudo2);
			viewHolder.puntos1 = (TextView) v.findViewById(R.id.puntos1);
			viewHolder.puntos2 = (TextView) v.findViewById(R.id.puntos2);
			viewHolder.agendar = (Button) v.findViewById(R.id.agendar);
			viewHolder.torneo.setTypeface(type);
			viewHolder.barraAzul = (LinearLayout) v.findViewById(R.id.barra_azul);

			v.setTag(viewHolder);

	    }
	    else
	        viewHolder=(ViewHolder)v.getTag();
	    


		PartidoRow rowData = getItem(position);
		
		// Colocar información de la fila en la celda
				
		viewHolder.jornada.setText(rowData.jornada);
		viewHolder.equipo1.setText(rowData.equipo1);
		viewHolder.equipo2.setText(rowData.equipo2);
		viewHolder.lugar.setText(rowData.lugar);
		viewHolder.torneo.setText(rowData.torneo);
		
		// The header bar shows only on rows flagged "SI"; it is hidden otherwise so a reused cell
		// does not keep a stale bar.
		if (rowData.encabezado.equals("SI")){
			viewHolder.barraAzul.setVisibility(LinearLayout.VISIBLE);
		}
		else{
			// Esconder azul para que no se vea cuando se le da scroll a la tabla
			viewHolder.barraAzul.setVisibility(LinearLayout.GONE);				
		}
		
		if(this.tipo_celda==1){
			// The row position is stored on the button so that a click handler can tell which
			// match it belongs to.
			viewHolder.agendar.setTag(position);		        
			
			// Build.VERSION.SDK is a numeric string. Below Ice Cream Sandwich the button
			// background is set to alpha 45 of 255.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				viewHolder.agendar.getBackground().setAlpha(45);
			}			    
		}
		else{
			// Colocar dibujos de relleno para mostrar el que ganó
			String p1 = rowData.puntos1;
			String p2 = rowData.puntos2;
			
			viewHolder.puntos1.setText(p1);
			viewHolder.puntos2.setText(p2);
			int ptn1 = 0;
			int ptn2 = 0;
			
			
			
			// A score that is not an integer stays 0. If p1 fails, ptn2 is never parsed and stays
			// 0 too. For example, "" and "3" give 0 and 0, a tie with no circle, while "2" and "-"
			// give 2 and 0, circling the first score.
			try{
				ptn1 = Integer.valueOf(p1);
				ptn2 = Integer.valueOf(p2);
			}
			catch(NumberFormatException ex){
				ex.printStackTrace();
			}
			
			// Both backgrounds are set in every branch so that a reused cell never keeps the
			// previous match's circle.
			if (ptn1 > ptn2){
				viewHolder.puntos1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circulo));
				viewHolder.puntos2.setBackgroundDrawable(null);
			}
			else if(ptn2 > ptn1) {
				viewHolder.puntos2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circulo));
				viewHolder.puntos1.setBackgroundDrawable(null);
			}
			else {
				// Empate: quitar marcas que queden de una celda reciclada
				viewHolder.puntos1.setBackgroundDrawable(null);
				viewHolder.puntos2.setBackgroundDrawable(null);
			}
		}		

		AQuery aq = new AQuery(v);
		// The placeholder is decoded from resources on every getView call.
		Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.escudo);

		// shouldDelay is true while the list is flinging; the placeholder is shown then, and the
		// URL loads once scrolling settles.
		if ( aq.shouldDelay(position, v, parent, rowData.escudo1) ) {
		    aq.id(viewHolder.escudo1).image(placeholder, 1.0f);    
		} else {	    
		    // Loads the shield with memory and file caching, no resize target, the placeholder as
		    // preset and the original aspect ratio.
		    aq.id(viewHolder.escudo1).image(rowData.escudo1, true, true, 0, 0, placeholder, 0, 1.0f);
		}		  

		if ( aq.shouldDelay(position, v, parent, rowData.escudo2) ) {
		    aq.id(viewHolder.escudo2).image(placeholder, 1.0f);    
		} else {	    
		    aq.id(viewHolder.escudo2).image(rowData.escudo2, true, true, 0, 0, placeholder, 0, 1.0f);
		}

		return v;
	}
	
	
	

}
