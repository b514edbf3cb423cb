/*
 * Runs one POST to the web service chosen by a Menu_AC request code off the UI thread, then hands
 * the trimmed reply to a method on the calling activity, found by reflection. onPreExecute shows a
 * spinner for foreground requests. doInBackground picks the PHP file and calls
 * WebServices.mandarPOST. onPostExecute picks the callback name from the same code, invokes it
 * with the reply string and dismisses the spinner. The activity must declare, on its own class
 * rather than a superclass, a method with that name taking one String.
 */
package mx.com.galtetix.Helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mx.com.galtetix.clubleonnooficial.Menu_AC;

public class WebRequestAsynkTask extends AsyncTask<String, Void, String> {
	private Activity activity;  
	private int request;		
	ProgressDialog dialogo;
	String[] keys,values;
	String subpaquete;

	/**
	 * keys and values are parallel arrays of extra POST fields. subpaquete is the sub-package,
	 * under the app package, that holds the activity class, or null when the class sits directly
	 * in it.
	 */
	public WebRequestAsynkTask(Activity activity, int request,String[] keys, String[] values,String subpaquete){	
		this.request = request;  
		this.activity = activity;  
		this.keys = keys;
		this.values = values;
		this.subpaquete = subpaquete;  
	}
	@Override
    protected void onPreExecute(){
		super.onPreExecute();
		
		// PUBLICIDAD, SPLASH, INICIO and FAVORITO run without a dialog, so for them dialogo stays
		// null.
		if(request != Menu_AC.PUBLICIDAD && 
		   request != Menu_AC.SPLASH && 
		   request != Menu_AC.INICIO &&
		   request != Menu_AC.FAVORITO)
		{
			dialogo = new ProgressDialog(activity);
			dialogo.setProgressStyle(ProgressDialog.STYLE_SPINNER);	
			dialogo.setMessage("Descargando contenido, espere.");
	        dialogo.show(); 
		}  
    }
	@Override
	protected String doInBackground(String... params) { 
		String ruta = rutaWebservice();
		
		String xml = WebServices.mandarPOST(ruta,keys,values);
		
    	return xml;
	}
	@Override
	protected void onPostExecute(String xml) {
        try {  
        	// get a reference to the class of the specified object  
            String className = activity.getClass().getSimpleName();
            String packagename = activity.getBaseContext().getPackageName();
            
            String nombreCompleto;
            if(subpaquete != null){
            	nombreCompleto = packagename+"."+subpaquete+"."+className;
            }else{
                nombreCompleto = packagename+"."+className;
            }
            
            @SuppressWarnings("rawtypes")
			Class c = Class.forName(nombreCompleto);  
            String nombreFuntcion = "procesarXML";
            
            // FAVORITO gets no callback. PUBLICIDAD, SPLASH and CALIFICAR map to their own
            // methods, and every other code falls through to procesarXML.
            if(request == Menu_AC.FAVORITO){
            	return;
            }else if(request == Menu_AC.PUBLICIDAD){
            	nombreFuntcion = "procesarPublicidad";
            }else if(request == Menu_AC.SPLASH){
            	nombreFuntcion = "mostrarSplash";
            }else if(request == Menu_AC.CALIFICAR){
            	nombreFuntcion = "respuestaCalificar";
            }
            
            @SuppressWarnings("rawtypes")
			Class[] params = new Class[1];  
            params[0] = String.class;  
	          
            // getDeclaredMethod searches only the activity's own class. Exceptions thrown inside
            // the callback arrive as InvocationTargetException and are only printed.
            Method m = c.getDeclaredMethod(nombreFuntcion,params);  
            
            Object[] paramsObj = new Object[1];  
            paramsObj[0] = xml;  
            m.invoke(activity,paramsObj);  

        }catch (ClassNotFoundException e) {  
            e.printStackTrace();  
        } catch (NoSuchMethodException e) {  
            e.printStackTrace();  
        } catch (IllegalAccessException e) {  
            e.printStackTrace();  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (InvocationTargetException e) {  
            e.printStackTrace();  
        }
        // dialogo is null for the dialog-free requests, and the exception that dismiss then throws
        // is absorbed here.
        try{
        	dialogo.dismiss();
        }catch(Exception exc){}
    }
	private String rutaWebservice(){
		String archivo = "";
		// PUBLICIDAD and SPLASH share publicidad.php and differ only in their idPublicidad value
		// and callback. A code with no case, such as ESTADISTICAS, leaves an empty name, so the
		// POST goes to the base URL itself.
		switch(request){
			case Menu_AC.PUBLICIDAD:
				archivo = "publicidad.php";
			break;
			case Menu_AC.INICIO:
				archivo = "inicio.php";
			break;
			case Menu_AC.PUBLICACIONES:
				archivo = "publicaciones.php";
			break;
			case Menu_AC.ARTICULO:
				archivo = "articulo.php";
			break;
			case Menu_AC.PORJUGAR:
				archivo = "partidosPorJugar.php";
			break;
			case Menu_AC.JUGADOS:
				archivo = "partidosJugados.php";
			break;
			case Menu_AC.PLANTILLA:
				archivo = "jugadores.php";
			break;
			case Menu_AC.FAVORITO:
				archivo = "jugadores_favoritos.php";
			break;
			case Menu_AC.LISTAGALERIAS:
				archivo = "galerias.php";
			break;
			case Menu_AC.MUESTRARIO:
				archivo = "galerias_fotos.php";
			break;
			case Menu_AC.SUBCATEGORIAS:
				archivo = "galerias_grupos.php";
			break;
			case Menu_AC.SUBGRUPO:
				archivo = "galerias_fotosSubgrupo.php";
			break;
			case Menu_AC.SPLASH:
				archivo = "publicidad.php";
			break;
			case Menu_AC.JUGADORES:
				archivo = "partidoJugadores.php";
			break;
			case Menu_AC.CALIFICAR:
				archivo = "jugadores_partidoMejorPeor.php";
			break;
		}
		return archivo;
	}
}
