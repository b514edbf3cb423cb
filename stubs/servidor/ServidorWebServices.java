/*
 * Stand-in for the club's web services, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers every .php the app calls under /webservices/, computing
 * each answer from the request and from its data file (articles, matches, players, galleries,
 * subgroups, photos, ads). What the app sends is kept in memory while it runs: favourites and
 * votes per idUsuario, and uploaded photos, which it serves back under /fotos/. The images that
 * the data names (/img/...) are plain placeholders, one solid colour each, made by the server.
 *
 * Start: java stubs/servidor/ServidorWebServices.java [port, 8765] [data file, stubs/servidor/datos.xml]
 * then point the app at it with -Dwebservices=http://localhost:8765/webservices/
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * handle routes each request: /img/ paths get a generated PNG, paths stored by an upload get their
 * bytes, and any other path has its parameters parsed (multipart, or the query string then a form
 * body, whose values win on equal names) and handed to responder by the name after /webservices/.
 * A null answer becomes 404, else a missing idUsuario 400; answers starting with "<" are sent as
 * XML, or HTML for "<html"; exceptions become 500. responder edits the one parsed DOM, adding and
 * removing favorito, voto and foto elements, so that state lasts only while the object lives;
 * handle is synchronized so requests change it one at a time.
 */
public class ServidorWebServices implements HttpHandler {
	static final String[] PARTIDO = {"torneo", "jornada", "equipo1", "equipo2", "imagen1", "imagen2", "fecha", "hora", "lugar"};
	static final String[] FOTO = {"id", "thumbnail", "url", "descripcion"};

	final Document datos;
	final Element club;
	final Map<String, byte[]> fotosSubidas = new HashMap<String, byte[]>();
	HttpServer http;

	public ServidorWebServices(File archivo) throws Exception {
		datos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(archivo);
		club = datos.getDocumentElement();
	}

	public static ServidorWebServices iniciar(int puerto, File archivo) throws Exception {
		System.setProperty("java.awt.headless", "true");
		ServidorWebServices servidor = new ServidorWebServices(archivo);
		servidor.http = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.http.createContext("/", servidor);
		servidor.http.start();
		return servidor;
	}

