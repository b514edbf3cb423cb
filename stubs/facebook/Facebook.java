/*
 * Stand-in for Facebook's sign-in and wall posting, which are not rebuilt here. iniciarSesion
 * opens a session for the screen at once; publicar takes the post, keeps it in `publicaciones`
 * (where a run or a test can read it) and answers the new post's id.
 */
package facebook;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {
	public static final List<Bundle> publicaciones = new ArrayList<Bundle>();
	static Activity sesion;

	public static void iniciarSesion(Activity activity) {
		sesion = activity;
	}

	public static String publicar(Bundle post) {
		if (sesion == null) {
			throw new IllegalStateException("Sin sesión de Facebook");
		}
		publicaciones.add(post);
		return "post_" + publicaciones.size();
	}
}
