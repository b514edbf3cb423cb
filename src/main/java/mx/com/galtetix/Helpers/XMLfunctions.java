package mx.com.galtetix.Helpers;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLfunctions {

	// Documento DOM del texto; lanza una excepción si no es XML válido
	public static Document XMLfromString(String xml) throws Exception {
		InputSource is = new InputSource(new StringReader(xml));
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
	}

	// Texto (CDATA incluido) del primer elemento con ese nombre, "" si no hay
	public static String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		if (n.getLength() == 0) {
			return "";
		}
		return n.item(0).getTextContent();
	}
}
