/*
 * Sends form-encoded POSTs to PHP scripts under a base URL and returns the reply body as trimmed
 * text. mandarPOST builds the URL through direccion and adds the device fields from Menu_AC's
 * statics plus the caller's pairs. It then executes the request with a fresh DefaultHttpClient,
 * which it shuts down afterwards, and reads the body with convertStreamToString.
 */
package mx.com.galtetix.Helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mx.com.galtetix.clubleonnooficial.Menu_AC;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class WebServices {
	static String servidor = "http://www.app-server.example/webservices/";

	// La propiedad del sistema "webservices" apunta los servicios a otra dirección; sin ella queda la escrita
	public static String direccion(String escrita){
		return System.getProperty("webservices", escrita);
	}

	/**
	 * Returns "error" when the request throws an IOException or the reply has no entity. Otherwise
	 * it returns the body, trimmed, which also drops the newline that convertStreamToString
	 * appends after the last line.
	 */
	public static String mandarPOST(String rutaArchivo,String[] keys,String[] values){
		String HTTPresponse = "error";
		HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost(direccion(servidor)+rutaArchivo);
	    
	    try {
	        // Add your data
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        // These three values come from Menu_AC statics, which stay empty strings until
	        // Menu_AC.onCreate fills them.
	        nameValuePairs.add(new BasicNameValuePair("idUsuario", Menu_AC.UIID));
	        nameValuePairs.add(new BasicNameValuePair("version", Menu_AC.version));
	        nameValuePairs.add(new BasicNameValuePair("dispositivo", Menu_AC.dispositivo));
	        
	        try{
	        	// A null keys array, as the INICIO request passes, throws at once, and the catch
	        	// leaves only the three device fields. Any pairs added before an exception stay in
	        	// the list.
	        	for (int i=0;i<=keys.length;i++) {
		        	nameValuePairs.add(new BasicNameValuePair(keys[i], values[i]));
		        }
	        }catch(Exception ise){}
	        
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        // Execute HTTP Post Request
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        if (entity != null) {
	            InputStream instream = entity.getContent();
	            HTTPresponse = convertStreamToString(instream);
	            instream.close();
	        }
	        
	    } catch (ClientProtocolException e) {
	    	
	    } catch (IOException e) {
	    	
	    }
	    httpclient.getConnectionManager().shutdown();
	    return HTTPresponse.trim();
	}
	
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
}
