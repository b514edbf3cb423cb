package mx.com.galtetix.clubleonnooficial.galerias;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import mx.com.galtetix.clubleonnooficial.R;

/**
 * Sube una foto a una galería pública (o a uno de sus subgrupos): se elige una imagen del
 * dispositivo, se escribe una descripción y se envía con SendPhotoAsyncTask.
 */
public class SubirFoto_AC extends Activity {
	public static final String TAG = "Subir foto";
	static final int ELEGIR_FOTO = 1;
	String idGaleria;
	String subgrupo;
	Bitmap bitmap;
	ImageView foto;
	EditText descripcion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subir_foto_ac);

		TextView titulo = (TextView) findViewById(R.id.titulo);
		Typeface font = Typeface.createFromAsset(getAssets(), "Impact.ttf");
		titulo.setTypeface(font);
		foto = (ImageView) findViewById(R.id.foto);
		descripcion = (EditText) findViewById(R.id.descripcion);

		Bundle b = getIntent().getExtras();
		idGaleria = b.getString("idGaleria");
		// "NO" es una galería; cualquier otro valor es el id del subgrupo
		String esSubcategoria = b.getString("esSubcategoria");
		subgrupo = esSubcategoria.equals("NO") ? "" : esSubcategoria;
	}

	public void ElegirFoto(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "Elige una foto"), ELEGIR_FOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ELEGIR_FOTO && resultCode == RESULT_OK && data != null) {
			try {
				InputStream is = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				foto.setImageBitmap(bitmap);
			} catch (Exception e) {
				Toast.makeText(this, "No se pudo abrir la imagen.", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void Enviar(View v) {
		new SendPhotoAsyncTask(this, idGaleria, descripcion.getText().toString(), bitmap, subgrupo).execute();
	}

	// Respuesta del servidor ("error" si la subida falló); OK cierra la pantalla
	public void manejarRespuesta(String respuesta) {
		new AlertDialog.Builder(this)
		.setMessage(respuesta)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SubirFoto_AC.this.finish();
			}
		}).show();
	}
}
