/*
 * Binds JugadorRow items to celda_jugadores cells that show number, name and position, a photo
 * loaded through AQuery, and a bar for header rows. Each cell is inflated once and then recycled,
 * with a ViewHolder kept in its tag so later binds skip view lookups. The public context field
 * must be set by the caller before the first bind, because inflation reads the font and the
 * placeholder image through it.
 */
package mx.com.galtetix.clubleonnooficial.equipo;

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

import java.util.ArrayList;
import java.util.List;

import mx.com.galtetix.clubleonnooficial.R;

public class JugadoresAdaptador 
extends ArrayAdapter<JugadorRow>{  
       /**
        * Public fields are not set by the constructor; getView dereferences context, so binding
        * before it is assigned throws NullPointerException.
        */
       public Context context;
       public LayoutInflater Inflater;
       public Integer imgid;
       public boolean galeria; 
       public ArrayList<String> favoritos;
      
       public JugadoresAdaptador(Context context, int resourceId,
                 int textViewResourceId, List<JugadorRow> objects) {
             super(context, resourceId, textViewResourceId, objects);
       }
      
       
       
       /**
        * Caches the child views of one inflated cell; it is stored as the cell's tag and read back
        * when Android passes the cell in as convertView.
        */
       private class ViewHolder{
    	   
    	   TextView title = null;
           TextView detail = null;
           TextView pos = null;
           ImageView foto = null;
           LinearLayout barraAzul = null;
       }
      
      
      
	@Override
       public View getView(int position, 
    		      View convertView, ViewGroup parent) {
    	  
    	  ViewHolder viewHolder = null;
    	 
          // Only a new cell is inflated, has its views looked up and gets the Impact font; a
          // recycled cell already has all of that.
          if (convertView == null) {
        	  
        	  Typeface type = Typeface.createFromAsset(context.getAssets(), "Impact.ttf");
        	  LayoutInflater li = (LayoutInflater) getContext().getSystemService(
              Context.LAYOUT_INFLATER_SERVICE);
              convertView = li.inflate(R.layout.celda_jugadores, parent, false);              
              viewHolder = new ViewHolder();
              viewHolder.title = (TextView) convertView.findViewById(R.id.title);
              viewHolder.detail = (TextView) convertView.findViewById(R.id.detail);
              viewHolder.pos = (TextView) convertView.findViewById(R.id.posicion);
              viewHolder.foto = (ImageView) convertView.findViewById(R.id.img);
              
              
              //Adicionales para celda con encabezado
              viewHolder.pos.setTypeface(type);
              viewHolder.barraAzul = (LinearLayout) convertView.findViewById(R.id.barra_verde);
              
              convertView.setTag(viewHolder);
          } else {
              viewHolder = (ViewHolder) convertView.getTag();
          }
         
          JugadorRow rowData = getItem(position);
          viewHolder.title.setText(rowData.numero);
          viewHolder.detail.setText(rowData.nombre);
          viewHolder.pos.setText(rowData.posicion);
          
          AQuery aq = new AQuery(convertView);   
          Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.silueta);
          
          // While the list scrolls, shouldDelay lets AQuery set only the silhouette placeholder
          // and defer the network load; otherwise the photo URL is fetched with memory and file
          // caching, showing the placeholder until it arrives.
          if (aq.shouldDelay(position, convertView, parent, rowData.foto)) {    
        	  aq.id(viewHolder.foto).image(placeholder, 1.0f);            	 
          } else {              
       	      
       	      aq.id(viewHolder.foto).image(rowData.foto,true,true, 0, 0, placeholder, 0, 1.0f);       	      
             }  
          
          
          // encabezado must be non-null here; only the exact value "SI" shows the bar, so "si"
          // hides it, and the else branch clears a bar left visible on a recycled cell.
          if(rowData.encabezado.equals("SI")) {
        	  viewHolder.barraAzul.setVisibility(View.VISIBLE);
          } else {
        	  viewHolder.barraAzul.setVisibility(View.GONE);
          }
          
          
          return convertView;
       }
}
