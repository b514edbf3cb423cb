/*
 * Shows one article, reading the id and image passed in the Intent extras. onCreate requests the
 * article XML and the ad. procesarXML reads the "datos" fields, shows the survey button when
 * idPartido is non-empty, and calls mostrarDatos. mostrarDatos builds HTML for the WebView and
 * places the photos in one of two ways. On screens other than xlarge they go inline in the HTML;
 * on xlarge they become ImageViews in a scrolling layout. The share button opens a context menu
 * that posts through FB_Login_AC or the system share chooser, but only after contenido is loaded.
 */
package mx.com.galtetix.clubleonnooficial.publicaciones;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import mx.com.galtetix.Helpers.FB_Login_AC;
import mx.com.galtetix.Helpers.Helpers;
import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.XMLfunctions;
import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The lint warning is suppressed because mostrarDatos turns on JavaScript in the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class VistaLectura_AC extends Activity{
	 LinearLayout layout;
	 Button btn_encuesta;	
	 public static final String TAG = "Articulo";
	 String tituloArticulo;
	 String idPartido;
	 String portada;
	 String contenido;
	 String fotos;
	 String portadaPequeña;
	 String imgPequenia;
	 String urlPublicidad;
	 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vista_lectura_ac);       
        //Fijar orientacion vertical en tableta
      	boolean dispositivoTablet = Menu_AC.dispositivo.equals("tableta");
   		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)&(dispositivoTablet)){setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);}
  		
		layout = (LinearLayout)findViewById(R.id.scroll_img_layout);
   		// Cargamos con la fuente Impact_ttf el titulo del articulo
   		TextView itemTitle = (TextView) findViewById(R.id.titulo);
    	Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Impact.ttf");
    	itemTitle.setTypeface(myTypeface);
    	// Obtenemos el idArticulo y img enviados por la actividad anterior
        Bundle b = getIntent().getExtras();
        // The keys "idArticulo" and "imgArticulo" must match those set by
        // Publicaciones_AC.pasarVistaLectura.
        String id = b.getString("idArticulo");
        String[] keys = {"idArticulo"};
        String[] values = {id};
   		imgPequenia = b.getString("imgArticulo");
        //llamamos a la pagina que descargara el archivo XML
        WebRequestAsynkTask mitarea = new WebRequestAsynkTask(this,Menu_AC.ARTICULO,keys,values,"publicaciones");
        mitarea.execute();
        //Solicitar imagen de publicidad
        String[] keysPublicidad = {"idPublicidad"};
        String[] valuesPublicidad = {"4"};
        WebRequestAsynkTask mitareaPublicidad = new WebRequestAsynkTask(this,Menu_AC.PUBLICIDAD,keysPublicidad,valuesPublicidad,"publicaciones");
        mitareaPublicidad.execute();
        //btn encuesta
        btn_encuesta = (Button) findViewById(R.id.btn_encuesta);
        // INVISIBLE hides the button but keeps its space in the layout. procesarXML shows it once
        // the article has a match id.
        btn_encuesta.setVisibility(View.INVISIBLE);
        
        ImageButton srh_btn = (ImageButton)findViewById(R.id.btn_share);
		// Registration links the share button to onCreateContextMenu, so Share can open the menu
		// on it.
		registerForContextMenu(srh_btn);
    }
	
	/**
	 * idPartido is null until procesarXML runs, which is why the button starts hidden.
	 */
	public void Encuesta(View v){
    	Intent miActividad = new Intent(this, CalificaJugador_AC.class);
   	    Bundle bundle = new Bundle();
   	    bundle.putString("idPartido",idPartido);
   	    miActividad.putExtras(bundle);
	    startActivityForResult(miActividad,0);
    }
	
	public void procesarXML(String XMLSring){
		//Procesa XML para mostrar en TextView
		try { //Tratar de hacer esto:
			NodeList nodes = XMLfunctions.XMLfromString(XMLSring).getElementsByTagName("datos");
			// If several "datos" nodes arrive, each overwrites the fields, so the last one wins.
			for (int i = 0; i < nodes.getLength(); i++) {   
				 Element e = (Element) nodes.item(i);
				 tituloArticulo = new String(XMLfunctions.getValue(e, "titulo"));
				 idPartido = new String(XMLfunctions.getValue(e, "idPartido"));
				 portada = new String(XMLfunctions.getValue(e, "portada"));
				 contenido = new String(XMLfunctions.getValue(e, "contenido"));
				 fotos = new String(XMLfunctions.getValue(e, "fotos"));

			}
			// With no "datos" node, idPartido stays null and equals throws. The catch below then
			// logs the error and shows the toast.
			if (!idPartido.equals("")){btn_encuesta.setVisibility(View.VISIBLE);} //Validar si mostrar btn ecuesta
			mostrarDatos();
			//Si surge un error:
			} catch (Exception e){
				//Toast notificación del error...
				Log.e("MYAPP", "exception", e);
				CharSequence text = "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(this, text, duration);
				toast.show();
			}
		}
	
	public void mostrarDatos(){
		AQuery aqueryDetalles = new AQuery(this);
		aqueryDetalles.id(R.id.titular).image(portada);
		TextView tituloArt = (TextView)findViewById(R.id.subtitulo);
		tituloArt.setText(tituloArticulo);
        // The body is left open here so the photo markup can be appended; the closing tags are
        // added after the branch below.
        String html = "<html> \n<head> \n<style type=\"text/css\"> \n body {font-family: \"helvetica\"; font-size:18; color:white; background-color:black;}\n</style> \n</head> \n<body>" + contenido;		
        // Obtiene las fotos se las agrega al contenido del html.
        String[] URLfotos = fotos.split("@");  	
        
 	   if (!Helpers.getSizeName(this).equals("xlarge")){ // Validar si es tablet o phone.
 	       String limg = null;
 	       for (int i = 0; i < URLfotos.length; i++){
 	    	   // Each photo becomes its own centered 320px block. For example, "a@b" appends two
 	    	   // blocks in that order.
 	    	   limg = "<br /><div id=\"wrapper\" style=\"width:100%; text-align:center\"><img src=\"" + URLfotos[i].trim() + "\" style=\"border:1px solid white;\" width=\"320px\"></div><br /><br />";
 	    	   html = html + limg;
 	       }   			
 	   }else{ //En caso de ser tablet. Insertar las fotos en el layout scrollable.
 		   ImageView image;
			for (int i = 0 ; i <  URLfotos.length; i++){
				image = new ImageView(this);
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.borde));
				// Giving view i the id i lets aqueryDetalles.id(i) below find it among the
				// children added to layout.
				image.setId(i);
			    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                params.setMargins(0,0,0,30); 
                image.setScaleType(ImageView.ScaleType.FIT_XY);
            	layout.addView(image,params);
            	// Memory and file caching are on here. Once the bitmap arrives, the callback
            	// replaces the initial FILL_PARENT params with WRAP_CONTENT.
            	aqueryDetalles.id(i).image(URLfotos[i],true,true,0,0,new BitmapAjaxCallback(){
            		@Override
            		public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
            		    iv.setImageBitmap(bm);
            		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0,0,0,30); 
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    	iv.setLayoutParams(params);
            		}
            	});
			}   
			
 	   }
        String closing = "</body>\n</html>";
        html = html + closing;
        WebView myWebView = (WebView) findViewById(R.id.webView1);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadUrl("http://www.fanportal.example");
        // A null base URL means the HTML is loaded as data with no base for relative links.
        myWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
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
		    	 if (urlPublicidad != null){
		    		 // abre el sitio web 
		    		 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPublicidad));
		    		 startActivity(browserIntent);
		    	} 
		     }
		 });
	 }
	 
	/**
	 * Share is meant as a layout onClick handler. It only opens the context menu registered in
	 * onCreate.
	 */
	public void Share(View v){
		openContextMenu(v);	
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.menu_completo, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
      // Both share options need contenido, so before the article loads the item falls through to
      // the default handling.
      if (contenido == null) return super.onContextItemSelected(item); //Sin artículo cargado no hay nada que compartir
      switch (item.getItemId()) {
      case R.id.fb:
    	  Intent postOnFacebookWallIntent = new Intent(this, FB_Login_AC.class);
    	  postOnFacebookWallIntent.putExtra("name", tituloArticulo);
    	  // The description is the article body as plain text, without its HTML markup.
    	  postOnFacebookWallIntent.putExtra("descripcion", stripHtml(contenido));
    	  postOnFacebookWallIntent.putExtra("caption", "Artículo de Soy Verdiblanco App");
    	  postOnFacebookWallIntent.putExtra("link", "http://www.clubsite.example");
    	  postOnFacebookWallIntent.putExtra("picture", imgPequenia); 
    	  postOnFacebookWallIntent.putExtra("accion", "texto");
    	  startActivity(postOnFacebookWallIntent);
        return true;
      case R.id.tt:
    	    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    	    sharingIntent.setType("text/plain");
    	    // The shared text is the title, one space, then the plain-text body.
    	    String shareBody = tituloArticulo + " " + stripHtml(contenido);
    	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
    	    startActivity(Intent.createChooser(sharingIntent, "Compartir con..."));
    	  return true;
      default:
        return super.onContextItemSelected(item);
      }
    }
	
	public String stripHtml(String html) {
        // Html.fromHtml parses the markup into styled text, and toString keeps only its
        // characters.
        return Html.fromHtml(html).toString();
    }

	//Acciones al cerrar la actividad
	@Override
	protected void onDestroy(){
        super.onDestroy();
		btn_encuesta = null; urlPublicidad = null; 
		// All article fields are cleared when the activity closes.
		tituloArticulo = null; idPartido = null; portada = null; contenido = null; fotos = null; portadaPequeña = null; imgPequenia = null;
	}

}
