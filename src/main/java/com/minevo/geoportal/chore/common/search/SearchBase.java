/*
 * Fetches catalogue XML through HTTP interfaces and parses the returned string into a dom4j
 * Document. getAllSearchResults calls searchResources on the interface it is given. getResource
 * and getResources ask a new CSWInterface for records by id at the given endpoint. All three go
 * through parseStringIntoDocument, so each can yield null when the response does not parse.
 */
package com.minevo.geoportal.chore.common.search;

import com.minevo.geoportal.chore.common.http.CSWInterface;
import com.minevo.geoportal.chore.common.http.HttpInterface;
import com.minevo.geoportal.chore.common.utility.SngLog;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SearchBase {


    public Document getAllSearchResults(HttpInterface httpInterface) {
        return parseStringIntoDocument(httpInterface.searchResources());
    }

    public Document getResource(String id, String endPoint) {
        return parseStringIntoDocument(new CSWInterface().getRecordById(id, endPoint));
    }

    public Document getResources(String[] id, String endPoint) {
        return parseStringIntoDocument(new CSWInterface().getRecordById( id, endPoint));
    }


   /**
    * Turns off external entity and DTD loading before reading. A failure to set those features is
    * only logged and parsing still goes ahead. A DocumentException is logged and null is returned,
    * so every caller must handle a null document.
    */
   protected  Document parseStringIntoDocument(String xmlString) {
       Document doc = null;
       SAXReader reader = new SAXReader();
       try {
           // do not resolve external entities or DTDs of the received XML
           reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
           reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
       } catch (SAXException ex) {
            SngLog.error("SearchBase.parseStringIntoDocument(): " + ex);
       }
       // doc stays null unless read succeeds.
       try {
           doc = reader.read(new StringReader(xmlString));
       } catch (DocumentException ex) {
            SngLog.error("SearchBase.parseStringIntoDocument(): " + ex);
       }
       return doc;
    }

}
