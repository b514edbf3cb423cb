/*
 * Uploads a bitmap as a JPEG, together with text fields, in one multipart POST and hands the
 * server's reply text back to the screen that started it. onPreExecute shows a spinner on the UI
 * thread. doInBackground then runs executeMultipartPost on the worker thread, and onPostExecute
 * dismisses the spinner and passes the result on. Every value sent comes from the constructor or
 * from static fields on Menu_AC. Any failure is reported as the string "error" rather than as an
 * exception.
 */
package mx.com.galtetix.clubleonnooficial.galerias;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import mx.com.galtetix.Helpers.WebServices;
import mx.com.galtetix.clubleonnooficial.Menu_AC;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class SendPhotoAsyncTask extends AsyncTask<String, Void, String> {
	ProgressDialog dialogo;
	
	private Activity activity;
	private String idEvento;
	private String comments;
	private Bitmap bm;
	/**
	 * An empty string leaves the idSubgrupo part out of the request; a null would throw inside
	 * executeMultipartPost and turn the result into "error".
	 */
	private String SubCategoria;

	public SendPhotoAsyncTask(Activity activity, String idEvento, String comments, Bitmap bm, String SubCategoria) {
		this.activity = activity;
		this.idEvento = idEvento;
		this.comments = comments;
		this.bm = bm;
		this.SubCategoria = SubCategoria;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialogo = new ProgressDialog(activity);
		dialogo.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogo.setMessage("Descargando contenido, espere.");
		dialogo.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// Kept as the result when executeMultipartPost throws, so the caller always receives a
		// string.
		String res = "error";

		try {
			// Arguments given to execute() are ignored; all inputs were captured by the
			// constructor.
			res = executeMultipartPost();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	protected void onPostExecute(String res) {
		// This try-catch block is only to prevent crashes when dismissing the dialog
		try{
			dialogo.dismiss();
		}
		catch(Exception e){
			
		}
		
		// Pass the server response back to the activity.
		if (activity instanceof SubirFoto_AC)
			((SubirFoto_AC)activity).manejarRespuesta(res);
	}
    
    public String executeMultipartPost() throws Exception {
    	String res = "error";
    	// A fresh client is created for each upload, and its connection manager is shut down in
    	// the finally block, so connections are released on success and on failure.
    	HttpClient httpClient = new DefaultHttpClient();
    	try {     	
	 		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        // Quality 75 out of 100; the whole compressed image is held in memory as one byte
	        // array before sending.
	        bm.compress(Bitmap.CompressFormat.JPEG, 75, bos); 
	        byte[] data = bos.toByteArray();
	        
	        // The endpoint is subir_foto.php appended to the base address returned by
	        // WebServices.direccion.
	        HttpPost postRequest = new HttpPost(WebServices.direccion("http://www.clubfans.example/webservices/")+"subir_foto.php");

	        ByteArrayBody bab = new ByteArrayBody(data, "foto.jpg");
	        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

	        reqEntity.addPart("foto", bab);
	        // Only descripcion is encoded explicitly as UTF-8; the other text parts use
	        // StringBody's default charset.
	        Charset chars = Charset.forName("UTF-8");                       
	        reqEntity.addPart("descripcion", new StringBody(comments, chars));
	        reqEntity.addPart("idGaleria", new StringBody(idEvento));
	        // User id, app version and device type are read from static fields on Menu_AC at send
	        // time.
	        reqEntity.addPart("idUsuario", new StringBody(Menu_AC.UIID));
	        reqEntity.addPart("version",new StringBody(Menu_AC.version));
	        reqEntity.addPart("dispositivo",new StringBody(Menu_AC.dispositivo));
	        if(!SubCategoria.equals("")){
	        	reqEntity.addPart("idSubgrupo", new StringBody(SubCategoria));	
	        }	        
	        
	        postRequest.setEntity(reqEntity);

	        HttpResponse response = httpClient.execute(postRequest);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));                        
	        String sResponse;
	        StringBuilder s = new StringBuilder();
	 
	        // readLine strips line breaks, so a reply of "ok\n12" comes back as "ok12".
	        while ((sResponse = reader.readLine()) != null) {
	        	s = s.append(sResponse);
	        }

	        System.out.println("Response: " + s);
        	// Reached only when the whole reply was read; any earlier exception leaves res as
        	// "error".
        	res = s.toString();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	httpClient.getConnectionManager().shutdown();
        }
        
        return res;
    }
}
