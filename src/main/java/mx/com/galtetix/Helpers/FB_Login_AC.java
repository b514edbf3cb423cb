/*
 * Hosts an FB_Fragment full-screen and unpacks the sharing data from its launching Intent into
 * fields: the text extras on every start, plus a decoded Bitmap when the action is "foto". The
 * fragment is added only on first creation. After a recreation, the copy that the FragmentManager
 * restored is looked up instead, so a second one is not added.
 */
package mx.com.galtetix.Helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import mx.com.galtetix.clubleonnooficial.Menu_AC;

public class FB_Login_AC extends FragmentActivity {
	private FB_Fragment mainFragment;
	String name,caption,description,link,picture,accion;
	Bitmap bitmap;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Menu_AC.dispositivo is a static set in Menu_AC.onCreate to "tableta" for large or xlarge
		// screens, and only those are locked to sensor portrait here.
		String dispositivo = Menu_AC.dispositivo;
		boolean esTablet = dispositivo.equals("tableta");
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet){
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		
		Bundle b = getIntent().getExtras();
		name = b.getString("name");
		caption = b.getString("caption");
		description = b.getString("descripcion");
		link = b.getString("link");
		picture = b.getString("picture");
		accion = b.getString("accion");
		
		if(accion.equals("foto")){
			byte[] byteArray = b.getByteArray("image");
			bitmap= BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		}
		
        if (savedInstanceState == null) {
            mainFragment = new FB_Fragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mainFragment).commit();
            
        } else {
            mainFragment = (FB_Fragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
    }
}
