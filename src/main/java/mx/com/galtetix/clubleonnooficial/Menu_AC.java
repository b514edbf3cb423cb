/*
 * Runs the home screen: it sets the shared device fields, requests the match summary and ad
 * banners, shows the results and routes taps to the other sections. onCreate stores version,
 * dispositivo and UIID in statics that WebServices and other activities read, so it must run
 * before them. onResume starts an INICIO request, answered in procesarXML, which fills the match
 * fields and calls mostrarDatos. It also starts a PUBLICIDAD request, answered in
 * procesarPublicidad. When the XML says mostrarPublicidad is 1, a SPLASH request follows, and
 * mostrarSplash shows a full-screen ad until CerrarSplash hides it.
 */
package mx.com.galtetix.clubleonnooficial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.util.Random;

import mx.com.galtetix.Helpers.Helpers;
import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.XMLfunctions;
import mx.com.galtetix.clubleonnooficial.equipo.EquipoTabBar_TB;
import mx.com.galtetix.clubleonnooficial.galerias.ListaGalerias_AC;
import mx.com.galtetix.clubleonnooficial.partidos.PartidosTabBar_TB;
import mx.com.galtetix.clubleonnooficial.publicaciones.CalificaJugador_AC;
import mx.com.galtetix.clubleonnooficial.publicaciones.Publicaciones_AC;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint("InlinedApi")
public class Menu_AC extends Activity {
	public static final String TAG = "Menu";
	/**
	 * Request codes for WebRequestAsynkTask, which maps each one to a PHP file and a callback
	 * name. ESTADISTICAS has no case there.
	 */
	public static final int PUBLICIDAD = 0;
	public static final int INICIO = 1;
	public static final int PUBLICACIONES = 2;
	public static final int ARTICULO = 3;
	public static final int ESTADISTICAS = 4;
	public static final int PORJUGAR = 5;
	public static final int JUGADOS = 6;
	public static final int PLANTILLA = 7;
	public static final int FAVORITO = 8;
	public static final int LISTAGALERIAS = 9;
	public static final int MUESTRARIO = 10;
	public static final int SUBCATEGORIAS = 11;
	public static final int SUBGRUPO = 12;
	public static final int SPLASH = 13;
	public static final int JUGADORES = 14;
	public static final int CALIFICAR = 15;
	/**
	 * Shared by every request: WebServices posts these as version, dispositivo and idUsuario, and
	 * other activities read dispositivo to lock tablets to portrait.
	 */
	public static String version = "";
	public static String dispositivo = "";
	public static String UIID = "";
	ImageView header;
	LinearLayout splash;
	
	String banner,
	nombreEquipo1,
	equipo1,
	goles1,
	nombreEquipo2,
	equipo2,
	goles2,
	idPartido,
	nombreProximo1,
	nombreProximo2,
	proximo1,
	proximo2,
	mostrarPublicidad;
	
	String urlPublicidad;

	/**
	 * Starting every field as an empty string lets CalificarJugadores compare idPartido before any
	 * XML has arrived.
	 */
	public Menu_AC() {
		// Inicializando
		banner = "";
		nombreEquipo1 = "";
		equipo1 = "";
		goles1 = "";
		nombreEquipo2 = "";
		equipo2 = "";
		goles2 = "";
		idPartido = "";
		nombreProximo1 = "";
		nombreProximo2 = "";
		proximo1 = "";
		proximo2 = "";
		mostrarPublicidad = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu__ac);

		version = "Android " + Build.VERSION.RELEASE;
		
		// A "large" or "xlarge" answer from Helpers.getSizeName counts as a tablet, and any other
		// answer counts as a phone.
		if(Helpers.getSizeName(this).equals("large") || 
		   Helpers.getSizeName(this).equals("xlarge"))
		{
			dispositivo = "tableta";
		}else{
			dispositivo = "celular";
		}

