package mx.com.galtetix.clubleonnooficial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class InicioTest extends Base {

	@Test
	public void inicioMuestraUltimoYProximoPartido() throws Exception {
		Menu_AC menu = abrir(Menu_AC.class);
		View v = menu.getWindow().getDecorView();
		assertEquals("Cruz Azul", texto(v, R.id.PAlocal));
		assertEquals("León", texto(v, R.id.PAvisitante));
		assertEquals("0", texto(v, R.id.PApuntos1));
		assertEquals("2", texto(v, R.id.PApuntos2));
		assertEquals("León", texto(v, R.id.PSlocal));
		assertEquals("América", texto(v, R.id.PSvisitante));
		assertNotNull(((ImageView) v.findViewById(R.id.header)).getDrawable());
		imagen((ImageView) v.findViewById(R.id.PSescudo2));
		assertNotNull(((ImageView) v.findViewById(R.id.PSescudo2)).getDrawable());
		assertEquals(View.GONE, v.findViewById(R.id.splash).getVisibility());
		String uiid = menu.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("UIID", null);
		assertEquals(uiid, Menu_AC.UIID);
	}
}
