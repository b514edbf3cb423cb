/*
 * Shows the upcoming matches as a list grouped by tournament and lets the user add one match, or
 * all of them, to the device calendar. onCreate starts two WebRequestAsynkTask requests, one for
 * the matches and one for a banner. procesarXML parses the match XML into parallel lists, marks
 * the rows that begin a new tournament, and then calls mostrarTabla to turn those lists into
 * PartidoRow items for a PartidosAdapter. procesarPublicidad splits the banner string into a link
 * and an image. Agendar, AgendarTodos and agendarEvento read the same lists by row index, so the
 * lists must stay in step.
 */
package mx.com.galtetix.clubleonnooficial.partidos;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.XMLfunctions;
import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PorJugar_AC extends ListActivity {		
	public static final String TAG = "Por jugar";
	String urlPublicidad;
	/**
	 * Parallel lists. procesarXML appends one entry per partido element to each of the first nine
	 * lists, so index i in every list describes the same match. The lists are never cleared, so a
	 * second call appends after the first set.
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
	/**
	 * Holds "SI" or "NO" for each row, telling whether that row starts a new tournament. It is
	 * filled after the other lists and has the same size.
	 */
	ArrayList<String> mostrarEncabezado= new ArrayList<String>();

	private LayoutInflater mInflater;
	private Vector<PartidoRow> data;
	PartidoRow rd;
    
    @Override
            protected void onCreate(Bundle icicle) {
    	
            super.onCreate(icicle);
            setContentView(R.layout.por_jugar_ac); 
            
            Boolean esTablet = Menu_AC.dispositivo.equals("tableta");
        	if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet){setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);}
        	
        	TextView titulo = (TextView) findViewById(R.id.titulo);
        	Typeface font = Typeface.createFromAsset(getAssets(), "Impact.ttf");
        	titulo.setTypeface(font);
       
    		// Two requests to the "partidos" section: PORJUGAR fetches the matches, and PUBLICIDAD with
    		// idPublicidad 5 fetches the banner.
    		WebRequestAsynkTask task = new WebRequestAsynkTask(this, Menu_AC.PORJUGAR, null, null, "partidos");
    		task.execute();
    		
    		String[] keys = {"idPublicidad"};
        	String[] values = {"5"};
    		WebRequestAsynkTask task2 = new WebRequestAsynkTask(this, Menu_AC.PUBLICIDAD, keys, values, "partidos");
    		task2.execute();
    		
			// VERSION.SDK is the API level as a string. Below API 14, the level that introduced
			// CalendarContract, the add-all button is hidden.
			if(Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				
				 Button agendarTodo = (Button) findViewById(R.id.agendarTodo);
				 agendarTodo.setVisibility(View.GONE);
			}
    }
    
    /**
     * Any exception while parsing or building the list is caught below and becomes a toast.
     * Entries appended before the failure remain in the lists.
     */
    public void procesarXML(String XMLSring){
    	 try{   
             final Document doc = XMLfunctions.XMLfromString(XMLSring);    
             final NodeList nodes = doc.getElementsByTagName("partido");
             Element e;
             for(int i=0; i<nodes.getLength();i++)
             {
                     e = (Element) nodes.item(i);
                     torneo.add(new String (XMLfunctions.getValue(e, "torneo")));
                     jornada.add(new String (XMLfunctions.getValue(e, "jornada")));
                     equipo1.add(new String (XMLfunctions.getValue(e, "equipo1")));
                     equipo2.add(new String (XMLfunctions.getValue(e, "equipo2")));
                     imagen1.add(new String (XMLfunctions.getValue(e, "imagen1")));
                     imagen2.add(new String (XMLfunctions.getValue(e, "imagen2")));
                     fecha.add(new String (XMLfunctions.getValue(e, "fecha")));
                     hora.add(new String (XMLfunctions.getValue(e, "hora")));
                	
                	 lugar.add(new String (XMLfunctions.getValue(e, "lugar")));
                     
             }
             // primerTorneo holds the tournament of the previous row, and a row gets "SI" only
             // when its tournament differs from it. For example, torneo [A, A, B] yields [SI, NO,
             // SI]. Because of this starting value, a first tournament named exactly "sin torneos"
             // would get "NO".
             String primerTorneo = "sin torneos"; 
             for(int i=0; i< jornada.size(); i++){
            	 
            	 String torneoActual = torneo.get(i);
            	 
            	 if(!torneoActual.equals(primerTorneo)){
            		 
            		 primerTorneo = torneoActual;
            		 mostrarEncabezado.add("SI");
            	 }
            	 else{
            		 
            		 mostrarEncabezado.add("NO");
            	 }
            	 
            	
             }
             

            
             // This runs only once every list, mostrarEncabezado included, has an entry for each
             // match.
             mostrarTabla();

         }
         catch(Exception e){
           Toast toast = Toast.makeText(this, "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo", Toast.LENGTH_LONG);
           toast.show();

         }

    }
    
	public void mostrarTabla(){
		
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		data = new Vector<PartidoRow>();

		// One PartidoRow is built per index. It relies on all lists having the same size as
		// jornada.
		for(int i=0; i<jornada.size(); i++){
			
				try {

					// The detail text puts fecha, hora and lugar on three separate lines, for
					// example the date, then "19:30", then the venue.
					rd = new PartidoRow(i, jornada.get(i), equipo1.get(i), equipo2.get(i), fecha.get(i), fecha.get(i)+"\n"+hora.get(i)+"\n"+lugar.get(i), imagen1.get(i), imagen2.get(i), torneo.get(i), mostrarEncabezado.get(i), null, null);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			data.add(rd);

		}

		// The adapter's public fields are assigned before setListAdapter, so they are in place
		// when the list first draws.
		PartidosAdapter adapter = new PartidosAdapter(this, R.layout.celda_partidos, R.id.title, data);
		adapter.imgid = R.drawable.default_img;
		adapter.Inflater = mInflater;
		adapter.context = this;
		adapter.tipo_celda = 1;
		adapter.galeria = false;

		setListAdapter(adapter);
		getListView().setTextFilterEnabled(true);
		 
	}
	
	/**
	 * Opens one calendar editor per match, in list order, through agendarEvento.
	 */
	public void AgendarTodos(View v){
		
		for(int i=0; i<jornada.size(); i++){
			
			agendarEvento(i);
			
		}
		
	}
	
	public void Agendar(View v){
		// The clicked view's tag must be an Integer row index. A null or non-Integer tag throws
		// here, outside agendarEvento's catch.
		int tag = (Integer) v.getTag();
		agendarEvento(tag);

	}
    public void agendarEvento(int tag){
    	
    	try{
    		
    		// ACTION_EDIT with the event MIME type opens a calendar event editor prefilled with
    		// these extras. The user still has to confirm before the event is saved.
    		Intent calIntent = new Intent(Intent.ACTION_EDIT);
    		calIntent.setType("vnd.android.cursor.item/event");
    		calIntent.putExtra("title", jornada.get(tag));
    		calIntent.putExtra("eventLocation", lugar.get(tag));
    		calIntent.putExtra("description", equipo1.get(tag) + " vs " + equipo2.get(tag));
    		
    		// fecha must be "day-month-year" with dashes and hora must be "hour:minute". If either
    		// has fewer parts or a non-numeric part, the catch below is reached.
    		String[] separated = fecha.get(tag).split("-"); 
    		int dia = Integer.valueOf(separated[0]);
    		int mes = Integer.valueOf(separated[1]);
    		int anio = Integer.valueOf(separated[2]);
    		
    		String[] separated2 = hora.get(tag).split(":"); 
    		// From this line on, the local int hora shadows the hora list field. The field was
    		// read on the line above, before the shadowing begins.
    		int hora = Integer.valueOf(separated2[0]);
    		int min = Integer.valueOf(separated2[1]);
    		
    		// The calendar starts at the current time, so the fields not set below keep their
    		// current values. MONTH is zero-based, which is why one is subtracted from mes.
    		GregorianCalendar calendario = new GregorianCalendar();
        	calendario.set(Calendar.YEAR, anio);	
        	calendario.set(Calendar.MONTH, mes-1);
        	calendario.set(Calendar.DAY_OF_MONTH, dia);
        	calendario.set(Calendar.HOUR_OF_DAY, hora);
    		calendario.set(Calendar.MINUTE, min);
    		
    		calIntent.putExtra("allDay",false);
    		calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendario.getTimeInMillis());
    		
    		// The event ends two hours after it starts, with the hour clamped to 24. A lenient
    		// GregorianCalendar reads hour 24 as midnight of the next day. For example, a start at
    		// 22:00 ends at 00:00 the next day, and a start at 23:00 ends at that same midnight.
    		int nuevaHora = hora + 2;
    		
    		if(nuevaHora > 24){
    			
    			nuevaHora = 24;
    		}
    		
    		calendario.set(Calendar.HOUR_OF_DAY, nuevaHora);
    		
    		calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendario.getTimeInMillis());
    	
    		startActivity(calIntent);
    		
    	}
    	catch(Exception e){
    		
    		
    		// This is reached on a malformed date or time, on a bad index, or when no activity can
    		// handle the calendar intent.
    		Toast toast1 = Toast.makeText(getApplicationContext(),"Su dispositivo no permite agendar eventos en el calendario." , Toast.LENGTH_LONG);
            toast1.show();  
    		
    	}
  
    	
    }
    /**
     * Shows an error dialog whose OK button does nothing beyond dismissing it.
     */
    public void mensajeError(){
    	
    	AlertDialog alertDialog = new AlertDialog.Builder(PorJugar_AC.this).create();
    	alertDialog.setTitle("Error");
    	alertDialog.setMessage("Para poder agregar partidos al calendario se requiere Android 4.0 o superior");
    	alertDialog.setButton("OK", new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int which) {
    			
    		}});
    		
    	alertDialog.show();
    	
    }
    
    /**
     * ruta must contain "@": the part before it is the link and the part after it is the image
     * URL. Without an "@", separated[1] throws ArrayIndexOutOfBoundsException.
     */
    public void procesarPublicidad(String ruta){
    	
		String[] separated = ruta.split("@"); 
		
		urlPublicidad = separated[0];
	
		AQuery aqu = new AQuery(this); 
		// AQuery loads the banner image asynchronously into the publicidad view. trim drops
		// whitespace around the URL.
		aqu.id(R.id.publicidad).image(separated[1].trim()); 
		
		ImageView publicidad = (ImageView ) findViewById(R.id.publicidad);
		
		publicidad.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	            // The link opens only while urlPublicidad is set. onDestroy nulls it.
	            if(urlPublicidad != null){
	       		 
	        			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPublicidad));
	               	 	PorJugar_AC.this.startActivity(browserIntent);   
	       		 }
	            }
	    });
		  	
    }
    @Override
	protected void onDestroy() {
		
    	super.onDestroy();
    	
    	// Releases every reference held by the activity. Any use of the lists after this point
    	// would hit null.
    	urlPublicidad = null;
    	
    	mInflater = null;
    	data = null;
    	rd = null;
    	torneo = null;
    	jornada = null;
    	equipo1 = null;
    	equipo2 = null;
    	imagen1 = null;
    	imagen2 = null;
    	fecha = null;
    	hora = null;
    	lugar = null;
    	mostrarEncabezado = null;
    	
	}
}
