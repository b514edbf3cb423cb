/*
 * Shows statistics as a server page in a WebView, with an ad banner below it. onCreate builds the
 * page URL with the same device fields that WebServices posts, here as query parameters. It also
 * starts a PUBLICIDAD request with idPublicidad 7. WebRequestAsynkTask then calls
 * procesarPublicidad with the reply, which loads the banner image and makes it open the ad link.
 */
package mx.com.galtetix.clubleonnooficial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.WebServices;

@SuppressLint("SetJavaScriptEnabled")
public class Estadisticas_AC extends Activity {

	public static final String TAG = "Estadisticas";
	String urlPublicidad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estadisticas_ac);
		
		String dispositivo = Menu_AC.dispositivo;
		boolean esTablet = dispositivo.equals("tableta");
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet){
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		TextView titulo = (TextView) findViewById(R.id.titulo);
		Typeface font = Typeface.createFromAsset(getAssets(), "Impact.ttf");
		titulo.setTypeface(font);		
		
		// The base address goes through WebServices.direccion, so the "webservices" system
		// property redirects this page as well as the POST requests.
		String url = WebServices.direccion("http://www.app-server.example/webservices/")+"estadisticas.php?dispositivo="+Menu_AC.dispositivo+"&version="+Menu_AC.version+"&idUsuario="+Menu_AC.UIID;
		
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

		webView.setBackgroundColor( Color.TRANSPARENT );
		webView.setBackgroundColor(0);
		
		String[] keys = {"idPublicidad"};
		String[] values = {"7"};
		
		// (Contexto de la clase/actividad, palabra clave, llaves del POST, valores del POST, carpeta)
		WebRequestAsynkTask publicidad = new WebRequestAsynkTask(this,Menu_AC.PUBLICIDAD,keys,values,null);
		publicidad.execute();
		
	}
	
	public void procesarPublicidad(String ruta){
		
		// The reply is expected as "linkUrl@imageUrl". A reply without "@", such as "error", makes
		// separated[1] throw; WebRequestAsynkTask catches that, so no banner appears.
		String[] separated = ruta.split("@");
		
		urlPublicidad = separated[0];
		
		AQuery aqu = new AQuery(this);
		aqu.id(R.id.publicidad).image(separated[1].trim());
		
		ImageView publicidad = (ImageView) findViewById(R.id.publicidad);
		publicidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// urlPublicidad is cleared in onDestroy, so a click after that opens nothing.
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

		urlPublicidad = null;
		AQUtility.cleanCacheAsync(this);
	}
}