	public void detener() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		iniciar(puerto, new File(args.length > 1 ? args[1] : "stubs/servidor/datos.xml"));
		System.out.println("Servicios web en http://localhost:" + puerto + "/webservices/");
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		String ruta = ex.getRequestURI().getPath();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		byte[] cuerpo = ex.getRequestBody().readAllBytes();
		String tipo = "text/plain; charset=utf-8";
		int codigo = 200;
		byte[] respuesta;
		try {
			if (ruta.startsWith("/img/")) {
				tipo = "image/png";
				respuesta = imagen(ruta);
			} else if (fotosSubidas.containsKey(ruta)) {
				tipo = "image/jpeg";
				respuesta = fotosSubidas.get(ruta);
			} else {
				String contentType = ex.getRequestHeaders().getFirst("Content-Type");
				Map<String, String> p = new HashMap<String, String>();
				if (contentType != null && contentType.startsWith("multipart/")) {
					multipart(contentType, cuerpo, p);
				} else {
					formulario(ex.getRequestURI().getRawQuery(), p);
					formulario(new String(cuerpo, StandardCharsets.ISO_8859_1), p);
				}
				String texto = ruta.startsWith("/webservices/") ? responder(ruta.substring(13), p, base) : null;
				if (texto == null) {
					codigo = 404;
					texto = "No existe: " + ruta;
				} else if (p.get("idUsuario") == null) {
					codigo = 400;
					texto = "Falta idUsuario";
				} else if (texto.startsWith("<")) {
					tipo = texto.startsWith("<html") ? "text/html; charset=utf-8" : "text/xml; charset=utf-8";
				}
				respuesta = texto.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			codigo = 500;
			respuesta = ("error: " + e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(codigo, respuesta.length);
		OutputStream os = ex.getResponseBody();
		os.write(respuesta);
		os.close();
	}

	String responder(String archivo, Map<String, String> p, String base) throws Exception {
		String usuario = p.get("idUsuario");
		if (archivo.equals("publicidad.php")) {
			Element ad = porId("publicidad", p.get("idPublicidad"));
			return ad == null ? null : ad.getAttribute("link") + "@" + url(base, ad.getAttribute("imagen"));
		} else if (archivo.equals("inicio.php")) {
			Element ultimo = null, proximo = null;
			for (Element e : partidos(true)) {
				if (ultimo == null || clave(e).compareTo(clave(ultimo)) > 0) ultimo = e;
			}
			for (Element e : partidos(false)) {
				if (proximo == null || clave(e).compareTo(clave(proximo)) < 0) proximo = e;
			}
			StringBuilder sb = new StringBuilder("<datos>");
			campo(sb, "banner", url(base, club.getAttribute("banner")));
			if (ultimo != null) {
				campo(sb, "nombreEquipo1", ultimo.getAttribute("equipo1"));
				campo(sb, "equipo1", url(base, ultimo.getAttribute("imagen1")));
				campo(sb, "goles1", ultimo.getAttribute("golesEquipo1"));
				campo(sb, "nombreEquipo2", ultimo.getAttribute("equipo2"));
				campo(sb, "equipo2", url(base, ultimo.getAttribute("imagen2")));
				campo(sb, "goles2", ultimo.getAttribute("golesEquipo2"));
				campo(sb, "idPartido", ultimo.getAttribute("id"));
			}
			if (proximo != null) {
				campo(sb, "nombreProximo1", proximo.getAttribute("equipo1"));
				campo(sb, "nombreProximo2", proximo.getAttribute("equipo2"));
				campo(sb, "proximo1", url(base, proximo.getAttribute("imagen1")));
				campo(sb, "proximo2", url(base, proximo.getAttribute("imagen2")));
			}
			campo(sb, "mostrarPublicidad", club.getAttribute("mostrarPublicidad"));
			return sb.append("</datos>").toString();
		} else if (archivo.equals("publicaciones.php")) {
			List<Element> articulos = elementos(club, "articulo");
			articulos.sort(Comparator.comparing((Element e) -> clave(e)).reversed());
			return lista("articulos", "articulo", articulos, new String[] {"id", "imagen", "titulo", "descripcion", "autor", "avatar"}, base, null);
		} else if (archivo.equals("articulo.php")) {
			Element a = porId("articulo", p.get("idArticulo"));
			if (a == null) return null;
			StringBuilder fotos = new StringBuilder();
			for (String f : a.getAttribute("fotos").split("@")) {
				if (!f.isEmpty()) fotos.append(fotos.length() > 0 ? "@" : "").append(url(base, f));
			}
			StringBuilder sb = new StringBuilder("<datos>");
			campo(sb, "titulo", a.getAttribute("titulo"));
			campo(sb, "idPartido", a.getAttribute("idPartido"));
			campo(sb, "portada", url(base, a.getAttribute("portada")));
			campo(sb, "contenido", a.getTextContent().trim());
			campo(sb, "fotos", fotos.toString());
			return sb.append("</datos>").toString();
		} else if (archivo.equals("partidosPorJugar.php")) {
			return lista("partidos", "partido", agrupar(partidos(false), "torneo"), PARTIDO, base, null);
		} else if (archivo.equals("partidosJugados.php")) {
			String[] campos = {"golesEquipo1", "golesEquipo2"};
			return lista("partidos", "partido", agrupar(partidos(true), "torneo"), PARTIDO, base, campos);
		} else if (archivo.equals("jugadores.php")) {
			StringBuilder sb = new StringBuilder("<jugadores>");
			for (Element j : agrupar(elementos(club, "jugador"), "posicion")) {
				sb.append("<jugador>");
				campos(sb, j, new String[] {"id", "posicion", "foto", "numero", "nombre", "descripcion", "torneo"}, base);
				campo(sb, "favorito", favorito(usuario, j.getAttribute("id")) != null ? "si" : "no");
				sb.append("</jugador>");
			}
			return sb.append("</jugadores>").toString();
		} else if (archivo.equals("jugadores_favoritos.php")) {
			Element f = favorito(usuario, p.get("idJugador"));
			if (f != null) {
				club.removeChild(f);
				return "OK";
			}
			f = datos.createElement("favorito");
			f.setAttribute("usuario", usuario);
			f.setAttribute("jugador", p.get("idJugador"));
			f.setAttribute("torneo", p.get("idTorneo"));
			club.appendChild(f);
			return "OK";
		} else if (archivo.equals("galerias.php")) {
			StringBuilder sb = new StringBuilder("<galerias>");
			for (Element g : elementos(club, "galeria")) {
				sb.append("<galeria>");
				campos(sb, g, new String[] {"id", "nombre", "portada", "publica"}, base);
				campo(sb, "subcategorias", elementos(g, "subgaleria").isEmpty() ? "False" : "True");
				sb.append("</galeria>");
			}
			return sb.append("</galerias>").toString();
		} else if (archivo.equals("galerias_grupos.php")) {
			Element g = porId("galeria", p.get("idGaleria"));
			return g == null ? null : lista("subgalerias", "subgaleria", agrupar(elementos(g, "subgaleria"), "bloque"),
					new String[] {"id", "nombre", "portada", "bloque", "publica"}, base, null);
		} else if (archivo.equals("galerias_fotos.php")) {
			Element g = porId("galeria", p.get("idGaleria"));
			return g == null ? null : lista("fotos", "foto", elementos(g, "foto"), FOTO, base, null);
		} else if (archivo.equals("galerias_fotosSubgrupo.php")) {
			Element s = porId("subgaleria", p.get("idSubgrupo"));
			return s == null ? null : lista("fotos", "foto", elementos(s, "foto"), FOTO, base, null);
		} else if (archivo.equals("partidoJugadores.php")) {
			Element partido = porId("partido", p.get("idPartido"));
			if (partido == null) return null;
			Element voto = voto(usuario, p.get("idPartido"));
			List<String> convocados = List.of(partido.getAttribute("jugadores").split(" "));
			StringBuilder sb = new StringBuilder("<jugadores>");
			for (Element j : elementos(club, "jugador")) {
				String id = j.getAttribute("id");
				if (!convocados.contains(id)) continue;
				sb.append("<jugador>");
				campos(sb, j, new String[] {"id", "foto", "posicion", "nombre"}, base);
				campo(sb, "mejor", voto != null && voto.getAttribute("mejor").equals(id) ? "si" : "");
				campo(sb, "peor", voto != null && voto.getAttribute("peor").equals(id) ? "si" : "");
				sb.append("</jugador>");
			}
			return sb.append("</jugadores>").toString();
		} else if (archivo.equals("jugadores_partidoMejorPeor.php")) {
			if (porId("partido", p.get("idPartido")) == null) return null;
			if (voto(usuario, p.get("idPartido")) != null) return "Ya calificaste este partido.";
			if (p.get("idMejor").equals(p.get("idPeor"))) return "El mejor y el peor no pueden ser el mismo jugador.";
			Element v = datos.createElement("voto");
			v.setAttribute("usuario", usuario);
			v.setAttribute("partido", p.get("idPartido"));
			v.setAttribute("mejor", p.get("idMejor"));
			v.setAttribute("peor", p.get("idPeor"));
			club.appendChild(v);
			return "Gracias, tu calificación fue registrada.";
		} else if (archivo.equals("estadisticas.php")) {
			String equipo = club.getAttribute("club");
			int jugados = 0, ganados = 0, empatados = 0, perdidos = 0, favor = 0, contra = 0;
			for (Element e : partidos(true)) {
				boolean local = e.getAttribute("equipo1").equals(equipo);
				if (!local && !e.getAttribute("equipo2").equals(equipo)) continue;
				int g1 = Integer.parseInt(e.getAttribute("golesEquipo1"));
				int g2 = Integer.parseInt(e.getAttribute("golesEquipo2"));
				int propios = local ? g1 : g2, ajenos = local ? g2 : g1;
				jugados++;
				favor += propios;
				contra += ajenos;
				if (propios > ajenos) ganados++;
				else if (propios == ajenos) empatados++;
				else perdidos++;
			}
			return "<html><body><h2>" + escapar(equipo) + "</h2><table>"
					+ "<tr><td>Jugados</td><td>" + jugados + "</td></tr><tr><td>Ganados</td><td>" + ganados + "</td></tr>"
					+ "<tr><td>Empatados</td><td>" + empatados + "</td></tr><tr><td>Perdidos</td><td>" + perdidos + "</td></tr>"
					+ "<tr><td>Goles a favor</td><td>" + favor + "</td></tr><tr><td>Goles en contra</td><td>" + contra + "</td></tr>"
					+ "</table></body></html>";
		} else if (archivo.equals("subir_foto.php")) {
			Element destino = porId("galeria", p.get("idGaleria"));
			if (destino != null && p.containsKey("idSubgrupo")) destino = porId("subgaleria", p.get("idSubgrupo"));
			if (destino == null || p.get("foto") == null) return "error: falta la galería o la foto";
			if (!destino.getAttribute("publica").equals("1")) return "Esta galería no acepta fotos.";
			String ruta = "/fotos/" + (fotosSubidas.size() + 1) + ".jpg";
			fotosSubidas.put(ruta, p.get("foto").getBytes(StandardCharsets.ISO_8859_1));
			Element foto = datos.createElement("foto");
			foto.setAttribute("id", "subida" + fotosSubidas.size());
			foto.setAttribute("thumbnail", ruta);
			foto.setAttribute("url", ruta);
			foto.setAttribute("descripcion", p.get("descripcion"));
			destino.appendChild(foto);
			return "Tu foto se subió correctamente.";
		}
		return null;
	}

	List<Element> partidos(boolean jugados) {
		List<Element> r = new ArrayList<Element>();
		for (Element e : elementos(club, "partido")) {
			if (e.hasAttribute("golesEquipo1") == jugados) r.add(e);
		}
		return r;
	}

	// Orden por fecha: "d-m-y" con "h:m" da una clave aaaammddhhmm; lo que no sigue esa forma va al final
	static String clave(Element e) {
		try {
			String[] f = e.getAttribute("fecha").split("-");
			String[] h = (e.getAttribute("hora").isEmpty() ? "0:0" : e.getAttribute("hora")).split(":");
			return String.format("%04d%02d%02d%02d%02d", Integer.parseInt(f[2]), Integer.parseInt(f[1]),
					Integer.parseInt(f[0]), Integer.parseInt(h[0]), Integer.parseInt(h[1]));
		} catch (Exception ex) {
			return "~";
		}
	}

	// Agrupa por el valor del atributo, en el orden en que cada valor aparece primero
	static List<Element> agrupar(List<Element> lista, String atributo) {
		final List<String> orden = new ArrayList<String>();
		for (Element e : lista) {
			if (!orden.contains(e.getAttribute(atributo))) orden.add(e.getAttribute(atributo));
		}
		List<Element> r = new ArrayList<Element>(lista);
		r.sort(Comparator.comparingInt((Element e) -> orden.indexOf(e.getAttribute(atributo))));
		return r;
	}

	Element favorito(String usuario, String jugador) {
		for (Element f : elementos(club, "favorito")) {
			if (f.getAttribute("usuario").equals(usuario) && f.getAttribute("jugador").equals(jugador)) return f;
		}
		return null;
	}

	Element voto(String usuario, String partido) {
		for (Element v : elementos(club, "voto")) {
			if (v.getAttribute("usuario").equals(usuario) && v.getAttribute("partido").equals(partido)) return v;
		}
		return null;
	}

	Element porId(String nombre, String id) {
		NodeList n = datos.getElementsByTagName(nombre);
		for (int i = 0; i < n.getLength(); i++) {
			if (((Element) n.item(i)).getAttribute("id").equals(id)) return (Element) n.item(i);
		}
		return null;
	}

	// Hijos directos con ese nombre
	static List<Element> elementos(Element padre, String nombre) {
		List<Element> r = new ArrayList<Element>();
		for (int i = 0; i < padre.getChildNodes().getLength(); i++) {
			if (padre.getChildNodes().item(i) instanceof Element && padre.getChildNodes().item(i).getNodeName().equals(nombre)) {
				r.add((Element) padre.getChildNodes().item(i));
			}
		}
		return r;
	}

	static String lista(String raiz, String nombre, List<Element> elementos, String[] nombres, String base, String[] mas) {
		StringBuilder sb = new StringBuilder("<" + raiz + ">");
		for (Element e : elementos) {
			sb.append("<" + nombre + ">");
			campos(sb, e, nombres, base);
			if (mas != null) campos(sb, e, mas, base);
			sb.append("</" + nombre + ">");
		}
		return sb.append("</" + raiz + ">").toString();
	}

	static void campos(StringBuilder sb, Element e, String[] nombres, String base) {
		for (String n : nombres) campo(sb, n, url(base, e.getAttribute(n)));
	}

	static void campo(StringBuilder sb, String nombre, String valor) {
		sb.append("<" + nombre + ">").append(escapar(valor)).append("</" + nombre + ">");
	}

	// Las rutas de este servidor ("/img/...") se dan como direcciones completas
	static String url(String base, String valor) {
		return valor.startsWith("/") ? base + valor : valor;
	}

	static String escapar(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void formulario(String texto, Map<String, String> p) {
		if (texto == null) return;
		for (String par : texto.split("&")) {
			int i = par.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	// multipart/form-data: los campos de texto en UTF-8; el archivo ("foto") queda byte a byte en ISO-8859-1
	static void multipart(String contentType, byte[] cuerpo, Map<String, String> p) {
		String limite = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
		for (String parte : texto.split(java.util.regex.Pattern.quote(limite))) {
			int fin = parte.indexOf("\r\n\r\n");
			int i = parte.indexOf("name=\"");
			if (fin < 0 || i < 0 || i > fin) continue;
			String nombre = parte.substring(i + 6, parte.indexOf('"', i + 6));
			String valor = parte.substring(fin + 4, parte.length() - 2);
			boolean archivo = parte.substring(0, fin).contains("filename=");
			p.put(nombre, archivo ? valor : new String(valor.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	// Un PNG de un solo color, distinto para cada nombre
	static byte[] imagen(String ruta) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(ruta.hashCode() & 0xFFFFFF);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) img.setRGB(x, y, color.getRGB());
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}
}
