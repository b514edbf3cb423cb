/*
 * Robolectric tests of the home screen Menu_AC against the test web server. They cover match
 * results, images and the ad layer, the stored device id, the section buttons, the ad link, the
 * statistics page, and the toast shown when the server is down or answers with something other
 * than XML.
 */
package mx.com.galtetix.clubleonnooficial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import mx.com.galtetix.clubleonnooficial.equipo.EquipoTabBar_TB;
import mx.com.galtetix.clubleonnooficial.galerias.ListaGalerias_AC;
import mx.com.galtetix.clubleonnooficial.partidos.PartidosTabBar_TB;
import mx.com.galtetix.clubleonnooficial.publicaciones.CalificaJugador_AC;
import mx.com.galtetix.clubleonnooficial.publicaciones.Publicaciones_AC;

public class InicioTest extends Base {

	@Test
	public void inicioMuestraPartidosBannerYSplash() throws Exception {
		Menu_AC menu = abrir(Menu_AC.class);
		View v = menu.getWindow().getDecorView();
		assertEquals("Cruz Azul", texto(v, R.id.PAlocal));
		assertEquals("Alameda", texto(v, R.id.PAvisitante));
		assertEquals("0", texto(v, R.id.PApuntos1));
		assertEquals("2", texto(v, R.id.PApuntos2));
		assertEquals("Alameda", texto(v, R.id.PSlocal));
		assertEquals("América", texto(v, R.id.PSvisitante));
		// The header has a drawable at once. The AQuery images are awaited by imagen for up to 100
		// polls of 50 ms, about five seconds per view.
		assertNotNull(((ImageView) v.findViewById(R.id.header)).getDrawable());
		for (int id : new int[] {R.id.banner, R.id.PAescudo1, R.id.PSescudo2, R.id.splash_img}) {
			imagen((ImageView) v.findViewById(id));
			assertNotNull(((ImageView) v.findViewById(id)).getDrawable());
		}
		// mostrarPublicidad 1: ad 2 over the home until it is closed
		assertEquals(View.VISIBLE, v.findViewById(R.id.splash).getVisibility());
		// Tapping the splash image starts an activity on the ad's link; Cerrar then hides the
		// layer.
		v.findViewById(R.id.splash_img).performClick();
		assertEquals("http://ad.example/2", shadowOf(menu).getNextStartedActivity().getDataString());
		boton(v, "Cerrar").performClick();
		assertEquals(View.GONE, v.findViewById(R.id.splash).getVisibility());
	}

	@Test
	public void elIdDelDispositivoSeGuardaUnaVez() {
		abrir(Menu_AC.class);
		String uiid = Menu_AC.UIID;
		// A second Menu_AC launch must find in preferences the same UIID the first launch set, and
		// the static must not change.
		assertEquals(uiid, Robolectric.buildActivity(Menu_AC.class).setup().get()
				.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("UIID", null));
		assertEquals(uiid, Menu_AC.UIID);
		// The default test configuration yields "celular".
		assertEquals("celular", Menu_AC.dispositivo);
	}

	@Test
	public void menuAbreCadaSeccionYLaCalificacion() {
		Menu_AC menu = abrir(Menu_AC.class);
		View v = menu.getWindow().getDecorView();
		Class<?>[] secciones = {ListaGalerias_AC.class, Publicaciones_AC.class, PartidosTabBar_TB.class,
				EquipoTabBar_TB.class, Estadisticas_AC.class};
		for (int i = 0; i < 5; i++) {
			// Tags "1" to "5" map in order to galleries, publications, matches, team and
			// statistics.
			v.findViewWithTag(String.valueOf(i + 1)).performClick();
			assertEquals(secciones[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		boton(v, "Califica a los jugadores").performClick();
		// The rating button passes idPartido "3" from the test data.
		assertEquals("3", siguiente(menu, CalificaJugador_AC.class).getIntent().getStringExtra("idPartido"));
	}

	@Test
	public void anuncioMuestraSuImagenYAbreSuLiga() throws Exception {
		Menu_AC menu = abrir(Menu_AC.class);
		ImageView ad = (ImageView) menu.findViewById(R.id.publicidad);
		imagen(ad);
		assertNotNull(ad.getDrawable());
		ad.performClick();
		Intent navegador = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		assertEquals("http://ad.example/1", navegador.getDataString());
	}

	@Test
	public void estadisticasCargaLaPaginaYElAnuncio7() throws Exception {
		Menu_AC menu = abrir(Menu_AC.class);
		menu.findViewById(R.id.publicidad).getRootView().findViewWithTag("5").performClick();
		Estadisticas_AC estadisticas = siguiente(menu, Estadisticas_AC.class);
		String url = shadowOf((WebView) estadisticas.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The URL is the webservices base plus estadisticas.php, with dispositivo and version
		// first and idUsuario, the device UIID, last.
		assertTrue(url, url.startsWith(System.getProperty("webservices") + "estadisticas.php?dispositivo=celular&version=Android"));
		assertTrue(url.endsWith("&idUsuario=" + Menu_AC.UIID));
		estadisticas.findViewById(R.id.publicidad).performClick();
		assertEquals("http://ad.example/7", shadowOf(estadisticas).getNextStartedActivity().getDataString());
	}

	@Test
	public void sinServidorOConRespuestaNoXMLAvisaYSigueAbierta() {
		String error = "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo";
		// Nothing listens on port 1, so the request fails and Publicaciones_AC only shows the
		// error toast.
		System.setProperty("webservices", "http://localhost:1/webservices/");
		Publicaciones_AC publicaciones = abrir(Publicaciones_AC.class);
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		assertFalse(publicaciones.isFinishing());

		ShadowToast.reset();
		// puerto is this test's port, incremented in iniciarServidor, so the server is reached. As
		// the test's name says, the answer at /otro/ is not XML, and Menu_AC shows the same toast
		// and stays open.
		System.setProperty("webservices", "http://localhost:" + puerto + "/otro/");
		Menu_AC menu = abrir(Menu_AC.class);
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
	}
}
