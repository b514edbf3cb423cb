/*
 * Shows the players marked as favorite, grouped visually by position. Every onResume starts a new
 * squad request. procesarXML takes the squad XML, keeps only favorites in six parallel lists that
 * share one index, and marks where a header goes. mostrarTabla then turns those lists into
 * JugadorRow items for JugadoresAdaptador.
 */
package mx.com.galtetix.clubleonnooficial.equipo;

import android.app.ListActivity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Vector;

import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.XMLfunctions;
import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Mi alineación: los jugadores marcados como favoritos, con un encabezado en cada cambio de
 * posición. Se pide de nuevo cada vez que se muestra la pestaña.
 */
public class Alineacion_AC extends ListActivity {
	public static final String TAG = "Mi alineacion";
	private LayoutInflater mInflater;
	private Vector<JugadorRow> data;
	JugadorRow rd;

	/**
	 * Parallel lists: index i in each one describes the same favorite player, in XML order.
	 */
	ArrayList<String> idd = new ArrayList<String>();
	ArrayList<String> posicion = new ArrayList<String>();
	ArrayList<String> foto = new ArrayList<String>();
	ArrayList<String> numero = new ArrayList<String>();
	ArrayList<String> nombre = new ArrayList<String>();
	ArrayList<String> mostrarEncabezado = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alineacion_ac);

		//no rotar en tablets
		boolean tablet = Menu_AC.dispositivo.equals("tableta");
		// The tablet check reads the static Menu_AC.dispositivo; portrait sensor orientation is
		// locked only on GINGERBREAD or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & tablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		TextView titulo = (TextView) findViewById(R.id.titulo);
		Typeface font = Typeface.createFromAsset(getAssets(), "Impact.ttf");
		titulo.setTypeface(font);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//Solicitar jugadores cada vez que se muestra la pestaña
		WebRequestAsynkTask myWebRequest = new WebRequestAsynkTask(this, Menu_AC.PLANTILLA, null, null, "equipo");
		myWebRequest.execute();
	}

	//Procesar jugadores: solo los favoritos
	public void procesarXML(String XMLSring) {
		try {
			Document doc = XMLfunctions.XMLfromString(XMLSring);
			NodeList nodes = doc.getElementsByTagName("jugador");

			// Cleared first because each onResume reprocesses the whole squad; without this the
			// rows would pile up across visits.
			idd.clear(); posicion.clear(); foto.clear(); numero.clear(); nombre.clear(); mostrarEncabezado.clear();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				// Only an exact, case-sensitive "si" in favorito keeps a player; a missing
				// favorito element yields "" and the player is skipped.
				if (XMLfunctions.getValue(e, "favorito").equals("si")) {
					idd.add(new String(XMLfunctions.getValue(e, "id")));
					posicion.add(new String(XMLfunctions.getValue(e, "posicion")));
					foto.add(new String(XMLfunctions.getValue(e, "foto")));
					numero.add(new String(XMLfunctions.getValue(e, "numero")));
					nombre.add(new String(XMLfunctions.getValue(e, "nombre")));
				}
			}

			// Encabezado en cada cambio de posición
			String primerPosicion = "sin posicion";
			for (int i = 0; i < idd.size(); i++) {
				String posicionActual = posicion.get(i);
				if (!posicionActual.equals(primerPosicion)) {
					primerPosicion = posicionActual;
					mostrarEncabezado.add("SI");
				} else {
					mostrarEncabezado.add("NO");
				}
			}
			mostrarTabla();

		} catch (Exception e) {
			Toast toast = Toast.makeText(this, "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void mostrarTabla() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<JugadorRow>();

		for (int i = 0; i < idd.size(); i++) {
			// Each row is built from the lists at the same index, with its header flag taken from
			// mostrarEncabezado.
			rd = new JugadorRow(i, idd.get(i), posicion.get(i), foto.get(i), numero.get(i), nombre.get(i), "", "", "si", mostrarEncabezado.get(i), null, null);
			data.add(rd);
		}

		JugadoresAdaptador adapter = new JugadoresAdaptador(this, R.layout.celda_jugadores, R.id.title, data);
		// The adapter's Inflater and context are set before setListAdapter, so both exist when the
		// rows are first drawn.
		adapter.Inflater = mInflater;
		adapter.context = this;
		setListAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInflater = null;
		data = null;
		rd = null;
		idd = null;
		posicion = null;
		foto = null;
		numero = null;
		nombre = null;
		mostrarEncabezado = null;
	}
}
