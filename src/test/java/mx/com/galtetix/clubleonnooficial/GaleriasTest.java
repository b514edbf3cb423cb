/*
 * Robolectric tests of the galleries section, opened from menu tag "1". They cover galleries
 * leading to a photo grid or to subgroups, subgroup headers, the photo viewer and its captions,
 * sharing to Facebook, surviving recreation, and uploading photos. The helpers tap grid cells
 * using freshly drawn views and open whatever activity the tap started, running its web requests
 * before returning.
 */
package mx.com.galtetix.clubleonnooficial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import facebook.Facebook;
import mx.com.galtetix.Helpers.FB_Login_AC;
import mx.com.galtetix.clubleonnooficial.galerias.ListaGalerias_AC;
import mx.com.galtetix.clubleonnooficial.galerias.Muestrario_AC;
import mx.com.galtetix.clubleonnooficial.galerias.SubCategorias_AC;
import mx.com.galtetix.clubleonnooficial.galerias.SubirFoto_AC;

public class GaleriasTest extends Base {

	ListaGalerias_AC galerias() {
		Menu_AC menu = abrir(Menu_AC.class);
		menu.getWindow().getDecorView().findViewWithTag("1").performClick();
		return siguiente(menu, ListaGalerias_AC.class);
	}

	static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.gridView);
	}

	static void tocar(Activity a, int i) {
		// Simulates a tap on cell i, passing i both as the position and as the row id.
		grid(a).performItemClick(fila(grid(a), i), i, i);
	}

	<T extends Activity> T abrirCelda(Activity a, int i, Class<T> clase) {
		tocar(a, i);
		return siguiente(a, clase);
	}

	@Test
	public void galeriasLlevanAFotosOSubgrupos() {
		ListaGalerias_AC galerias = galerias();
		assertEquals("2 galerías", texto(galerias.findViewById(android.R.id.content), R.id.subtitulo));
		assertEquals("Afición", texto(fila(grid(galerias), 0), R.id.titulo));
		// Gallery 0 opens photos directly with esSubcategoria "NO"; its two photos and the visible
		// upload button come from the test data.
		Muestrario_AC fotos = abrirCelda(galerias, 0, Muestrario_AC.class);
		assertEquals("NO", fotos.getIntent().getStringExtra("esSubcategoria"));
		assertEquals(2, grid(fotos).getCount());
		assertEquals(View.VISIBLE, fotos.findViewById(R.id.btn_subir).getVisibility());
		// Gallery 1 opens SubCategorias_AC rather than a photo grid.
		SubCategorias_AC subgrupos = abrirCelda(galerias, 1, SubCategorias_AC.class);
		assertEquals("Partidos", texto(subgrupos.findViewById(android.R.id.content), R.id.subtitulo));
	}

	@Test
	public void subgruposConEncabezadoPorBloqueAbrenSusFotos() {
		SubCategorias_AC subgrupos = abrirCelda(galerias(), 1, SubCategorias_AC.class);
		assertEquals(3, grid(subgrupos).getCount());
		// The blue header bar shows only where the block name changes: Liga, Liga, Copa gives
		// visible, gone, visible.
		int[] encabezados = {View.VISIBLE, View.GONE, View.VISIBLE};
		String[] bloques = {"Liga", "Liga", "Copa"};
		for (int i = 0; i < 3; i++) {
			assertEquals(encabezados[i], fila(grid(subgrupos), i).findViewById(R.id.barra_azul).getVisibility());
			assertEquals(bloques[i], texto(fila(grid(subgrupos), i), R.id.titulo2));
		}
		Muestrario_AC fotos = abrirCelda(subgrupos, 0, Muestrario_AC.class);
		// Opening a subgroup passes its id, "21", as esSubcategoria instead of "NO".
		assertEquals("21", fotos.getIntent().getStringExtra("esSubcategoria"));
		assertEquals(1, grid(fotos).getCount());
		Muestrario_AC privada = abrirCelda(subgrupos, 1, Muestrario_AC.class);
		// Subgroup 1 shows no photos and hides the upload button.
		assertEquals(0, grid(privada).getCount());
		assertEquals(View.GONE, privada.findViewById(R.id.btn_subir).getVisibility());
	}

	@Test
	public void fotoSeAbreConSuPieSeComparteYSobreviveAGirar() {
		ListaGalerias_AC galerias = galerias();
		tocar(galerias, 0);
		Intent intent = shadowOf(galerias).getNextStartedActivity();
		// The controller is kept so the same activity can be recreated later, as after a rotation.
		ActivityController<Muestrario_AC> controller = Robolectric.buildActivity(Muestrario_AC.class, intent).setup();
		esperar();
		Muestrario_AC fotos = controller.get();
		tocar(fotos, 0);
		ViewPager pager = (ViewPager) fotos.findViewById(R.id.gallery_view);
		assertEquals(View.VISIBLE, fotos.findViewById(R.id.galeriaLayout).getVisibility());
		assertEquals("Estadio lleno", texto(fotos.findViewById(android.R.id.content), R.id.comentarios_tv));
		// Paging the viewer updates the caption to match the current photo.
		pager.setCurrentItem(1);
		assertEquals("Banderas", texto(fotos.findViewById(android.R.id.content), R.id.comentarios_tv));

		// The fb context item opens FB_Login_AC. Publicar adds the post to Facebook.publicaciones,
		// whose last entry carries this photo's link and picture URLs.
		fotos.onContextItemSelected(new RoboMenuItem(R.id.fb));
		FB_Login_AC fb = siguiente(fotos, FB_Login_AC.class);
		boton(fb.findViewById(android.R.id.content), "Publicar").performClick();
		Bundle post = Facebook.publicaciones.get(Facebook.publicaciones.size() - 1);
		assertTrue(post.getString("link").endsWith("/img/u12.png"));
		assertTrue(post.getString("picture").endsWith("/img/t12.png"));
		assertTrue(fb.isFinishing());

		fotos = controller.recreate().get();
		pager = (ViewPager) fotos.findViewById(R.id.gallery_view);
		// shared before the gallery's XML arrives again: nothing is shared yet
		fotos.onContextItemSelected(new RoboMenuItem(R.id.tt));
		assertNull(shadowOf(fotos).getNextStartedActivity());
		// After the requests run, the viewer reopens on the page it showed before recreation, item
		// 1, with that photo's caption.
		esperar();
		assertEquals(View.VISIBLE, fotos.findViewById(R.id.galeriaLayout).getVisibility());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Banderas", texto(fotos.findViewById(android.R.id.content), R.id.comentarios_tv));
		// Tapping a grid cell while the viewer is open moves the pager to that photo.
		tocar(fotos, 0);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Estadio lleno", texto(fotos.findViewById(android.R.id.content), R.id.comentarios_tv));

		// Back first closes the viewer and keeps the activity open; only a second back finishes
		// it.
		fotos.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, fotos.findViewById(R.id.galeriaLayout).getVisibility());
		assertFalse(fotos.isFinishing());
		fotos.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(fotos.isFinishing());
	}

	void subir(Muestrario_AC fotos, String descripcion) {
		fotos.findViewById(R.id.btn_subir).performClick();
		SubirFoto_AC subir = siguiente(fotos, SubirFoto_AC.class);
		boton(subir.findViewById(android.R.id.content), "Elegir foto").performClick();
		Intent elegir = shadowOf(subir).getNextStartedActivity();
		assertEquals("image/*", ((Intent) elegir.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		Uri uri = Uri.parse("content://media/external/images/1");
		shadowOf(subir.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		// receiveResult delivers the pick as if the chooser had returned RESULT_OK with that URI.
		shadowOf(subir).receiveResult(elegir, Activity.RESULT_OK, new Intent().setData(uri));
		((EditText) subir.findViewById(R.id.descripcion)).setText(descripcion);
		boton(subir.findViewById(android.R.id.content), "Enviar").performClick();
		esperar();
		assertEquals("Tu foto se subió correctamente.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Tapping Ok in the result dialog finishes the upload screen.
		esperar();
		assertTrue(subir.isFinishing());
	}

	@Test
	public void subirFotoAGaleriaYASubgrupo() {
		ListaGalerias_AC galerias = galerias();
		subir(abrirCelda(galerias, 0, Muestrario_AC.class), "Mi foto");
		Muestrario_AC fotos = abrirCelda(galerias, 0, Muestrario_AC.class);
		// Reopening gallery 0 loads its photos again: the uploaded one is third, with its
		// description as the caption.
		assertEquals(3, grid(fotos).getCount());
		tocar(fotos, 2);
		assertEquals("Mi foto", texto(fotos.findViewById(android.R.id.content), R.id.comentarios_tv));

		SubCategorias_AC subgrupos = abrirCelda(galerias, 1, SubCategorias_AC.class);
		subir(abrirCelda(subgrupos, 0, Muestrario_AC.class), "Desde el subgrupo");
		// An upload to subgroup 0 adds a photo there but leaves gallery 0 at three, so the two are
		// counted separately.
		assertEquals(2, grid(abrirCelda(subgrupos, 0, Muestrario_AC.class)).getCount());
		assertEquals(3, grid(abrirCelda(galerias, 0, Muestrario_AC.class)).getCount());
	}
}
