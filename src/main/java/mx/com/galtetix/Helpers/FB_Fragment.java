/*
 * Previews the post held by the hosting FB_Login_AC (name, caption, description, link and an
 * image) and posts it to Facebook when fb_publicar is tapped. Both methods cast getActivity() to
 * FB_Login_AC, so the fragment only works inside that activity, and they read its fields at the
 * moment of each call.
 */
package mx.com.galtetix.Helpers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import facebook.Facebook;
import mx.com.galtetix.clubleonnooficial.R;

/**
 * Muestra lo que se publicará en el muro (lo que trae FB_Login_AC) y lo publica con "Publicar".
 */
public class FB_Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fb_fragment, container, false);
		FB_Login_AC login = (FB_Login_AC) getActivity();

		((TextView) view.findViewById(R.id.fb_name)).setText(login.name);
		((TextView) view.findViewById(R.id.fb_caption)).setText(login.caption);
		((TextView) view.findViewById(R.id.fb_descripcion)).setText(login.description);
		((TextView) view.findViewById(R.id.fb_link)).setText(login.link);
		// A bitmap already in memory takes priority; otherwise AQuery downloads the picture URL
		// into the same view.
		if (login.bitmap != null) {
			((ImageView) view.findViewById(R.id.fb_imagen)).setImageBitmap(login.bitmap);
		} else {
			new AQuery(view).id(R.id.fb_imagen).image(login.picture);
		}

		view.findViewById(R.id.fb_publicar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				publicar();
			}
		});
		return view;
	}

	void publicar() {
		FB_Login_AC login = (FB_Login_AC) getActivity();
		Bundle post = new Bundle();
		post.putString("name", login.name);
		post.putString("caption", login.caption);
		post.putString("description", login.description);
		post.putString("link", login.link);
		post.putString("picture", login.picture);
		// The bitmap goes in as "foto" only when present; the "picture" URL is sent either way.
		if (login.bitmap != null) {
			post.putParcelable("foto", login.bitmap);
		}

		String mensaje;
		// Any exception from login or posting becomes the failure toast. In both cases the
		// activity is finished afterwards, so this screen offers no retry.
		try {
			Facebook.iniciarSesion(login);
			Facebook.publicar(post);
			mensaje = "Publicado en tu muro de Facebook.";
		} catch (Exception e) {
			mensaje = "No se pudo publicar en Facebook.";
		}
		Toast.makeText(login, mensaje, Toast.LENGTH_LONG).show();
		login.finish();
	}
}