		boolean esTablet = dispositivo.equals("tableta");
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet){
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		// UIID
		SharedPreferences sharedPref = getSharedPreferences(
				"MisPreferencias", Context.MODE_PRIVATE);
		// "sin_id" marks a missing stored id, in which case Helpers.generateDeviceUIID supplies
		// one.
		UIID = sharedPref.getString("UIID", "sin_id");

		if (UIID.equals("sin_id")) {
			UIID = Helpers.generateDeviceUIID(this);
		}
		splash = (LinearLayout) findViewById(R.id.splash);
		header = (ImageView) findViewById(R.id.header);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		int[] myImageList = new int[]{R.drawable.header, R.drawable.header2};
		Random rand = new Random();
        // nextInt(2) yields 0 or 1, picking one of the two header drawables at random on each
        // resume.
        int pos = rand.nextInt(myImageList.length);
        
        if(pos > 1){
        	pos = 1;
        }
		Drawable newHeader = getResources().getDrawable(myImageList[pos]);
        header.setImageDrawable(newHeader);
		
		// (Contexto de la clase/actividad, palabra clave, llaves del POST, valores del POST, carpeta)
		WebRequestAsynkTask partido = new WebRequestAsynkTask(this,INICIO,null,null,null);
		partido.execute();

		String[] keys = {"idPublicidad"};
		String[] values = {"1"};
		
		// (Contexto de la clase/actividad, palabra clave, llaves del POST, valores del POST, carpeta)
		WebRequestAsynkTask publicidad = new WebRequestAsynkTask(this,PUBLICIDAD,keys,values,null);
		publicidad.execute();
	}
	
	/**
	 * idPublicidad 2 with the SPLASH code posts to the same publicidad.php as the banner, but the
	 * reply goes to mostrarSplash.
	 */
	public void cargarPublicidadPrincipal(){
		String[] keys = {"idPublicidad"};
		String[] values = {"2"};
		
		// (Contexto de la clase/actividad, palabra clave, llaves del POST, valores del POST, carpeta)
		WebRequestAsynkTask publicidad = new WebRequestAsynkTask(this,SPLASH,keys,values,null);
		publicidad.execute();
	}
	/**
	 * The View parameter lets a layout bind this method as an onClick handler.
	 */
	public void CerrarSplash(View v){
		splash.setVisibility(View.GONE);
	}
	public void mostrarSplash(String XMLSring){
		Log.i("XMLSring",XMLSring);
		// The reply is split as "linkUrl@imageUrl", the same format procesarPublicidad reads. The
		// image is loaded into the splash container before the container is made visible.
		String[] separated = XMLSring.split("@");
		final String url = separated[0];
		final String url_img = separated[1];
		
		Log.i("url_img",url_img);
		
		AQuery aqu = new AQuery(splash);
		aqu.id(R.id.splash_img).image(url_img);
		
		ImageView publicidad = (ImageView) findViewById(R.id.splash_img);
		publicidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(url != null){
	                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                startActivity(browserIntent);
            	}
            }
        });
        
        splash.setVisibility(View.VISIBLE);
	}
	public void menu(View v) {
		// Each menu button's tag holds a number from 1 to 5 as text, selecting galleries,
		// publications, matches, team or statistics.
		String menuItem = (String) v.getTag();
		int option = Integer.valueOf(menuItem);

		Intent miActividad = null;
		switch (option) {
		case 1:
			miActividad = new Intent(this, ListaGalerias_AC.class);
			break;
		case 2:
			miActividad = new Intent(this, Publicaciones_AC.class);
			break;
		case 3:
			miActividad = new Intent(this, PartidosTabBar_TB.class);
			break;
		case 4:
			miActividad = new Intent(this, EquipoTabBar_TB.class);
			break;
		case 5:
			miActividad = new Intent(this, Estadisticas_AC.class); 
			break;
		}

		startActivityForResult(miActividad, 0);
	}

	public void CalificarJugadores(View v) {
		// An empty idPartido means procesarXML has not yet supplied a match, so the tap is
		// ignored.
		if(!idPartido.equals("")){
			Intent miActividad = new Intent(this, CalificaJugador_AC.class);
			Bundle bundle = new Bundle();
			bundle.putString("idPartido", idPartido);
			miActividad.putExtras(bundle);
			startActivityForResult(miActividad, 0);
		}
	}
	/**
	 * Each "datos" element overwrites the same fields, so with several elements the last one's
	 * values are shown. Each element whose mostrarPublicidad is "1" starts a splash request. A
	 * parse failure, as with an "error" reply, or any exception in mostrarDatos shows the
	 * connection Toast.
	 */
	public void procesarXML(String XMLSring) {
		try{
			Document doc = XMLfunctions.XMLfromString(XMLSring);
	
			NodeList nodes = doc.getElementsByTagName("datos");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
	
				banner = new String(XMLfunctions.getValue(e, "banner"));
	
				nombreEquipo1 = new String(XMLfunctions.getValue(e,
						"nombreEquipo1"));
				equipo1 = new String(XMLfunctions.getValue(e, "equipo1"));
				goles1 = new String(XMLfunctions.getValue(e, "goles1"));
	
				nombreEquipo2 = new String(XMLfunctions.getValue(e,
						"nombreEquipo2"));
				equipo2 = new String(XMLfunctions.getValue(e, "equipo2"));
				goles2 = new String(XMLfunctions.getValue(e, "goles2"));
	
				idPartido = new String(XMLfunctions.getValue(e, "idPartido"));
	
				nombreProximo1 = new String(XMLfunctions.getValue(e,
						"nombreProximo1"));
				nombreProximo2 = new String(XMLfunctions.getValue(e,
						"nombreProximo2"));
				proximo1 = new String(XMLfunctions.getValue(e, "proximo1"));
				proximo2 = new String(XMLfunctions.getValue(e, "proximo2"));
	
				mostrarPublicidad = new String(XMLfunctions.getValue(e, "mostrarPublicidad"));
				
				if(mostrarPublicidad.equals("1")){
					cargarPublicidadPrincipal();
				}
			}
			
			mostrarDatos();
		}catch(Exception e){
			Toast toast = Toast
					.makeText(
							this,
							"Surgi\u00f3 un error al descargar el contenido, por favor revisa tu conexi\u00f3n a internet e intenta de nuevo",
							Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void mostrarDatos() {
		// Fills the last-match and next-match rows from the fields procesarXML set. With no
		// "datos" element these keep their earlier values, which are empty strings on the first
		// run.
		TextView PAlocal = (TextView) findViewById(R.id.PAlocal);
		TextView PAvisitante = (TextView) findViewById(R.id.PAvisitante);
		PAlocal.setText(nombreEquipo1);
		PAvisitante.setText(nombreEquipo2);

		TextView PApuntos1 = (TextView) findViewById(R.id.PApuntos1);
		TextView PApuntos2 = (TextView) findViewById(R.id.PApuntos2);
		PApuntos1.setText(goles1);
		PApuntos2.setText(goles2);

		TextView PSlocal = (TextView) findViewById(R.id.PSlocal);
		TextView PSvisitate = (TextView) findViewById(R.id.PSvisitante);
		PSlocal.setText(nombreProximo1);
		PSvisitate.setText(nombreProximo2);

		Typeface font = Typeface.createFromAsset(getAssets(), "arial.ttf");
		PAlocal.setTypeface(font);
		PAvisitante.setTypeface(font);
		PSlocal.setTypeface(font);
		PSvisitate.setTypeface(font);

		Typeface font2 = Typeface.createFromAsset(getAssets(), "Calisto_MT.ttf");
		PApuntos1.setTypeface(font2);
		PApuntos2.setTypeface(font2);

		
		// AQuery fetches each image from the URL strings in the XML into the matching ImageView.
		AQuery aq = new AQuery(this);
		aq.id(R.id.banner).image(banner);
		aq.id(R.id.PAescudo1).image(equipo1);
		aq.id(R.id.PAescudo2).image(equipo2);
		aq.id(R.id.PSescudo1).image(proximo1);
		aq.id(R.id.PSescudo2).image(proximo2);

	}
	
	public void procesarPublicidad(String ruta){
		
		// Handled the same way as in Estadisticas_AC: the reply is read as "linkUrl@imageUrl", and
		// a reply without "@" throws inside this method, where WebRequestAsynkTask catches it.
		String[] separated = ruta.split("@");
		
		urlPublicidad = separated[0];
		
		AQuery aqu = new AQuery(this);
		aqu.id(R.id.publicidad).image(separated[1].trim());
		
		ImageView publicidad = (ImageView) findViewById(R.id.publicidad);
		publicidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(urlPublicidad != null){
	                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPublicidad));
	                startActivity(browserIntent);
            	}
            }
        });
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing urlPublicidad makes a later banner click do nothing. AQUtility.cleanCacheAsync
		// clears AQuery's cache in the background.
		urlPublicidad = null;
		banner = null;
		nombreEquipo1 = null;
		equipo1 = null;
		goles1 = null;
		nombreEquipo2 = null;
		equipo2 = null;
		goles2 = null;
		idPartido = null;
		nombreProximo1 = null;
		nombreProximo2 = null;
		proximo1 = null;
		proximo2 = null;
		mostrarPublicidad = null;
		AQUtility.cleanCacheAsync(this);
	}
}
