package mx.com.galtetix.clubleonnooficial;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servidor.ServidorWebServices;

/** Each test starts the web services stand-in with the test data and points the app at it. */
@RunWith(AppRunner.class)
@Config(shadows = {Sombras.Tabs.class, Sombras.Host.class, Sombras.Spec.class, Sombras.Sandbox.class})
public abstract class Base {
	static int puerto = 18765;
	ServidorWebServices servidor;
	PausedExecutorService tareas = new PausedExecutorService();

	@Before
	public void iniciarServidor() throws Exception {
		servidor = ServidorWebServices.iniciar(++puerto, new File("src/test/resources/datos.xml"));
		System.setProperty("webservices", "http://localhost:" + puerto + "/webservices/");
		ShadowPausedAsyncTask.overrideExecutor(tareas);
	}

	@After
	public void detenerServidor() {
		servidor.detener();
	}

	/** Runs the pending web requests and their answers on the screens. */
	void esperar() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (tareas.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T abrir(Class<T> clase) {
		T activity = Robolectric.buildActivity(clase).setup().get();
		esperar();
		return activity;
	}

	/** The screen that the last tap started, opened as Android would open it. */
	<T extends Activity> T siguiente(Activity desde, Class<T> clase) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(clase, intent).setup().get();
		esperar();
		return activity;
	}

	/** Row or cell i of a list or grid, as its adapter draws it. */
	static View fila(AdapterView<?> lista, int i) {
		return lista.getAdapter().getView(i, null, lista);
	}

	static View boton(View raiz, String texto) {
		if (raiz instanceof TextView && ((TextView) raiz).getText().toString().equals(texto)) return raiz;
		if (raiz instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
				View v = boton(((ViewGroup) raiz).getChildAt(i), texto);
				if (v != null) return v;
			}
		}
		return null;
	}

	static int recurso(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Waits for AQuery's image download into that view. */
	static void imagen(ImageView view) throws InterruptedException {
		for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String texto(View raiz, int id) {
		return ((TextView) raiz.findViewById(id)).getText().toString();
	}
}
