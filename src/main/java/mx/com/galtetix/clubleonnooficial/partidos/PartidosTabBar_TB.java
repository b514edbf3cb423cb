package mx.com.galtetix.clubleonnooficial.partidos;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.androidquery.util.AQUtility;

import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;

/**
 * Tab container with two tabs, each running its own activity: upcoming matches in PorJugar_AC and
 * played matches in Jugados_AC.
 */
public class PartidosTabBar_TB extends TabActivity{  
	
    /** Called when the activity is first created. */  
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.contenedor_tabs_tb);
        
        Boolean dispositivo = Menu_AC.dispositivo.equals("tableta");
    	// The orientation request is made only on API 9 and later, and only when
    	// Menu_AC.dispositivo is "tableta".
    	if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & dispositivo){setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);}
        
        /** TabHost will have Tabs */  
        TabHost tabHost = getTabHost();  
       
      
        /** TabSpec used to create a new tab.   
         * By using TabSpec only we can able to setContent to the tab.  
         * By using TabSpec setIndicator() we can set name to tab. */  
          
        TabSpec photospec = tabHost.newTabSpec("Servicios");  
        // setting Title and Icon for the Tab  
        photospec.setIndicator("Por jugar", getResources().getDrawable(R.drawable.por_jugar_icon));   
        Intent photosIntent = new Intent(this, PorJugar_AC.class);        
        photospec.setContent(photosIntent);  
          
        // Each tab tag must be unique within the TabHost, since the tag identifies the tab.
        TabSpec songspec = tabHost.newTabSpec("Historial");    
        songspec.setIndicator("Jugados", getResources().getDrawable(R.drawable.jugados_icon));   
        Intent songsIntent = new Intent(this, Jugados_AC.class);   
        songspec.setContent(songsIntent);  

        
        /** Add tabSpec to the TabHost to display. */    
        tabHost.addTab(photospec);    
        tabHost.addTab(songspec);  
       
    }  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy() so the AQuery file cache is trimmed in the background once
		// the tab container goes away.
		AQUtility.cleanCacheAsync(this);
		
	}
      
}
