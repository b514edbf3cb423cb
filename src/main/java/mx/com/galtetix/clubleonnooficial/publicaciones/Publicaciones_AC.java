/*
 * Shows a list of articles with one featured headline and an ad banner. onCreate starts two
 * background requests, one for the articles XML and one for the ad. Nothing in this class calls
 * procesarXML or procesarPublicidad; they take the downloaded text. procesarXML splits each
 * "articulo" element into six parallel lists. mostrarTabla then moves entry 0 into the headline
 * views and fills the list from the rest. A tap on a row or on the headline goes through
 * pasarVistaLectura, which opens VistaLectura_AC with the article id and image.
 */
package mx.com.galtetix.clubleonnooficial.publicaciones;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.util.ArrayList;
import java.util.Vector;

import mx.com.galtetix.Helpers.CustomAdapter;
import mx.com.galtetix.Helpers.RowData;
import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.XMLfunctions;
import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Publicaciones_AC extends ListActivity {
	public static final String TAG = "Publicaciones";
	/**
	 * These six lists run in parallel: index i in each describes the same article, so every add
	 * and remove must touch all six to keep them aligned.
	 */
	ArrayList <String> ids = new ArrayList<String>();
	ArrayList <String> imagen = new ArrayList<String>();
	ArrayList <String> titulo = new ArrayList<String>();
	ArrayList <String> descripcion = new ArrayList<String>();
	ArrayList <String> autor = new ArrayList<String>();
	ArrayList <String> avatar = new ArrayList<String>();
	/**
	 * A single field is reused for every row built in mostrarTabla.
	 */
	RowData rd;
	/**
	 * The headline's id and image are kept here because mostrarTabla removes them from the lists,
	 * and titularElegido still needs them afterwards.
	 */
	String idTitular;
	String imgTitular;
	String urlPublicidad;
	private LayoutInflater mInflater;
    private Vector<RowData> data;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publicaciones_ac);
        
        //Fijar orientacion vertical en tableta
      	boolean dispositivoTablet = Menu_AC.dispositivo.equals("tableta");
   		// The orientation is locked only when the device is marked as a tablet and the API level
   		// is at least Gingerbread.
   		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)&(dispositivoTablet)) 	{setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);}

   		
   		//Textos en tipo de letra IMPACT
		TextView tittle = (TextView)findViewById(R.id.titulo);
		TextView tittle2 = (TextView)findViewById(R.id.titulo2);
		TextView tittle3= (TextView)findViewById(R.id.titulo3);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Impact.ttf");
		tittle.setTypeface(myTypeface);
		tittle2.setTypeface(myTypeface);
		tittle3.setTypeface(myTypeface);
   		//llamamos a la pagina que descargara el archivo XML
        WebRequestAsynkTask mitarea = new WebRequestAsynkTask(this,Menu_AC.PUBLICACIONES,null,null,"publicaciones");
        mitarea.execute();
        //Solicitar imagen de publicidad 
        String[] keys = {"idPublicidad"};
        String[] values = {"4"};
        // keys and values are paired by index, so this request sends idPublicidad = "4".
        WebRequestAsynkTask mitareaPublicidad = new WebRequestAsynkTask(this,Menu_AC.PUBLICIDAD,keys,values,"publicaciones");
        mitareaPublicidad.execute();

    }
	
	public void procesarXML(String XMLSring){
		//Procesa XML para mostrar en lista
		try { //Tratar de hacer esto:
			// Any exception in parsing or display lands in the catch below. For example, if there
			// are no "articulo" nodes, mostrarTabla's get(0) throws and the user sees the toast.
			NodeList nodes = XMLfunctions.XMLfromString(XMLSring).getElementsByTagName("articulo");			
			for (int i = 0; i < nodes.getLength(); i++) {   
				 Element e = (Element) nodes.item(i);
				 ids.add(new String(XMLfunctions.getValue(e, "id")));
				 imagen.add(new String(XMLfunctions.getValue(e, "imagen")));
				 titulo.add(new String(XMLfunctions.getValue(e, "titulo")));
				 descripcion.add(new String(XMLfunctions.getValue(e, "descripcion")));
				 autor.add(new String(XMLfunctions.getValue(e, "autor")));
				 avatar.add(new String(XMLfunctions.getValue(e, "avatar")));

			}
			// This is called only after all six lists are filled, since mostrarTabla reads and
			// trims them.
			mostrarTabla();
			//Si surge un error:
			} catch (Exception e){				
				//Toast notificación del error...
				CharSequence text = "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(this, text, duration);
				
				toast.show();				
			}
	}

	public void mostrarTabla(){
		//Toma los datos del XML y los hace aparecer en la lista
		//------------------------------TITULAR
		Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_banner);
		AQuery aqueryDetalles = new AQuery(this);
		// The AQuery flags turn off memory and file caching for the headline image. The
		// placeholder bitmap shows until it loads, then the image fades in.
		aqueryDetalles.id(R.id.titular).image(imagen.get(0),false,false,0,0,placeholder,AQuery.FADE_IN);
		idTitular = ids.get(0).toString();
		imgTitular = imagen.get(0).toString();
		TextView subtitulo = (TextView)findViewById(R.id.subtitulo);
		subtitulo.setText(titulo.get(0));
		// Dropping index 0 from every list keeps list row i matched to ids.get(i). With 5
		// articles, article 0 becomes the headline, 4 rows are shown, and row 0 is article 1.
		ids.remove(0); imagen.remove(0); titulo.remove(0); descripcion.remove(0); autor.remove(0); avatar.remove(0);
		//------------------------------LISTA
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<RowData>();
		for (int i = 0; i < ids.size(); i++) {
			try {
				rd = new RowData(i, titulo.get(i), "Por:" + autor.get(i), null, null);
			}catch (ParseException p){p.printStackTrace();}
			data.add(rd);
		}
		CustomAdapter adapter = new CustomAdapter(this, R.layout.celda,R.id.title, data);
		adapter.imgid = R.drawable.default_img;
		adapter.Inflater = mInflater;
		adapter.context = this;
		// The adapter gets this same imagen list, so row images follow the trimmed indices.
		adapter.imagen_celda = imagen;
		adapter.galeria = false;
		setListAdapter(adapter);
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
	}//mostrarTabla
	
	 @Override
	    public void onListItemClick(ListView parent, View v, int position, long id){		 
		 //pasar el id del articulo seleccionado y a vista de lectura
		 String id2 = ids.get(position).toString();
		 String imagen2 = imagen.get(position).toString();
		 pasarVistaLectura(id2, imagen2);
	 }
	 
	 /**
	  * The View parameter lets this method serve as a layout onClick handler.
	  */
	 public void titularElegido(View v){
		 pasarVistaLectura(idTitular, imgTitular);
	 }
	 
	 public void pasarVistaLectura(String id, String img){
   		Intent miActividad = new Intent(this, VistaLectura_AC.class);
   	    Bundle bundle = new Bundle();
   	    bundle.putString("idArticulo",id);
   	    bundle.putString("imgArticulo",img);
   	    miActividad.putExtras(bundle);
	    // Request code 0 is passed, but this class does not read any result.
	    startActivityForResult(miActividad,0);  
	 }
	 
	 public void procesarPublicidad(String ruta){
		 //Divide la cadena recibida del XML en obtener URL de imagen y URL del sitio web
		 String[] separated = ruta.split("@");
		 //El primero corresponde a la url
		 urlPublicidad = separated[0];
		 //El segundo corresponde a la imagen
		 AQuery aqu = new AQuery(this);
	
		 aqu.id(R.id.publicidad).image(separated[1].trim());
		 
		 ImageView publicidad = (ImageView)findViewById(R.id.publicidad);
		 publicidad.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 // The null check matters once onDestroy has cleared urlPublicidad.
		    	 if (urlPublicidad != null){
		    		 // abre el sitio web 
		    		 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPublicidad));
		    		 startActivity(browserIntent);
		    	} 
		     }
		 });
	 }
	 
		//Acciones al cerrar la actividad
		@Override
		protected void onDestroy(){
	        super.onDestroy();
	        urlPublicidad = null;
	        mInflater = null; data = null; rd = null; idTitular = null; imgTitular = null;
			ids = null; imagen = null; titulo = null; descripcion = null; autor = null; avatar = null; 
			// After the fields are cleared, AQuery's cache is cleaned in the background.
			AQUtility.cleanCacheAsync(this);
		}
}
