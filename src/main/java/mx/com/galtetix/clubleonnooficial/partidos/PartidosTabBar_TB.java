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
        
        Boolean esTablet = Menu_AC.dispositivo.equals("tableta");
    	// The orientation request is made only on API 9 and later, and only when
    	// Menu_AC.dispositivo is "tableta".
    	if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet){setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);}
        
        /** TabHost will have Tabs */  
        TabHost tabHost = getTabHost();  
       
      
        /** TabSpec used to create a new tab.   
         * By using TabSpec only we can able to setContent to the tab.  
         * By using TabSpec setIndicator() we can set name to tab. */  
          
        TabSpec porJugarSpec = tabHost.newTabSpec("Servicios");  
        // setting Title and Icon for the Tab  
        porJugarSpec.setIndicator("Por jugar", getResources().getDrawable(R.drawable.por_jugar_icon));   
        Intent porJugarIntent = new Intent(this, PorJugar_AC.class);        
        porJugarSpec.setContent(porJugarIntent);  
          
        // Each tab tag must be unique within the TabHost, since the tag identifies the tab.
        TabSpec jugadosSpec = tabHost.newTabSpec("Historial");    
        jugadosSpec.setIndicator("Jugados", getResources().getDrawable(R.drawable.jugados_icon));   
        Intent jugadosIntent = new Intent(this, Jugados_AC.class);   
        jugadosSpec.setContent(jugadosIntent);  

        
        /** Add tabSpec to the TabHost to display. */    
        tabHost.addTab(porJugarSpec);    
        tabHost.addTab(jugadosSpec);  
       
    }  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy() so the AQuery file cache is trimmed in the background once
		// the tab container goes away.
		AQUtility.cleanCacheAsync(this);
		
	}
      
}
