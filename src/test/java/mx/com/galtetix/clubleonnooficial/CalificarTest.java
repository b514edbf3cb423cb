/*
 * Robolectric tests of the player rating screen reached from the menu's "Califica a los jugadores"
 * button. They cover choosing a best and a worst player, the rule that one player can't be both,
 * the message when a choice is missing, and the locked view of a match already rated. Button state
 * is read from the drawable resource behind each button's background.
 */
package mx.com.galtetix.clubleonnooficial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import mx.com.galtetix.clubleonnooficial.publicaciones.CalificaJugador_AC;

public class CalificarTest extends Base {

	/**
	 * Each call opens a new Menu_AC and a new rating screen, and siguiente runs their web
	 * requests.
	 */
	CalificaJugador_AC calificar() {
		Menu_AC menu = abrir(Menu_AC.class);
		boton(menu.getWindow().getDecorView(), "Califica a los jugadores").performClick();
		return siguiente(menu, CalificaJugador_AC.class);
	}

	static String mensaje() {
		// String.valueOf turns a missing message into "null", so the comparison fails instead of
		// throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void calificarEnviaMejorYPeorYCierraConOk() {
		CalificaJugador_AC calificar = calificar();
		ListView lista = calificar.getListView();
		assertEquals(3, lista.getCount());
		assertEquals("Robles", texto(fila(lista, 0), R.id.detail));
		// fila draws a fresh row from the adapter each time, so the later resource checks show the
		// adapter's stored choice, not just the view that was clicked.
		fila(lista, 0).findViewById(R.id.btn_mejor).performClick();
		fila(lista, 2).findViewById(R.id.btn_peor).performClick();
		assertEquals(R.drawable.btn_mejor_2, recurso(fila(lista, 0).findViewById(R.id.btn_mejor)));
		assertEquals(R.drawable.btn_peor_2, recurso(fila(lista, 2).findViewById(R.id.btn_peor)));
		calificar.findViewById(R.id.btn_calificar).performClick();
		esperar();
		assertEquals("Gracias, tu calificación fue registrada.", mensaje());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
		assertTrue(calificar.isFinishing());
	}

	@Test
	public void mejorYPeorNuncaSonElMismoYFaltandoUnoLoDice() {
		CalificaJugador_AC calificar = calificar();
		ListView lista = calificar.getListView();
		fila(lista, 1).findViewById(R.id.btn_mejor).performClick();
		// Marking row 1 as worst after best moves the choice: best reverts to btn_mejor and only
		// worst stays selected.
		fila(lista, 1).findViewById(R.id.btn_peor).performClick();
		assertEquals(R.drawable.btn_mejor, recurso(fila(lista, 1).findViewById(R.id.btn_mejor)));
		assertEquals(R.drawable.btn_peor_2, recurso(fila(lista, 1).findViewById(R.id.btn_peor)));
		calificar.findViewById(R.id.btn_calificar).performClick();
		esperar();
		assertEquals("Necesitas seleccionar al mejor y al peor jugador para poder mandar tus resultados.", mensaje());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
		assertFalse(calificar.isFinishing());
	}

	@Test
	public void partidoYaCalificadoMuestraLaEleccionBloqueada() {
		CalificaJugador_AC calificar = calificar();
		ListView lista = calificar.getListView();
		fila(lista, 0).findViewById(R.id.btn_peor).performClick();
		fila(lista, 1).findViewById(R.id.btn_mejor).performClick();
		calificar.findViewById(R.id.btn_calificar).performClick();
		esperar();

		// The second opening loads the match again, now with the earlier vote recorded: submit is
		// hidden and the old choices are shown.
		CalificaJugador_AC otraVez = calificar();
		lista = otraVez.getListView();
		assertEquals(View.INVISIBLE, otraVez.findViewById(R.id.btn_calificar).getVisibility());
		assertEquals(R.drawable.btn_peor_2, recurso(fila(lista, 0).findViewById(R.id.btn_peor)));
		assertEquals(R.drawable.btn_mejor_2, recurso(fila(lista, 1).findViewById(R.id.btn_mejor)));
		// A locked screen ignores new taps, so row 2 keeps the plain best drawable.
		fila(lista, 2).findViewById(R.id.btn_mejor).performClick();
		assertEquals(R.drawable.btn_mejor, recurso(fila(lista, 2).findViewById(R.id.btn_mejor)));
	}
}
