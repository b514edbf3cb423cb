/*
 * Holds one entry parsed from the web service, shared by the gallery list and the photo grid; each
 * screen fills only the fields its cells read and passes null for the rest.
 */
package mx.com.galtetix.clubleonnooficial.galerias;

public class GaleriaRow {
	int mId;
	public String idd;
	public String nombre;
	public String portada;
	public String thumbnail;
	public String url;
	public String subcategorias;
	public String publica;
	public String encabezado;
	public String bloque;

	/**
	 * Takes subcategorias and publica before thumbnail and url, unlike the field order, so
	 * positional callers must follow this order.
	 */
	public GaleriaRow(int id, String idd, String nombre, String portada, String subcategorias, String publica, String thumbnail, String url, String encabezado, String bloque) {
		
		this.mId = id;
		this.idd = idd;
		this.nombre = nombre;
		this.portada = portada;
		this.subcategorias = subcategorias;
		this.publica = publica;
		this.thumbnail = thumbnail;
		this.url = url;
		this.encabezado = encabezado;
		this.bloque = bloque;

	}

	@Override
	public String toString() {
		return "";
	}

}
