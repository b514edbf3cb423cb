/*
 * Binds JugadorRow items to celda_plantilla grid cells: position and name in the Impact font, the
 * description rendered as HTML in a WebView, a favourite button and a photo loaded through AQuery.
 * The caller must set context and favoritos before the first bind, and favoritos needs an entry
 * for every position. Each button's tag holds its position so a click can be mapped back to the
 * player, and every item reports disabled, so the cells themselves are not selectable.
 */
package mx.com.galtetix.clubleonnooficial.equipo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import mx.com.galtetix.clubleonnooficial.R;

@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
public class PlantillaAdapter 
extends ArrayAdapter<JugadorRow>{  
       // Not set by the constructor; MiEquipo_AC.mostrarGrid assigns context, Inflater and
       // favoritos after construction.
       public Context context;
       public LayoutInflater Inflater;
       public Integer imgid;
       public boolean galeria; 
       // Shared with MiEquipo_AC by reference and read per position; "si" selects btn_fav2,
       // anything else btn_fav.
       public ArrayList<String> favoritos;
      
       public PlantillaAdapter(Context context, int resourceId,
                 int textViewResourceId, List<JugadorRow> objects) {
             super(context, resourceId, textViewResourceId, objects);
       }
      
       
       
       // Child views of one inflated cell, stored as its tag so recycled cells skip the lookups
       // and the WebView setup.
       private class ViewHolder{
    	   
    	   TextView title = null;
           TextView detail = null;
           ImageView foto = null;
           WebView wv = null;
           Button btn = null;
           
       }
      
            
            
       @SuppressLint("InlinedApi")
	@Override
       public View getView(final int position, 
    		           View convertView, 
                       ViewGroup parent) {
    	  
    	  ViewHolder viewHolder = null;
    	   
          if (convertView == null) {
        	  
        	  Typeface type = Typeface.createFromAsset(context.getAssets(), "Impact.ttf");
        	  LayoutInflater li = (LayoutInflater) getContext().getSystemService(
              Context.LAYOUT_INFLATER_SERVICE);
              convertView = li.inflate(R.layout.celda_plantilla, parent, false);              
              viewHolder = new ViewHolder();
              viewHolder.title = (TextView) convertView.findViewById(R.id.title);
              viewHolder.detail = (TextView) convertView.findViewById(R.id.detail);
              viewHolder.foto = (ImageView) convertView.findViewById(R.id.img);
              
              viewHolder.title.setTypeface(type);          
              viewHolder.btn = (Button) convertView.findViewById(R.id.btn_fav);
              
              viewHolder.detail.setTypeface(type);
              
              viewHolder.wv = (WebView) convertView.findViewById(R.id.webView1);
              // Done once per inflated cell: JavaScript is enabled and the background made
              // transparent so the cell shows through.
              viewHolder.wv.getSettings().setJavaScriptEnabled(true);              
              viewHolder.wv.setBackgroundColor(Color.TRANSPARENT);
              convertView.setTag(viewHolder);
          } else {
              viewHolder = (ViewHolder) convertView.getTag();
          }
         
          JugadorRow rowData = getItem(position);
          viewHolder.title.setText(rowData.posicion);
          viewHolder.detail.setText(rowData.nombre);

          // descripcion goes into the body as raw HTML, not escaped, so any markup in it is
          // rendered; a null value becomes the text "null".
          String data ="<html> \n<head> \n<style type=\"text/css\"> \n body {font-family: \"helvetica\"; font-size:13; color:black; background-color:transparent; background: transparent;}\n</style> \n</head> \n<body>"
    	              + rowData.descripcion           	              
    	              + "</body> \n</html>"; 	             
    	              
          
          String mime = "text/html";
    	  String encoding = "utf-8";
    	   
          viewHolder.wv.loadDataWithBaseURL(null, data, mime, encoding, null);          
          // Software layering is set here and again in onPageFinished, both only on Honeycomb or
          // later, where setLayerType exists.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
        	  viewHolder.wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);          	  
          }
          
          final ViewHolder holder = viewHolder;
          // A new client is attached on every bind and captures this cell's holder, so on a
          // recycled cell the callback restyles the WebView it now shows.
          viewHolder.wv.setWebViewClient(new WebViewClient() {
        	    @Override
        	    public void onPageFinished(WebView view, String url) {
        	    	holder.wv.setBackgroundColor(Color.TRANSPARENT);
        	    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            	  holder.wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        	    	}
        	    }
         });
          
          
          
          
          // MiEquipo_AC.favorito casts this tag to Integer and uses it to index idd, torneo and
          // favorito.
          viewHolder.btn.setTag(position);        
          
            
        	   // favoritos.get throws if the list is shorter than the adapter's item count.
        	   if (favoritos.get(position).equals("si")){
             		viewHolder.btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_fav2));     
             		
        	   } else  {
        		    viewHolder.btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_fav));     
        	   }
        	  
        	
        		          
          
        	//Imagen 
           AQuery aq = new AQuery(convertView);
            
           Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.silueta);
           // If shouldDelay holds, only the placeholder is set and the network load is deferred;
           // otherwise the URL loads with memory and file caching and falls back to the silueta
           // drawable.
           if (aq.shouldDelay(position, convertView, parent, rowData.foto)) {    
        	  aq.id(viewHolder.foto).image(placeholder);            	 
          } else {                	      
       	      aq.id(viewHolder.foto).image(rowData.foto,true,true, 0, R.drawable.silueta); 
             }  
        		  
          return convertView;
       }

       @Override
       public boolean areAllItemsEnabled () {
    	    // With false returned for every item, all cells count as disabled, so the grid neither
    	    // selects nor highlights them.
    	    return false;
       }
 
       @Override
       public boolean isEnabled(int position) {
    	    return false;
       }
       
      }
