/*
 * Robolectric tests for the articles screens. Publicaciones_AC is reached through the menu entry
 * tagged "2" and shows a headline plus a list. Tapping either opens VistaLectura_AC with an
 * idArticulo extra. The reader loads the article as HTML into a WebView, with the photos inline
 * or, on xlarge screens, in the scroll layout. It also shows a survey button to CalificaJugador_AC
 * and shares the article as text or through FB_Login_AC. Posts made there land in the static
 * Facebook.publicaciones list.
 */
package mx.com.galtetix.clubleonnooficial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import facebook.Facebook;
import mx.com.galtetix.Helpers.FB_Login_AC;
import mx.com.galtetix.clubleonnooficial.publicaciones.CalificaJugador_AC;
import mx.com.galtetix.clubleonnooficial.publicaciones.Publicaciones_AC;
import mx.com.galtetix.clubleonnooficial.publicaciones.VistaLectura_AC;

public class PublicacionesTest extends Base {

	Publicaciones_AC publicaciones() {
		Menu_AC menu = abrir(Menu_AC.class);
		menu.getWindow().getDecorView().findViewWithTag("2").performClick();
		return siguiente(menu, Publicaciones_AC.class);
	}

	/**
	 * Opens the headline article, which carries idArticulo "10" (asserted in
	 * titularYListaAbrenSuArticulo).
	 */
	VistaLectura_AC titular() {
		Publicaciones_AC publicaciones = publicaciones();
		publicaciones.findViewById(R.id.titular).performClick();
		return siguiente(publicaciones, VistaLectura_AC.class);
	}

	@Test
	public void titularYListaAbrenSuArticulo() {
		Publicaciones_AC publicaciones = publicaciones();
		// The headline's subtitle is read from the content root because the headline lives outside
		// the list.
		assertEquals("Victoria en la Copa", texto(publicaciones.findViewById(android.R.id.content), R.id.subtitulo));
		ListView lista = publicaciones.getListView();
		// The list holds two rows; the headline is not counted among them.
		assertEquals(2, lista.getCount());
		View fila = fila(lista, 1);
		assertEquals("Nuevo uniforme", texto(fila, R.id.title));
		assertEquals("Por:Ana", texto(fila, R.id.detail));
		// Position 1 with id 1 must open the article whose idArticulo is "12".
		lista.performItemClick(fila, 1, 1);
		assertEquals("12", shadowOf(publicaciones).getNextStartedActivity().getStringExtra("idArticulo"));
		publicaciones.findViewById(R.id.titular).performClick();
		assertEquals("10", shadowOf(publicaciones).getNextStartedActivity().getStringExtra("idArticulo"));
	}

	@Test
	public void articuloMuestraContenidoFotosYEncuesta() {
		VistaLectura_AC articulo = titular();
		assertEquals("Victoria en la Copa", texto(articulo.findViewById(android.R.id.content), R.id.subtitulo));
		// The data field is the HTML string the reader passed to loadDataWithBaseURL.
		String html = shadowOf((WebView) articulo.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Alameda ganó <b>2-0</b>"));
		// The closing quote after each path shows that both photos sit inside src attributes in
		// the HTML.
		assertTrue(html.contains("/img/f1.png\"") && html.contains("/img/f2.png\""));
		View encuesta = articulo.findViewById(R.id.btn_encuesta);
		assertEquals(View.VISIBLE, encuesta.getVisibility());
		encuesta.performClick();
		// The survey screen receives the article's match id "3" as idPartido.
		assertEquals("3", siguiente(articulo, CalificaJugador_AC.class).getIntent().getStringExtra("idPartido"));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void enTabletLasFotosVanEnElScroll() {
		VistaLectura_AC articulo = titular();
		String html = shadowOf((WebView) articulo.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertFalse(html.contains("<img"));
		// the cover, the title, the WebView and the article's two photos
		assertEquals(5, ((android.view.ViewGroup) articulo.findViewById(R.id.scroll_img_layout)).getChildCount());
	}

	@Test
	public void articuloSinPartidoNoTieneEncuesta() {
		Publicaciones_AC publicaciones = publicaciones();
		// A null view is accepted; the row at position 0 is an article with no match.
		publicaciones.getListView().performItemClick(null, 0, 0);
		VistaLectura_AC articulo = siguiente(publicaciones, VistaLectura_AC.class);
		// INVISIBLE keeps the button's space in the layout but hides it, which is different from
		// GONE.
		assertEquals(View.INVISIBLE, articulo.findViewById(R.id.btn_encuesta).getVisibility());
	}

	@Test
	public void compartirArticuloPorTextoYEnFacebook() {
		Publicaciones_AC publicaciones = publicaciones();
		publicaciones.findViewById(R.id.titular).performClick();
		// The intent is taken by hand so the reader can be built and used before esperar lets its
		// data arrive.
		Intent abrir = shadowOf(publicaciones).getNextStartedActivity();
		// shared before the article's XML arrives: nothing is shared yet
		VistaLectura_AC articulo = Robolectric.buildActivity(VistaLectura_AC.class, abrir).setup().get();
		// The context item is fired directly, without showing the menu; R.id.fb is the Facebook
		// choice.
		articulo.onContextItemSelected(new RoboMenuItem(R.id.fb));
		assertNull(shadowOf(articulo).getNextStartedActivity());
		esperar();

		// After esperar the article is loaded. R.id.tt is the text-sharing choice and is expected
		// to start a chooser.
		articulo.findViewById(R.id.btn_share).performClick();
		articulo.onContextItemSelected(new RoboMenuItem(R.id.tt));
		Intent chooser = shadowOf(articulo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real text intent. Its text is the title, a space and the content
		// without the <b> markup, and trim drops the surrounding whitespace.
		Intent texto = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Victoria en la Copa Alameda ganó 2-0.", texto.getStringExtra(Intent.EXTRA_TEXT).trim());

		articulo.onContextItemSelected(new RoboMenuItem(R.id.fb));
		FB_Login_AC fb = siguiente(articulo, FB_Login_AC.class);
		View v = fb.findViewById(android.R.id.content);
		assertEquals("Victoria en la Copa", texto(v, R.id.fb_name));
		assertEquals("Alameda ganó 2-0.", texto(v, R.id.fb_descripcion).trim());
		// Facebook.publicaciones is static and survives across tests in one JVM, so growth is
		// measured from its size before the click.
		int antes = Facebook.publicaciones.size();
		boton(v, "Publicar").performClick();
		assertEquals(antes + 1, Facebook.publicaciones.size());
		// The new post sits at index antes, and its "name" entry holds the article title.
		assertEquals("Victoria en la Copa", Facebook.publicaciones.get(antes).getString("name"));
		// FB_Login_AC finishes itself once the post is published.
		assertTrue(fb.isFinishing());
	}
}
