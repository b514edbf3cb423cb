/*
 * Lists played matches grouped by tournament, with an advertising banner. onCreate starts a
 * parameterless request for played matches and a second request for advertising id "5".
 * procesarXML parses partido elements into parallel lists and flags the first match of each run of
 * equal tournaments. mostrarTabla then wraps each index in a PartidoRow and shows the rows through
 * PartidosAdapter in its played-match mode. procesarPublicidad splits an "url@image" string to
 * load the banner and make it open the URL.
 */
package mx.com.galtetix.clubleonnooficial.partidos;

import android.app.ListActivity;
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

public class Jugados_AC extends ListActivity { 

	public static final String TAG = "Jugados";
	private Vector<PartidoRow> data;
	private LayoutInflater mInflater;	
	PartidoRow rd;
	String urlPublicidad;

	/**
	 * Parallel lists: index i in each list belongs to the same match, and all of them grow
	 * together in procesarXML.
	 */
	ArrayList<String> torneo = new ArrayList<String>();
	ArrayList<String> jornada = new ArrayList<String>();
	ArrayList<String> equipo1 = new ArrayList<String>();
	ArrayList<String> equipo2 = new ArrayList<String>();
	ArrayList<String> imagen1 = new ArrayList<String>();
	ArrayList<String> imagen2 = new ArrayList<String>();
	ArrayList<String> fecha = new ArrayList<String>();
	ArrayList<String> hora = new ArrayList<String>();
	ArrayList<String> lugar = new ArrayList<String>();
	ArrayList<String> puntos1 = new ArrayList<String>();
	ArrayList<String> puntos2 = new ArrayList<String>();
	ArrayList<String> mostrarEncabezado = new ArrayList<String>();
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jugados_ac);
		
		//no rotar en tablets
		boolean esTablet = Menu_AC.dispositivo.equals("tableta");

       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet==true)
       {
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
       }

		TextView titulo = (TextView) findViewById(R.id.titulo);			
				
		// Fuente para titulos
		Typeface font = Typeface.createFromAsset(getAssets(), "Impact.ttf");
		titulo.setTypeface(font);
		
		// null keys and values: the played-matches request carries no parameters.
		WebRequestAsynkTask taskObject = new WebRequestAsynkTask(this, Menu_AC.JUGADOS, null, null, "partidos");
		taskObject.execute();
		
			// Descargar publicidad
			String keys1[] = {"idPublicidad"};
			String values2[] = {"5"};
			WebRequestAsynkTask taskObject2 = new WebRequestAsynkTask(this, Menu_AC.PUBLICIDAD, keys1, values2, "partidos");
			taskObject2.execute();
		
	}

	// Detectar al realizar cada request
	public void procesarXML(String XMLSring) {
		try {

			Document doc = XMLfunctions.XMLfromString(XMLSring);
			NodeList nodes = doc.getElementsByTagName("partido");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				torneo.add(new String(XMLfunctions.getValue(e, "torneo")));
				jornada.add(new String(XMLfunctions.getValue(e, "jornada")));
				equipo1.add(new String(XMLfunctions.getValue(e, "equipo1")));
				equipo2.add(new String(XMLfunctions.getValue(e, "equipo2")));
				imagen1.add(new String(XMLfunctions.getValue(e, "imagen1")));
				imagen2.add(new String(XMLfunctions.getValue(e, "imagen2")));
				fecha.add(new String(XMLfunctions.getValue(e, "fecha")));
				hora.add(new String(XMLfunctions.getValue(e, "hora")));
				lugar.add(new String(XMLfunctions.getValue(e, "lugar")));
				// The scores come from the golesEquipo1 and golesEquipo2 elements.
				puntos1.add(new String(XMLfunctions.getValue(e, "golesEquipo1")));
				puntos2.add(new String(XMLfunctions.getValue(e, "golesEquipo2")));
			}

			// Encontrar backages (agrupaciones) para mostrar el encabezado, cuando es requerido
			String primerTorneo = "sin torneos";
			// The loop uses jornada's size as the row count, which relies on every list having the
			// same length.
			for (int i = 0; i < this.jornada.size(); i++) {
				String torneoActual = this.torneo.get(i);
				if (!torneoActual.equals(primerTorneo)){
					primerTorneo = torneoActual;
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
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		data = new Vector<PartidoRow>();

		// The lists are appended and never cleared, so a second reply would add its rows after the
		// first.
		for (int i = 0; i < this.jornada.size(); i++) {
			try {
				// The sixth argument, PartidoRow.lugar, receives date, time and place joined by
				// newlines, so the cell's place text shows three lines.
				rd = new PartidoRow(i, this.jornada.get(i), this.equipo1.get(i),
						this.equipo2.get(i), this.fecha.get(i), this.fecha.get(i) + "\n" + this.hora.get(i) + "\n" + this.lugar.get(i),
						this.imagen1.get(i), this.imagen2.get(i), this.torneo.get(i), this.mostrarEncabezado.get(i), this.puntos1.get(i), this.puntos2.get(i));

			} catch (ParseException e) {
				e.printStackTrace();
			}

			data.add(rd);
		}
		
		PartidosAdapter adapter = new PartidosAdapter(this, R.layout.celda_partidos_jugados,
				R.id.title, data);
		adapter.imgid = R.drawable.default_img;
		adapter.Inflater = mInflater;
		adapter.context = this;
		// tipo_celda 2 makes PartidosAdapter inflate the played-match layout and show the scores
		// with a winner mark.
		adapter.tipo_celda = 2;
		adapter.galeria = false;
		
		setListAdapter(adapter);

		// Typing filters the list through the adapter's filter.
		getListView().setTextFilterEnabled(true);
	}
	
	public void procesarPublicidad(String ruta){
		// publicidad			
		String[] separated = ruta.split("@"); // Separa url y foto
		// ruta must contain "@"; otherwise reading separated[1] throws
		// ArrayIndexOutOfBoundsException.
		urlPublicidad = separated[0];
		
		// Descargar publicidad desde el servidor
		AQuery aqu = new AQuery(this);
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
	 * Releases the lists, rows and inflater references when the activity is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		this.urlPublicidad = null;
		this.mInflater = null;
		this.data = null;
		this.rd = null;
		this.torneo = null;
		this.jornada = null;
		this.equipo1 = null;
		this.equipo2 = null;
		this.imagen1 = null;
		this.imagen2 = null;
		this.fecha = null;
		this.hora = null;
		this.lugar = null;
		this.puntos1 = null;
		this.puntos2 = null;
		this.mostrarEncabezado = null;
	}

}
