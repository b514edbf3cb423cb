/*
 * Robolectric tests for the two match tabs: upcoming matches (PorJugar_AC), whose rows add
 * calendar events, and played matches (Jugados_AC), whose rows mark the winner. Each test reaches
 * the tab bar through partidos() and then takes the current tab's activity from its
 * LocalActivityManager. The helper encabezados checks which rows show a tournament header. The
 * helper evento takes the next intent the activity started and returns its begin and end times.
 */
package mx.com.galtetix.clubleonnooficial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mx.com.galtetix.clubleonnooficial.partidos.Jugados_AC;
import mx.com.galtetix.clubleonnooficial.partidos.PartidosTabBar_TB;
import mx.com.galtetix.clubleonnooficial.partidos.PorJugar_AC;

public class PartidosTest extends Base {
	/**
	 * Compared with ShadowToast's latest toast each time an event can't be added, so it must match
	 * the app's message exactly.
	 */
	static final String SIN_CALENDARIO = "Su dispositivo no permite agendar eventos en el calendario.";

	/**
	 * findViewWithTag compares tags with equals, so the menu entry's tag must be the String "3"
	 * and not a number.
	 */
	PartidosTabBar_TB partidos() {
		Menu_AC menu = abrir(Menu_AC.class);
		menu.getWindow().getDecorView().findViewWithTag("3").performClick();
		return siguiente(menu, PartidosTabBar_TB.class);
	}

	/**
	 * Row i must have a barra_azul visibility equal to visibles[i]; rows past visibles.length are
	 * not checked. For example, (VISIBLE, GONE, VISIBLE) means rows 0 and 2 start a tournament and
	 * row 1 continues the one above it.
	 */
	static void encabezados(ListView lista, int... visibles) {
		for (int i = 0; i < visibles.length; i++) {
			View fila = fila(lista, i);
			assertEquals(visibles[i], fila.findViewById(R.id.barra_azul).getVisibility());
		}
	}

	/**
	 * Each call takes one intent off the shadow's queue, so calls advance in order. With no intent
	 * queued, getAction throws a NullPointerException. Missing extras read as 0.
	 */
	static long[] evento(Activity activity) {
		Intent evento = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, evento.getAction());
		return new long[] {evento.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0), evento.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)};
	}

	@Test
	public void porJugarAgendaUnPartidoYTodos() {
		// The first tab is current right after the tab bar opens, which is why the cast to
		// PorJugar_AC holds.
		PorJugar_AC porJugar = (PorJugar_AC) partidos().getLocalActivityManager().getCurrentActivity();
		ListView lista = porJugar.getListView();
		assertEquals(3, lista.getCount());
		View fila = fila(lista, 0);
		assertEquals("Liga", texto(fila, R.id.posicion));
		assertEquals("Alameda", texto(fila, R.id.equipo1));
		fila.findViewById(R.id.agendar).performClick();
		Intent evento = shadowOf(porJugar).getNextStartedActivity();
		assertEquals("J3", evento.getStringExtra("title"));
		assertEquals("Estadio Arboleda", evento.getStringExtra("eventLocation"));
		assertEquals("Alameda vs América", evento.getStringExtra("description"));
		// Calendar.getInstance reads the fields in the JVM's default time zone, so 19:00 is
		// checked in that zone.
		Calendar inicio = Calendar.getInstance();
		inicio.setTimeInMillis(evento.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(2014, inicio.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, inicio.get(Calendar.MONTH));
		assertEquals(15, inicio.get(Calendar.DAY_OF_MONTH));
		assertEquals(19, inicio.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, inicio.get(Calendar.MINUTE));
		// 2 h is 2 × 3,600,000 = 7,200,000 ms between end and begin.
		assertEquals(2 * 3600000L, evento.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - inicio.getTimeInMillis());

		// The three rows are tried together. Rows 0 and 2 each queue an edit intent, and row 1
		// (the malformed date in the next test) adds none and shows the toast.
		porJugar.findViewById(R.id.agendarTodo).performClick();
		assertNotNull(evento(porJugar));
		assertNotNull(evento(porJugar));
		// Null here proves the agendarTodo click queued exactly two intents.
		assertNull(shadowOf(porJugar).getNextStartedActivity());
		assertEquals(SIN_CALENDARIO, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void encabezadoEnCadaCambioDeTorneoYReglasDelCalendario() {
		PorJugar_AC porJugar = (PorJugar_AC) partidos().getLocalActivityManager().getCurrentActivity();
		ListView lista = porJugar.getListView();
		// Rows 0 and 2 begin a new tournament, so only they show the blue bar.
		encabezados(lista, View.VISIBLE, View.GONE, View.VISIBLE);
		// a malformed date: the toast, no event
		fila(lista, 1).findViewById(R.id.agendar).performClick();
		// Null means no activity of any kind was started for this row.
		assertNull(shadowOf(porJugar).getNextStartedActivity());
		assertEquals(SIN_CALENDARIO, ShadowToast.getTextOfLatestToast());
		// 23:15: the end hour stops at 24, so the event ends at 00:15 of the next day
		fila(lista, 2).findViewById(R.id.agendar).performClick();
		long[] horas = evento(porJugar);
		// The one hour (3,600,000 ms) comes from 23 + 2 = 25, which is capped at 24, leaving half
		// the two hours that row 0 got.
		assertEquals(3600000L, horas[1] - horas[0]);
	}

	@Test
	public void jugadosMarcaAlGanadorConCirculoYElEmpateSinEl() {
		PartidosTabBar_TB tabs = partidos();
		// Index 1 is the played-matches tab; with the Sombras shadows, the real TabHost creates
		// its activity on the switch.
		tabs.getTabHost().setCurrentTab(1);
		esperar();
		Jugados_AC jugados = (Jugados_AC) tabs.getLocalActivityManager().getCurrentActivity();
		ListView lista = jugados.getListView();
		assertEquals(3, lista.getCount());
		encabezados(lista, View.VISIBLE, View.GONE, View.VISIBLE);
		// The rows are named by the home side's result: 2-1 win, draw, loss.
		View gano = fila(lista, 0), empate = fila(lista, 1), perdio = fila(lista, 2);
		assertEquals("2", texto(gano, R.id.puntos1));
		assertEquals("1", texto(gano, R.id.puntos2));
		// Only the winning score gets the circulo background; the loser's score and both scores of
		// a draw have a null background.
		assertEquals(R.drawable.circulo, recurso(gano.findViewById(R.id.puntos1)));
		assertNull(gano.findViewById(R.id.puntos2).getBackground());
		assertNull(empate.findViewById(R.id.puntos1).getBackground());
		assertNull(empate.findViewById(R.id.puntos2).getBackground());
		assertNull(perdio.findViewById(R.id.puntos1).getBackground());
		assertEquals(R.drawable.circulo, recurso(perdio.findViewById(R.id.puntos2)));
	}
}
