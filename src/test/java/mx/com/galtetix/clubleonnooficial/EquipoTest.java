/*
 * Robolectric tests of the team section opened from menu tag "4". The squad grid in the first tab
 * toggles favorites on the server, and the second tab lists those favorites with position headers.
 * plantilla stores the tab activity in tabs, which alineacion and the later tab switches rely on.
 */
package mx.com.galtetix.clubleonnooficial;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import mx.com.galtetix.clubleonnooficial.equipo.Alineacion_AC;
import mx.com.galtetix.clubleonnooficial.equipo.EquipoTabBar_TB;
import mx.com.galtetix.clubleonnooficial.equipo.MiEquipo_AC;

public class EquipoTest extends Base {
	EquipoTabBar_TB tabs;

	MiEquipo_AC plantilla() {
		Menu_AC menu = abrir(Menu_AC.class);
		menu.getWindow().getDecorView().findViewWithTag("4").performClick();
		tabs = siguiente(menu, EquipoTabBar_TB.class);
		return (MiEquipo_AC) tabs.getLocalActivityManager().getCurrentActivity();
	}

	void favorito(MiEquipo_AC plantilla, int i) {
		GridView grid = (GridView) plantilla.findViewById(R.id.gridview);
		// esperar lets the favorite request and its answer finish before the grid is read again.
		fila(grid, i).findViewById(R.id.btn_fav).performClick();
		esperar();
	}

	ListView alineacion() {
		// Switching to tab 1 resumes Alineacion_AC, which requests the squad again; that is why
		// the test waits.
		tabs.getTabHost().setCurrentTab(1);
		esperar();
		return ((Alineacion_AC) tabs.getLocalActivityManager().getCurrentActivity()).getListView();
	}

	@Test
	public void plantillaMarcaYDesmarcaFavoritoEnElServidor() {
		MiEquipo_AC plantilla = plantilla();
		GridView grid = (GridView) plantilla.findViewById(R.id.gridview);
		assertEquals(4, grid.getCount());
		View celda = fila(grid, 1);
		assertEquals("Defensa", texto(celda, R.id.title));
		assertEquals("Ibáñez", texto(celda, R.id.detail));
		assertEquals(R.drawable.btn_fav, recurso(celda.findViewById(R.id.btn_fav)));
		favorito(plantilla, 1);
		assertEquals(R.drawable.btn_fav2, recurso(fila(grid, 1).findViewById(R.id.btn_fav)));

		// A new menu and squad screen show the favorite kept by the server, with player 0 still
		// unmarked.
		grid = (GridView) plantilla().findViewById(R.id.gridview);
		assertEquals(R.drawable.btn_fav2, recurso(fila(grid, 1).findViewById(R.id.btn_fav)));
		assertEquals(R.drawable.btn_fav, recurso(fila(grid, 0).findViewById(R.id.btn_fav)));
	}

	@Test
	public void alineacionMuestraLosFavoritosConEncabezadoPorPosicion() {
		MiEquipo_AC plantilla = plantilla();
		favorito(plantilla, 1);
		favorito(plantilla, 2);
		favorito(plantilla, 3);
		ListView lista = alineacion();
		assertEquals(3, lista.getCount());
		String[] nombres = {"Ibáñez", "Salgado", "Núñez"};
		// Ibáñez and Salgado share a position, so only the first of them shows the header bar;
		// Núñez starts the Medio group.
		int[] encabezados = {View.VISIBLE, View.GONE, View.VISIBLE};
		for (int i = 0; i < 3; i++) {
			assertEquals(nombres[i], texto(fila(lista, i), R.id.detail));
			assertEquals(encabezados[i], fila(lista, i).findViewById(R.id.barra_verde).getVisibility());
		}
		assertEquals("Medio", texto(fila(lista, 2), R.id.posicion));

		tabs.getTabHost().setCurrentTab(0);
		// Tapping player 2 again unmarks Salgado, so the refreshed list drops to two rows.
		favorito(plantilla, 2);
		lista = alineacion();
		assertEquals(2, lista.getCount());
		assertEquals("Núñez", texto(fila(lista, 1), R.id.detail));
	}
}
