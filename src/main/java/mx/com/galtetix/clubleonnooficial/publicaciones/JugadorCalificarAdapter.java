/*
 * Draws each row of the player rating list: the position and name, a photo loaded by AQuery, and
 * best and worst buttons whose look comes from the mejor and peor lists shared with
 * CalificaJugador_AC. Each button's tag is set to its row position, which the activity reads back
 * when a button is tapped. Rows are recycled through a ViewHolder kept in the row's tag.
 */
package mx.com.galtetix.clubleonnooficial.publicaciones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import mx.com.galtetix.clubleonnooficial.R;
import mx.com.galtetix.clubleonnooficial.equipo.JugadorRow;

public class JugadorCalificarAdapter extends ArrayAdapter<JugadorRow> {
	
	
	public Context context; 
	public Integer imgid;
	public LayoutInflater Inflater;
	public boolean galeria;
	/**
	 * These must be set before the first getView and hold at least one entry per row. A null list
	 * or a shorter list makes getView throw.
	 */
	public ArrayList<String> mejor;
	public ArrayList<String> peor;

    public JugadorCalificarAdapter(Context context, int layoutResourceId, int textViewResourceId, List<JugadorRow> objects) {
            super(context, layoutResourceId, textViewResourceId, objects);
            
    }

    @Override 
    public View getView(int position, View row, ViewGroup parent) { 

            ViewHolder holder = null; 
    		 
    		 
    		// A new row is inflated only when there is no recycled view. Otherwise the holder
    		// saved in the tag saves the findViewById lookups.
    		if (row == null) { 
    			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    			row = inflater.inflate(R.layout.celda_calificar, parent, false); 
    		 
    			holder = new ViewHolder(); 
    			holder.title = (TextView) row.findViewById(R.id.title); 
    			holder.detail = (TextView) row.findViewById(R.id.detail); 
    			holder.foto = (ImageView) row.findViewById(R.id.img); 
    			holder.btn_mejor = (Button) row.findViewById(R.id.btn_mejor); 
    			holder.btn_peor = (Button) row.findViewById(R.id.btn_peor); 
    		 
    			row.setTag(holder);
    		 
    		} 
    		else { 
    			holder = (ViewHolder) row.getTag(); 
    		} 
    		 
    		final JugadorRow rowData = getItem(position); 
    		holder.title.setText(rowData.posicion); 
    		holder.detail.setText(rowData.nombre);
    		
    		// Tags are reset on every call because a recycled row may still carry another
    		// position.
    		holder.btn_peor.setTag(position);
    		holder.btn_mejor.setTag(position);
    		

    		// Both branches set a background, so a recycled row never keeps the look of the row it
    		// last showed. This needs context to be set, since it supplies the resources.
    		if(mejor.get(position).equals("si")){
    			
    			holder.btn_mejor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_mejor_2));
    		}
    		else{
    			
    			holder.btn_mejor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_mejor));
    		}
    		
    		if(peor.get(position).equals("si")){
    			
    			holder.btn_peor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_peor_2));
    		}
    		else{
    			
    			holder.btn_peor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_peor));
    		}
            
    		AQuery aq = new AQuery(row);
    		Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.silueta);
    		
    		// While the list is scrolling fast, shouldDelay is true and the decoded silhouette is
    		// shown instead. Otherwise the photo loads with memory and file caching, no target
    		// width, and the silhouette as fallback.
    		if(aq.shouldDelay(position, row, parent, rowData.foto)){
                    aq.id(holder.foto).image(placeholder);
            }
            else{
                aq.id(holder.foto).image(rowData.foto, true, true, 0, R.drawable.silueta);
            }   
    		
            
    		return row; 

    } 


    private class ViewHolder { 
            Button btn_mejor, btn_peor; 
            TextView title = null; 
            TextView detail = null; 
            ImageView foto = null; 
    } 
    
}
