/*
 * Shows the subgalleries of one gallery as a grid with an advertising banner above it. onCreate
 * reads the gallery name and id from the intent extras and starts two WebRequestAsynkTask
 * requests: one for the subcategory list and one for advertising id "3". procesarXML turns a reply
 * of subgaleria elements into parallel lists, marks where each block starts, and builds the grid
 * through mostrarTabla. procesarPublicidad takes an "url@image" string for the banner. Tapping a
 * cell opens Muestrario_AC for that subgallery.
 */
package mx.com.galtetix.clubleonnooficial.galerias;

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

public class SubCategorias_AC extends Activity {
	public static final String TAG = "Galerias 1";
	private Vector<GaleriaRow> data;
	GridView gridview;
	String idTitular, imgTitular,idGal;
	private LayoutInflater mInflater;
	GaleriaRow rd;
	TextView titulo2;
	String urlPublicidad;

	/**
	 * Parallel lists: index i in ids, nombre, portada, bloque, publica and mostrarEncabezado
	 * describes the same subgallery, so they must grow together.
	 */
	ArrayList<String> ids = new ArrayList<String>();
	ArrayList<String> nombre = new ArrayList<String>();
	ArrayList<String> fotos = new ArrayList<String>();
	ArrayList<String> portada = new ArrayList<String>();
	ArrayList<String> bloque = new ArrayList<String>();
	ArrayList<String> publica = new ArrayList<String>();
	ArrayList<String> mostrarEncabezado = new ArrayList<String>();
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_categorias_ac);
		
		//no rotar en tablets
		boolean esTablet = Menu_AC.dispositivo.equals("tableta");

       // SCREEN_ORIENTATION_SENSOR_PORTRAIT exists from Gingerbread on, hence the level check
       // before locking tablets to portrait.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet==true)
       {
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
       }
	
		TextView titulo = (TextView) findViewById(R.id.titulo);			
		titulo2 = (TextView) findViewById(R.id.subtitulo);
		
		// Fuente para titulos
		Typeface font = Typeface.createFromAsset(getAssets(), "Impact.ttf");
		titulo.setTypeface(font);
		
		// Obtener nombre de la subcategoria
				Bundle b = this.getIntent().getExtras();
				// getExtras() must not be null: the caller has to supply "nombre" and "ids", or
				// this line throws.
				String name = b.getString("nombre");
				idGal = b.getString("ids");
				// Poner nombre de la subcategoria el titulo 2
				titulo2.setText(name);
				String keys[] = {"idGaleria"};
				String values[] = {idGal};
				// Asks for the subcategories of gallery idGal, sent under the key idGaleria.
				WebRequestAsynkTask taskObject = new WebRequestAsynkTask(this, Menu_AC.SUBCATEGORIAS, keys, values, "galerias");
				taskObject.execute();
			// Descargar publicidad
				String keys1[] = {"idPublicidad"};
				String values2[] = {"3"};
				WebRequestAsynkTask taskObject2 = new WebRequestAsynkTask(this, Menu_AC.PUBLICIDAD, keys1, values2, "galerias");
				taskObject2.execute();
	}

	// Detectar al realizar cada request
	public void procesarXML(String XMLSring) {
		try {

			Document doc = XMLfunctions.XMLfromString(XMLSring);
			NodeList nodes = doc.getElementsByTagName("subgaleria");

			// Rows are appended and the lists are never cleared, so each call adds its entries
			// after any earlier ones.
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				ids.add(new String((XMLfunctions.getValue(e, "id"))));
				nombre.add(new String(XMLfunctions.getValue(e, "nombre")));
				portada.add(new String(XMLfunctions.getValue(e, "portada")));
				bloque.add(new String(XMLfunctions.getValue(e, "bloque")));
				publica.add(new String(XMLfunctions.getValue(e, "publica")));
			}
			
			// Encontrar backages (agrupaciones) para mostrar el encabezado, cuando es requerido
			String primerPosicion = "sin";
			for (int i = 0; i < this.ids.size(); i++) {
				String pActual = this.bloque.get(i);
				if (!pActual.equals(primerPosicion)){
					primerPosicion = pActual;
					this.mostrarEncabezado.add("SI");
				}
				else{
					this.mostrarEncabezado.add("NO");			
				}
			}
			mostrarTabla();

		} catch (Exception e) {
			Toast toast = Toast.makeText(this, "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void mostrarTabla() {
		
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		data = new Vector<GaleriaRow>();

		for (int i = 0; i < this.ids.size(); i++) {
			try {
				rd = new GaleriaRow(i, this.ids.get(i), this.nombre.get(i),
						this.portada.get(i), this.bloque.get(i), this.publica.get(i), null, null, this.mostrarEncabezado.get(i),this.bloque.get(i));

			} catch (ParseException e) {
				e.printStackTrace();
			}

			data.add(rd);
		}

		// GaleriaAdapter is configured through public fields after construction, using the
		// subcategory cell layout and a default image.
		GaleriaAdapter adapter = new GaleriaAdapter(this, R.layout.celda_subcategoria,
				R.id.title, data);
		adapter.imgid = R.drawable.default_img;
		adapter.Inflater = this.mInflater;
		adapter.context = this;
		adapter.tipo_celda = "celda_subcategoria";

		gridview = (GridView) findViewById(R.id.gridView);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The click position indexes the parallel lists directly. The parent gallery id is
				// passed as "ids" and the clicked subgallery's id as "esSubcategoria".
				Intent miActividad = new Intent(SubCategorias_AC.this,
						Muestrario_AC.class);
				Bundle b = new Bundle();

				b.putString("nombre",
						SubCategorias_AC.this.nombre.get(position));
				b.putString("ids", SubCategorias_AC.this.idGal);
				b.putString("publica", SubCategorias_AC.this.publica.get(position));
				b.putString("esSubcategoria", SubCategorias_AC.this.ids.get(position));
				miActividad.putExtras(b);
				startActivityForResult(miActividad, 0);
			}
		});

	}
	
	/**
	 * ruta must contain "@"; without it, separated[1] throws ArrayIndexOutOfBoundsException.
	 */
	public void procesarPublicidad(String ruta){
		// publicidad			
		String[] separated = ruta.split("@"); // Separa url y foto
		urlPublicidad = separated[0];
		
		// Descargar publicidad desde el servidor
		AQuery aqu = new AQuery(this);
		// AQuery downloads the image part, with surrounding whitespace trimmed, into the
		// publicidad view.
		aqu.id(R.id.publicidad).image(separated[1].trim());
		
		ImageView publicidad = (ImageView) findViewById(R.id.publicidad);
		publicidad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// urlPublicidad is null before procesarPublicidad runs and after onDestroy, so a
				// tap then does nothing.
				if(urlPublicidad != null){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPublicidad));
	  			  	startActivity(browserIntent);
				}
				
			}
		});
	}
	
	/**
	 * Drops references to the lists and views so that they are not kept alive through this
	 * activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		this.urlPublicidad = null;
		this.mInflater = null;
		this.data = null;
		this.rd = null;
		this.idTitular = null;
		this.imgTitular = null;
		this.ids = null;
		this.nombre = null;
		this.fotos = null;
		this.portada = null;
		this.bloque = null;
		this.publica = null;
		this.mostrarEncabezado = null;
	}

}
