/*
 * Shows the team roster in a grid and lets the user toggle players as favourites. onCreate starts
 * two WebRequestAsynkTask requests, one for the roster and one for the top advert, and procesarXML
 * and procesarPublicidad take the XML and the advert string. Players live in eight parallel lists
 * sharing one index, so element i of each list describes the same player; mostrarGrid turns them
 * into JugadorRow items for PlantillaAdapter. The favorito list is handed to the adapter by
 * reference, so a toggle in favorito(View) followed by invalidateViews changes the button drawn in
 * that cell.
 */
package mx.com.galtetix.clubleonnooficial.equipo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Vector;

import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.XMLfunctions;
import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MiEquipo_AC extends Activity  {
           	
	GridView gridview;
	public static final String TAG = "Mi Equipo";
	private LayoutInflater mInflater;
	String urlPublicidad;
	   
	/**
	 * Filled in step by procesarXML; every index must be valid in all eight lists, since
	 * mostrarGrid and favorito read them together.
	 */
	ArrayList<String> idd = new ArrayList<String>();  
    ArrayList<String> posicion = new ArrayList<String>();  
    ArrayList<String> foto = new ArrayList<String>();
    ArrayList<String> numero = new ArrayList<String>();
    ArrayList<String> nombre = new ArrayList<String>();  
    ArrayList<String> descripcion = new ArrayList<String>();
    ArrayList<String> torneo = new ArrayList<String>();
    ArrayList<String> favorito = new ArrayList<String>();

    JugadorRow rd;
    
       
    private Vector<JugadorRow> data;
    PlantillaAdapter adapter;
    
        
  
    
     @Override  
    protected void onCreate(Bundle savedInstanceState) {  
           super.onCreate(savedInstanceState);
           
           
           setContentView(R.layout.mi_equipo_ac);
           
           //Forzar vertical en tableta hasta arreglar vistas
           boolean tablet = Menu_AC.dispositivo.equals("tableta");
           // The non-short-circuit & evaluates both sides, so Menu_AC.dispositivo must be non-null
           // on every device, not only on Gingerbread or later.
           if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) & tablet){
           	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
           }
           
           TextView titulo = (TextView)findViewById(R.id.titulo);  
           Typeface font = Typeface.createFromAsset(getAssets(),"Impact.ttf");
           titulo.setTypeface(font);
           
                     
           //Solicitar info de Web
           WebRequestAsynkTask myWebRequest = new WebRequestAsynkTask(this,Menu_AC.PLANTILLA,null,null,"equipo");          
           myWebRequest.execute();
       	   
       	   //Solicitar publicidad Superior
           String[] key = { "idPublicidad" };
           String[] value = { "6" };
           WebRequestAsynkTask myWebRequest2 = new WebRequestAsynkTask(this,Menu_AC.PUBLICIDAD,key,value,"equipo");          
           myWebRequest2.execute();                       
           
   }
        
   
    //Procesar jugadores
    public void procesarXML(String XMLSring) {
    	   
    	   // Any exception, from parsing through mostrarGrid, lands in the catch and shows a long
    	   // toast; players appended before the failure stay in the lists.
    	   try {
    		   
    	    	Document doc = XMLfunctions.XMLfromString(XMLSring);  
    	    	NodeList nodes = doc.getElementsByTagName("jugador");
    	    	
    	    	//Procesar todos los jugadores
    	    	for (int i = 0; i < nodes.getLength(); i++) {    
    	    	    // The lists are appended to and never cleared here, so another call adds its
    	    	    // players after those already held.
    	    	    Element e = (Element) nodes.item(i);    	    	    
    	    	    
    	            idd.add(new String(XMLfunctions.getValue(e,"id")));  
    	            posicion.add(new String(XMLfunctions.getValue(e,"posicion")));
    	            foto.add(new String(XMLfunctions.getValue(e,"foto")));
    	            numero.add(new String(XMLfunctions.getValue(e,"numero")));
    	            nombre.add(new String(XMLfunctions.getValue(e,"nombre")));
    	            descripcion.add(new String(XMLfunctions.getValue(e,"descripcion")));
    	            torneo.add(new String(XMLfunctions.getValue(e,"torneo")));
    	            favorito.add(new String(XMLfunctions.getValue(e,"favorito")));
    	        }    	
    	    	        	
    	    	//MOSTRAR JUGADORES
                mostrarGrid();
    	    	
    	    	
    	    }	
    	    catch (Exception e) {

    	    	CharSequence text = "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo";

    	    	int duration = Toast.LENGTH_LONG;
    	    	//Mostrar toast para notificacion
    	    	Toast toast = Toast.makeText(this, text, duration);
    	    	toast.show();       		
    	    }
    	   
      }
      
      
      
      
      
    public void mostrarGrid() {
    	
    	mInflater = ( LayoutInflater )getSystemService( Context.LAYOUT_INFLATER_SERVICE );
      	
  		// A new Vector is built on each call, with the row id equal to the list index; encabezado,
  		// mejor and peor are passed as null.
  		data = new Vector<JugadorRow>();    	
    	
    	//Agregar resultados al vector
    	
	    	for(int i=0; i <idd.size(); i++) {  
	    	  try {    	    		
				rd = new JugadorRow(i, idd.get(i), posicion.get(i),foto.get(i),numero.get(i),nombre.get(i),descripcion.get(i),torneo.get(i),favorito.get(i),null,null,null);
			} catch (ParseException e) {
				e.printStackTrace();
			}  
	    	 data.add(rd);   
	      }
	    
	    // The adapter's public fields are set before setAdapter because its getView reads context
	    // and favoritos on the first bind.
	    adapter = new PlantillaAdapter(this,R.layout.celda_plantilla,R.id.title, data);
	    adapter.Inflater = mInflater;
	    adapter.context = this;
	    // The same list object, not a copy, so later edits to favorito are seen by the adapter.
	    adapter.favoritos = favorito;
	    
	    gridview = (GridView) findViewById(R.id.gridview);
	    
	    gridview.setAdapter(adapter);

	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	            Toast.makeText(MiEquipo_AC.this, "" + position, Toast.LENGTH_SHORT).show();
	        }
	    });
	    	    
	  }
    
    
    
    
    //Favoritos
    
    public void favorito(View v) {  	 
   	
   	//Invocado por el botón de favorito de cada celda
   	
   	int i = (Integer) v.getTag();
   	//Enviar servicio 
   	
   	String idJugador = idd.get(i);
   	// The index is the button's tag, set to the cell position by PlantillaAdapter; it selects the
   	// same player in idd and torneo.
   	String idTorneo = torneo.get(i);
   	   	
       String[] key = { "idJugador", "idTorneo" };
       String[] value = { idJugador,idTorneo };
       // The request runs asynchronously and the local toggle below does not wait for its outcome,
       // so the cell changes at once.
       WebRequestAsynkTask myWebRequest2 = new WebRequestAsynkTask(this,Menu_AC.FAVORITO,key,value,"equipo");          
       myWebRequest2.execute();                       
   	
   	//ACTUALIZAR ARRAY LIST   	
   	if(favorito.get(i).equals("si")) {
   		favorito.set(i, "no");
   	} else {
   		// Any value other than "si", including "no" or an empty string, becomes "si".
   		favorito.set(i, "si");
   	}
   	//Update ArrayList
   	adapter.favoritos = favorito;
   	         	
   	// Redraws the visible cells so getView reapplies the btn_fav or btn_fav2 background from the
   	// updated list.
   	gridview.invalidateViews();
   	
   	
}
                
   
   
   //Procesar Publicadad
   public void procesarPublicidad(String ruta) {
   	
   	   	   
   	   //separar por @
       String[] separated = ruta.split("@"); 
       
       // ruta is split on @: part 0 is the address opened on tap and part 1 the image address,
       // trimmed; for "A@ B" the advert shows image B and opens A, while a string with no @ throws
       // ArrayIndexOutOfBoundsException at separated[1].
       urlPublicidad = separated[0];
       
       
 	   AQuery aqu = new AQuery(this);
       aqu.id(R.id.publicidad).image(separated[1].trim());
       
       
       ImageView publicidad = (ImageView) findViewById(R.id.publicidad);
       publicidad.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           	// urlPublicidad is read when the tap happens, so a later procesarPublicidad call
           	// changes where this same listener goes.
           	if (urlPublicidad != null) {
           		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPublicidad)); 
           		startActivity(browserIntent);
           	}     
           }
       });
   }
   
   
  
     
           
   @Override
   protected void onDestroy() {
       super.onDestroy();
       // Drops every held reference so the destroyed activity keeps no lists, views or adapter.
       urlPublicidad = null;
       mInflater = null;
       data = null;
       adapter = null;
       
       gridview = null;
       rd = null;
       	   
       idd = null;
       posicion = null;
       foto = null;
       numero = null;
       nombre = null;
       descripcion = null;
       torneo = null;
       favorito = null;

   }


}
