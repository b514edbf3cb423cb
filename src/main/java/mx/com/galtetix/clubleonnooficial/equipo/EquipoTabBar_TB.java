package mx.com.galtetix.clubleonnooficial.equipo;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TabHost;

import com.androidquery.util.AQUtility;

import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;

public class EquipoTabBar_TB extends TabActivity  { 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contenedor_tabs_tb);
        //Forzar vertical en tableta hasta arreglar vistas         
        boolean tablet = Menu_AC.dispositivo.equals("tableta");
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) & tablet){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        
        TabHost tabHost = getTabHost();
        // Tab for Plantilla
        TabHost.TabSpec photospec = tabHost.newTabSpec("Plantilla");
        // setting Title and Icon for the Tab
        photospec.setIndicator("Plantilla", getResources().getDrawable(R.drawable.plantilla_icon));
        Intent photosIntent = new Intent(this, MiEquipo_AC.class);        
        photospec.setContent(photosIntent);
         
        // Tab for alineacion
        TabHost.TabSpec songspec = tabHost.newTabSpec("Mi alineación");
        // setting Title and Icon for the Tab
        songspec.setIndicator("Mi alineación", getResources().getDrawable(R.drawable.alineacion_icon));
        Intent songsIntent = new Intent(this, Alineacion_AC.class);
        songspec.setContent(songsIntent);

        // Adding all TabSpec to TabHost
        tabHost.addTab(photospec); // Adding Plantilla tab
        tabHost.addTab(songspec); // Adding alineación tab
    }  
    
    
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	AQUtility.cleanCacheAsync(this);
    }
}
