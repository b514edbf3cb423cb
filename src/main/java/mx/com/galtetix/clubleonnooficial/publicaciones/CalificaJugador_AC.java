/*
 * Lets the user pick the best and the worst player of a match and send that choice. onCreate reads
 * idPartido from the launching intent and requests the players. procesarXML fills the parallel
 * per-player lists, and if any player is already marked best, it hides the send button and locks
 * the choice. The mejor and peor lists hold "si" or "" per row and are shared by reference with
 * JugadorCalificarAdapter, so elegirMejor and elegirPeor edit them and then call
 * notifyDataSetChanged to redraw. Enviar sends the three ids only when both choices are set, and
 * respuestaCalificar shows the reply and closes the screen.
 */
package mx.com.galtetix.clubleonnooficial.publicaciones;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.util.AQUtility;

import java.util.ArrayList;
import java.util.Vector;

import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.XMLfunctions;
import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;
import mx.com.galtetix.clubleonnooficial.equipo.JugadorRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CalificaJugador_AC extends ListActivity {		
	public static final String TAG = "Calificar";
	String idPartido;
	/**
	 * While true, taps on the best and worst buttons change the selection. procesarXML sets it to
	 * false when a player is already marked best.
	 */
	Boolean editar;
	JugadorCalificarAdapter adapter; 
	ArrayList<String> ids = new ArrayList<String>();
	ArrayList<String> foto = new ArrayList<String>();
	ArrayList<String> posicion = new ArrayList<String>();
	ArrayList<String> nombre = new ArrayList<String>();
	ArrayList<String> mejor = new ArrayList<String>();
	ArrayList<String> peor = new ArrayList<String>();
	/**
	 * Ids of the selected best and worst players. An empty string means nothing is selected, which
	 * Enviar checks.
	 */
	String idMejor = "";
	String idPeor = "";
	
	private LayoutInflater mInflater;
	private Vector<JugadorRow> data;
	JugadorRow rd;
	
    @Override
            protected void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            setContentView(R.layout.calificar_ac); 
            
            Boolean esTablet = Menu_AC.dispositivo.equals("tableta");
        	if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet){setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);}
        	
        	TextView titulo = (TextView) findViewById(R.id.titulo);
        	Typeface font = Typeface.createFromAsset(getAssets(), "Impact.ttf");
        	titulo.setTypeface(font);
        	// The launching intent must carry an idPartido extra, or this line throws.
        	idPartido = getIntent().getExtras().getString("idPartido");
        	
			editar = true;

	    	String[] keys = { "idPartido" };
	    	String[] values = { idPartido };
	        
			WebRequestAsynkTask task = new WebRequestAsynkTask(this, Menu_AC.JUGADORES, keys, values, "publicaciones");    		
			task.execute();
			
	        
    }
    
    public void procesarXML(String XMLSring){
   	 try{   

            final Document doc = XMLfunctions.XMLfromString(XMLSring);    
            final NodeList nodes = doc.getElementsByTagName("jugador");
           
            Element e;
            for(int i=0; i<nodes.getLength();i++)
            {
                    e = (Element) nodes.item(i);
                    ids.add(new String (XMLfunctions.getValue(e, "id")));
                    foto.add(new String (XMLfunctions.getValue(e, "foto")));
                    posicion.add(new String (XMLfunctions.getValue(e, "posicion")));
                    nombre.add(new String (XMLfunctions.getValue(e, "nombre")));
                    mejor.add(new String (XMLfunctions.getValue(e, "mejor")));
                    peor.add(new String (XMLfunctions.getValue(e, "peor")));
      
            }

            // Any row with mejor "si" hides the send button and turns off editing. Later rows
            // cannot turn editing back on.
            for(int i=0; i<mejor.size(); i++){
            	
            	if(mejor.get(i).equals("si")){
            		
            		Button btn_calificar = (Button)findViewById(R.id.btn_calificar);
            		btn_calificar.setVisibility(View.INVISIBLE);
                	
                	editar = false;
            	}
            }

            mostrarTabla();
            

        }
        catch(Exception e){
          Toast toast = Toast.makeText(this, "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo", Toast.LENGTH_LONG);
          toast.show();

        }

   }
    
	public void mostrarTabla(){
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		data = new Vector<JugadorRow>();

		for(int i=0; i<ids.size(); i++){
				try {

					// Only the index, id, position, photo and name are filled in; the other
					// JugadorRow fields are left empty.
					rd = new JugadorRow(i,ids.get(i),posicion.get(i),foto.get(i),"",nombre.get(i),"","","","","","");
					

				} catch (ParseException e) {
					e.printStackTrace();
				}
			data.add(rd);

		}

		 adapter = new JugadorCalificarAdapter(this, R.layout.celda_calificar, R.id.title, data);
		adapter.Inflater = mInflater;
		adapter.context = this;
		// These are the same list objects the activity edits, not copies, so changes show up after
		// notifyDataSetChanged.
		adapter.mejor = mejor;
		adapter.peor = peor;


		setListAdapter(adapter);
		getListView().setTextFilterEnabled(true);
		 
	}
	
	/**
	 * Shows the server reply. Tapping Ok closes this screen.
	 */
	public void respuestaCalificar(String respuesta){
		
		new AlertDialog.Builder(this)
		.setMessage(respuesta)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(
		 
					DialogInterface dialog,
					int which) {
				
				CalificaJugador_AC.this.finish();
			}
		}).show();
		
	}
	
	public void Enviar(View v){
		
		// Both a best and a worst player must be chosen. Clearing one in elegirMejor or elegirPeor
		// blocks sending until it is chosen again.
		if(!idMejor.equals("") && !idPeor.equals("")){
			
	    	String[] keys = { "idPartido", "idPeor", "idMejor" };
	    	String[] values = { idPartido, idPeor, idMejor };
	
			WebRequestAsynkTask task = new WebRequestAsynkTask(this, Menu_AC.CALIFICAR, keys, values, "publicaciones");    		
			task.execute();
			
		}
		else{
			new AlertDialog.Builder(this)
			.setMessage("Necesitas seleccionar al mejor y al peor jugador para poder mandar tus resultados.")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(
			
						DialogInterface dialog,
						int which) {
				}
			}).show();
			
		}
		
		
	}
	public void elegirMejor(View v){
		
		if(editar){
			// The tag goes through String.valueOf, so either an Integer or a numeric String tag
			// works. The adapter sets it to the row position.
			int tag = Integer.valueOf(String.valueOf(v.getTag()));
			
			for(int i=0; i<mejor.size(); i++){
				
				
				mejor.set(i, "");
				
			}
			// Only one row can be "si" at a time, since every row was cleared first.
			mejor.set(tag, "si");
			
			idMejor = ids.get(tag);
			
			// A player cannot be both best and worst. For example, if row 2 is worst and the user
			// then picks row 2 as best, the worst choice and idPeor are cleared.
			if(peor.get(tag).equals("si")){
				
				peor.set(tag, "");
				idPeor = "";
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	public void elegirPeor(View v){
		
		if(editar){
			int tag = Integer.valueOf(String.valueOf(v.getTag()));
			
			for(int i=0; i<peor.size(); i++){
				
				
				peor.set(i, "");
				
			}
			peor.set(tag, "si");
			
			idPeor = ids.get(tag);
			
			// This mirrors elegirMejor: choosing a player as worst clears that player's best mark
			// and idMejor.
			if(mejor.get(tag).equals("si")){
				
				mejor.set(tag, "");
				idMejor = "";
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	
    	mInflater = null;
    	data = null;
    	rd = null;
    	adapter = null;
    	idPartido = null;
    	ids = null;
    	foto = null;
    	posicion = null;
    	nombre = null;
    	mejor = null;
    	peor = null;
    	// These are reset to empty strings rather than null, so the equals checks in Enviar can
    	// still run without a null receiver.
    	idMejor = "";
    	idPeor = "";
    	AQUtility.cleanCacheAsync(this);
	}
}
