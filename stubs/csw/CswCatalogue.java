/*
 * Stand-in for the CSW catalogues that the library searches: the local GeoNetwork and the remote
 * CSW endpoint, servers that can't be had here. It is a small CSW 2.0.2 server on the JDK alone
 * that serves, on any path of its port, the ISO 19139 records (gmd:MD_Metadata) of one file:
 *   POST csw:GetRecords     the ogc:Filter that BuildPostQuery writes, paged by startPosition and maxRecords
 *   POST csw:GetRecordById  one record for each csw:Id
 *   GET  ?request=GetRecordById&id=a,b
 * and answers anything else with an ows:ExceptionReport (status 400).
 *
 * Run: java stubs/csw/CswCatalogue.java <port> <records file>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CswCatalogue {

	static final String CSW = "http://www.opengis.net/cat/csw/2.0.2";
	static final String OGC = "http://www.opengis.net/ogc";
	static final String GMD = "http://www.isotc211.org/2005/gmd";
	static final String GML = "http://www.opengis.net/gml";

	static List<Element> records;

	public static void main(String[] args) throws Exception {
		records = elements(parse(Files.readAllBytes(Paths.get(args[1]))), GMD, "MD_Metadata");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", CswCatalogue::handle);
		server.start();
		System.out.println("CSW stand-in on port " + args[0] + " serving " + records.size() + " records of " + args[1]);
	}

	static void handle(HttpExchange exchange) {
		int status = 200;
		String body;
		try {
			if ("POST".equals(exchange.getRequestMethod())) {
				body = post(parse(exchange.getRequestBody().readAllBytes()));
			} else {
				body = get(exchange.getRequestURI().getRawQuery());
			}
		} catch (Exception e) {
			status = 400;
			body = "<ows:ExceptionReport xmlns:ows=\"http://www.opengis.net/ows\" version=\"1.2.0\">"
					+ "<ows:Exception exceptionCode=\"InvalidRequest\"><ows:ExceptionText>" + escape(String.valueOf(e.getMessage()))
					+ "</ows:ExceptionText></ows:Exception></ows:ExceptionReport>";
		}
		try (OutputStream out = exchange.getResponseBody()) {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			out.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String post(Element request) throws Exception {
		if (CSW.equals(request.getNamespaceURI()) && "GetRecords".equals(request.getLocalName())) {
			return getRecords(request);
		}
		if (CSW.equals(request.getNamespaceURI()) && "GetRecordById".equals(request.getLocalName())) {
			List<String> ids = new ArrayList<String>();
			for (Element id : elements(request, CSW, "Id")) {
				ids.add(id.getTextContent().trim());
			}
			return getRecordById(ids);
		}
		throw new IllegalArgumentException("Unsupported request " + request.getNodeName());
	}

	static String get(String query) throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			parameters.put(keyValue[0].toLowerCase(), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
		}
		// Only GetRecordById is answered over GET. GetCapabilities and other key-value requests,
		// which a CSW 2.0.2 server answers, get an exception report here.
		if (!"GetRecordById".equalsIgnoreCase(parameters.get("request")) || parameters.get("id") == null) {
			throw new IllegalArgumentException("Unsupported request " + query);
		}
		List<String> ids = new ArrayList<String>();
		for (String id : parameters.get("id").split(",")) {
			ids.add(id.trim());
		}
		return getRecordById(ids);
	}

	static String getRecords(Element request) throws Exception {
		List<Element> filters = elements(request, OGC, "Filter");
		List<Element> matched = new ArrayList<Element>();
		for (Element record : records) {
			// Only the first ogc:Filter is evaluated and ogc:SortBy is never read, so matches come
			// in file order whatever sort the request asks for, unlike a CSW server.
			if (filters.isEmpty() || matches(firstChild(filters.get(0)), record)) {
				matched.add(record);
			}
		}
		int start = Math.max(1, number(request.getAttribute("startPosition"), 1));
		int max = number(request.getAttribute("maxRecords"), 10);
		int from = Math.min(start - 1, matched.size());
		List<Element> page = matched.subList(from, Math.min(from + max, matched.size()));
		int next = from + page.size() < matched.size() ? from + page.size() + 1 : 0;
		// Whatever ElementSetName or outputSchema the request names, the response always says
		// elementSet full and carries whole records. A CSW server trims records to brief or
		// summary when asked.
		return "<csw:GetRecordsResponse xmlns:csw=\"" + CSW + "\" version=\"2.0.2\">"
				+ "<csw:SearchStatus timestamp=\"" + Instant.now() + "\"/>"
				+ "<csw:SearchResults numberOfRecordsMatched=\"" + matched.size() + "\" numberOfRecordsReturned=\"" + page.size()
				+ "\" nextRecord=\"" + next + "\" elementSet=\"full\">" + xml(page) + "</csw:SearchResults></csw:GetRecordsResponse>";
	}

	static String getRecordById(List<String> ids) throws Exception {
		List<Element> found = new ArrayList<Element>();
		for (String id : ids) {
			for (Element record : records) {
				if (id.equals(elements(record, GMD, "fileIdentifier").get(0).getTextContent().trim())) {
					found.add(record);
				}
			}
		}
		return "<csw:GetRecordByIdResponse xmlns:csw=\"" + CSW + "\">" + xml(found) + "</csw:GetRecordByIdResponse>";
	}

	/** Evaluates one ogc filter condition on a record. */
	static boolean matches(Element condition, Element record) {
		String operator = condition.getLocalName();
		if ("And".equals(operator)) {
			for (Node child = condition.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element && !matches((Element) child, record)) {
					return false;
				}
			}
			return true;
		}
		String property = elements(condition, OGC, "PropertyName").get(0).getTextContent().trim();
		property = property.substring(property.indexOf(':') + 1);
		if ("BBOX".equals(operator) && "BoundingBox".equals(property)) {
			String[] lower = elements(condition, GML, "lowerCorner").get(0).getTextContent().trim().split("\\s+");
			String[] upper = elements(condition, GML, "upperCorner").get(0).getTextContent().trim().split("\\s+");
			for (Element box : elements(record, GMD, "EX_GeographicBoundingBox")) {
				if (bound(box, "westBoundLongitude") <= Double.parseDouble(upper[0])
						&& bound(box, "eastBoundLongitude") >= Double.parseDouble(lower[0])
						&& bound(box, "southBoundLatitude") <= Double.parseDouble(upper[1])
						&& bound(box, "northBoundLatitude") >= Double.parseDouble(lower[1])) {
					return true;
				}
			}
			return false;
		}
		String literal = elements(condition, OGC, "Literal").get(0).getTextContent().trim();
		if ("PropertyIsLike".equals(operator) && "AnyText".equals(property)) {
			return like(condition, literal).matcher(record.getTextContent()).find();
		}
		if ("PropertyIsLike".equals(operator) && "subject".equals(property)) {
			for (Element keyword : elements(record, GMD, "keyword")) {
				if (like(condition, literal).matcher(keyword.getTextContent().trim()).matches()) {
					return true;
				}
			}
			return false;
		}
		if ("PropertyIsGreaterThanOrEqualTo".equals(operator) && "TempExtent_begin".equals(property)) {
			for (Element begin : elements(record, GML, "beginPosition")) {
				if (begin.getTextContent().trim().compareTo(literal) >= 0) {
					return true;
				}
			}
			return false;
		}
		if ("PropertyIsLessThanOrEqualTo".equals(operator) && "TempExtent_end".equals(property)) {
			for (Element end : elements(record, GML, "endPosition")) {
				if (end.getTextContent().trim().compareTo(literal) <= 0) {
					return true;
				}
			}
			return false;
		}
		// Any other operator or property, such as Or, Not or PropertyIsEqualTo, ends in a 400
		// exception report here, while a CSW server's filter support covers these.
		throw new IllegalArgumentException("Unsupported filter " + operator + " on " + property);
	}

	/** The pattern of a PropertyIsLike literal, with its wildCard, singleChar and escapeChar, ignoring case. */
	static Pattern like(Element condition, String literal) {
		String wildCard = condition.getAttribute("wildCard");
		String singleChar = condition.getAttribute("singleChar");
		String escapeChar = condition.getAttribute("escapeChar");
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < literal.length(); i++) {
			String c = literal.substring(i, i + 1);
			if (c.equals(escapeChar) && i + 1 < literal.length()) {
				regex.append(Pattern.quote(literal.substring(++i, i + 1)));
			} else if (c.equals(wildCard)) {
				regex.append(".*");
			} else if (c.equals(singleChar)) {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(c));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
	}

	static double bound(Element box, String name) {
		return Double.parseDouble(elements(box, GMD, name).get(0).getTextContent().trim());
	}

	static Element parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
	}

	static List<Element> elements(Element parent, String namespace, String name) {
		NodeList nodes = parent.getElementsByTagNameNS(namespace, name);
		List<Element> elements = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
		}
		return elements;
	}

	static Element firstChild(Element parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		throw new IllegalArgumentException("Empty filter");
	}

	static int number(String value, int fallback) {
		return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
	}

	static String xml(List<Element> elements) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		for (Element element : elements) {
			transformer.transform(new DOMSource(element), new StreamResult(out));
		}
		return out.toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
