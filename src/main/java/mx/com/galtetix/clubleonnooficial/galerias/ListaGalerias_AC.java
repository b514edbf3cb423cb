/*
 * Shows the list of galleries in a grid. onCreate requests the gallery XML and an ad from the web
 * service. procesarXML parses each galeria element into five parallel lists, and mostrarTabla
 * turns them into GaleriaRow items for a GaleriaAdapter. Because list index equals grid position,
 * a tap reads the same index to open SubCategorias_AC or Muestrario_AC with that gallery's name,
 * id and publica flag. procesarPublicidad shows the ad image and opens its link when tapped.
 */
package mx.com.galtetix.clubleonnooficial.galerias;

import android.app.Activity;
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
import com.androidquery.util.AQUtility;

import java.util.ArrayList;
import java.util.Vector;

import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.XMLfunctions;
import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ListaGalerias_AC extends Activity {

	public static final String TAG = "Galerias 1";
	GaleriaRow rd;
	private LayoutInflater mInflater;
	private Vector<GaleriaRow> data;
	String idTitular;
	String imgTitular;
	String urlPublicidad;
	TextView titulo2;
	/**
	 * These lists are filled together in procesarXML, so index i in each refers to the same
	 * gallery and to grid position i.
	 */
	ArrayList<String> ids = new ArrayList<String>();
	ArrayList<String> nombre = new ArrayList<String>();
	ArrayList<String> fotos = new ArrayList<String>();
	ArrayList<String> portada = new ArrayList<String>();
	ArrayList<String> subcategorias = new ArrayList<String>();
	ArrayList<String> publica = new ArrayList<String>();
	GridView gridview;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_galerias);
        
        boolean esTablet = Menu_AC.dispositivo.equals("tableta");
		// The sensor-portrait lock applies only when dispositivo is "tableta" and the API level is 9
		// or higher, where that orientation constant exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet)
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

	    TextView titulo = (TextView) findViewById(R.id.titulo);
	    titulo2 = (TextView) findViewById(R.id.subtitulo);
        Typeface font = Typeface.createFromAsset(getAssets(),"Impact.ttf");
        titulo.setTypeface(font);
        
        // The gallery request and the ad request below are started independently, so either result
        // may arrive first.
        WebRequestAsynkTask mitarea = new WebRequestAsynkTask(ListaGalerias_AC.this, Menu_AC.LISTAGALERIAS, null, null, "galerias");
    	mitarea.execute();
    	
    	//programo la llamada al ws para leer la publicidad
    	String []nombreVariables = {"idPublicidad"};
    	String []valorVariables = {"3"};
    	WebRequestAsynkTask mitareaPublicidad = new WebRequestAsynkTask(ListaGalerias_AC.this, Menu_AC.PUBLICIDAD, nombreVariables, valorVariables, "galerias");
    	mitareaPublicidad.execute();
        
	};
	
	
	/**
	 * Any failure while parsing or reading an element falls into the catch, which shows a
	 * connection-error toast instead of the grid.
	 */
	public void procesarXML(String XMLSring)
    {
		try{
			
			Document doc = XMLfunctions.XMLfromString(XMLSring);
        	NodeList nodes = doc.getElementsByTagName("galeria");
        	// Each galeria element appends one value to each list in the same order, keeping the
        	// lists aligned.
        	for (int i = 0; i < nodes.getLength() ; i++)
            {
	        	Element e = (Element)nodes.item(i);
	        	 
	        	
	        	ids.add(new String(XMLfunctions.getValue(e, "id")));
	        	nombre.add(new String(XMLfunctions.getValue(e, "nombre")));
	        	portada.add(new String(XMLfunctions.getValue(e, "portada")));
	        	subcategorias.add(new String(XMLfunctions.getValue(e, "subcategorias")));
	        	publica.add(new String(XMLfunctions.getValue(e, "publica")));
	        	
            }
			
			// Runs only if every element parsed, so the grid is never built from a partial list.
			mostrarTabla();
		}
		catch(Exception e){
			Toast toast= Toast.makeText(ListaGalerias_AC.this, "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo", Toast.LENGTH_LONG);  
	    	toast.show();
		}
	
    }
	
	
	public void mostrarTabla(){
		
		// The count shown is the number of parsed galleries; for example, three galeria elements
		// give "3 galerías".
		titulo2.setText(ids.size() + " galerías");
		mInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
	    data = new Vector<GaleriaRow>();
	    for (int i=0; i<ids.size(); i++) 
		{
	    	
		    	try {
		    		rd = new GaleriaRow(i, ids.get(i), nombre.get(i), portada.get(i), subcategorias.get(i), publica.get(i), null, null, null, null);
				} 
		    	catch (ParseException e) {
					e.printStackTrace();
				}
		    	data.add(rd);
		    	
		}
	    
	    // The layout and R.id.title go to ArrayAdapter, but the cell actually drawn is chosen by
	    // tipo_celda in getView.
	    GaleriaAdapter adapter = new GaleriaAdapter(this, 
	            R.layout.celda_galerias,
	            R.id.title, data);
		// context and tipo_celda must be set before setAdapter, because the grid calls getView as
		// soon as it has an adapter.
		adapter.imgid = R.drawable.default_img;
		adapter.Inflater = mInflater;
		adapter.context = this;
		adapter.tipo_celda = "celda_galerias";
		
		gridview = (GridView) findViewById(R.id.gridView);
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	
	        	Intent miActividad;
	        	// Only the exact string "True" opens the subcategory screen; any other value opens
	        	// the photo grid directly.
	        	if(subcategorias.get(position).equals("True"))
	        		miActividad = new Intent(ListaGalerias_AC.this,SubCategorias_AC.class);
	        	else
	        		miActividad = new Intent(ListaGalerias_AC.this,Muestrario_AC.class);
	        	
				Bundle bundle = new Bundle();
				bundle.putString("nombre", nombre.get(position));
				bundle.putString("ids", ids.get(position));
				bundle.putString("publica", publica.get(position));
				// "NO" tells Muestrario_AC to query photos by gallery id rather than by subgroup
				// id.
				bundle.putString("esSubcategoria", "NO");
				miActividad.putExtras(bundle);
				ListaGalerias_AC.this.startActivityForResult(miActividad, 0);
	        }
	    });
	}
	
	
	/**
	 * ruta must contain an "@". The part before it is the click link, and the part after, trimmed,
	 * is the image URL; "L@ I " gives link "L" and image "I".
	 */
	public void procesarPublicidad(String ruta){
    	String []url_publicidad = ruta.split("@");
    	urlPublicidad = url_publicidad[0];
		AQuery aqu;
		aqu = new AQuery(this);
		aqu.id(R.id.publicidad).image(url_publicidad[1].trim());	
		
		ImageView publicidad = (ImageView) findViewById(R.id.publicidad);
		publicidad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(urlPublicidad != null){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPublicidad));
					startActivity(browserIntent);
				}
			}
		});
    }
	
	/**
	 * Drops references to the parsed data and asks AQuery to clean its file cache in the
	 * background.
	 */
	protected void onDestroy(){
		super.onDestroy();
		
		urlPublicidad = null;
		mInflater = null;
		data = null;
		rd = null;
		idTitular = null;
		imgTitular = null;
		ids = null;
		nombre = null;
		fotos = null;
		portada = null;
		subcategorias = null;
		publica = null;
		
		AQUtility.cleanCacheAsync(this);
		
	}


}
