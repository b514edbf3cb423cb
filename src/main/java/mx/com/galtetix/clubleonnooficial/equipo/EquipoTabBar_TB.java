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
        TabHost.TabSpec plantillaSpec = tabHost.newTabSpec("Plantilla");
        // setting Title and Icon for the Tab
        plantillaSpec.setIndicator("Plantilla", getResources().getDrawable(R.drawable.plantilla_icon));
        Intent plantillaIntent = new Intent(this, MiEquipo_AC.class);        
        plantillaSpec.setContent(plantillaIntent);
         
        // Tab for alineacion
        TabHost.TabSpec alineacionSpec = tabHost.newTabSpec("Mi alineación");
        // setting Title and Icon for the Tab
        alineacionSpec.setIndicator("Mi alineación", getResources().getDrawable(R.drawable.alineacion_icon));
        Intent alineacionIntent = new Intent(this, Alineacion_AC.class);
        alineacionSpec.setContent(alineacionIntent);

        // Adding all TabSpec to TabHost
        tabHost.addTab(plantillaSpec); // Adding Plantilla tab
        tabHost.addTab(alineacionSpec); // Adding alineación tab
    }  
    
    
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	AQUtility.cleanCacheAsync(this);
    }
}
