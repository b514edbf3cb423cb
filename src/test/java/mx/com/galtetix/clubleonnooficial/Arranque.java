package mx.com.galtetix.clubleonnooficial;

import android.view.View;

import java.io.File;

import org.junit.Test;

import servidor.ServidorWebServices;

/**
 * Starts the app: Menu_AC opened under Robolectric against the web services stand-in with its
 * shipped data, and prints what the home shows.
 * Run with: mvn -B test -Dtest=Arranque
 */
public class Arranque extends Base {

	@Test
	public void iniciarApp() throws Exception {
		servidor.detener();
		servidor = ServidorWebServices.iniciar(8765, new File("stubs/servidor/datos.xml"));
		System.setProperty("webservices", "http://localhost:8765/webservices/");
		View inicio = abrir(Menu_AC.class).getWindow().getDecorView();
		System.out.println("Último partido: " + texto(inicio, R.id.PAlocal) + " " + texto(inicio, R.id.PApuntos1)
				+ " - " + texto(inicio, R.id.PApuntos2) + " " + texto(inicio, R.id.PAvisitante));
		System.out.println("Próximo partido: " + texto(inicio, R.id.PSlocal) + " vs " + texto(inicio, R.id.PSvisitante));
		System.out.println("Publicidad 2 sobre el inicio: " + (inicio.findViewById(R.id.splash).getVisibility() == View.VISIBLE));
	}
}
