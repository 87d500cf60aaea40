/*
 * Harmonizes CSW GetRecords responses held as dom4j Documents. removeDuplicated detaches records
 * from the slave document whose titles match a master record. mergeResults builds a new
 * csw:GetRecordsResponse and takes the search status and summary attributes from the remote
 * document, or from the local one when remote is null. It then moves local records, followed by
 * remote records, into the new summary. addSourceToDocument rewraps each record as an MD_Metadata
 * element with a trailing sourceType child. Records and status are moved with detach, so the input
 * documents are changed by these calls.
 */
package com.minevo.geoportal.chore.common.search;

import com.minevo.geoportal.chore.common.utility.SngLog;

import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class SearchHarmonizationHelperCSW implements SearchHarmonizationHelperInterface {

    protected String rootResponse = "csw:GetRecordsResponse";
    /**
     * Selects every child of csw:SearchResults, meaning each record in the response.
     */
    protected String metadataFromRoot = "//csw:GetRecordsResponse/csw:SearchResults/*";
    protected String summaryFromRoot = "//csw:GetRecordsResponse/csw:SearchResults";
    protected String statusFromRoot = "//csw:GetRecordsResponse/csw:SearchStatus";
    protected String elementMetadata="MD_Metadata";
    protected String elementCount = "numberOfRecordsMatched";

    protected String elementCountRemote = "numberOfRemoteRecordsMatched";
    /**
     * Element name used in the title XPaths of removeDuplicated.
     */
    protected String title = "title";


    /**
     * Returns null only when both inputs are null. Any exception while building falls back to
     * remoteDoc. The result is then written to XML and parsed again, so namespace declarations
     * added as plain attributes are read back as real namespaces. If that reparse fails, the
     * unparsed document is returned.
     */
    public Document mergeResults(Document localDoc, Document remoteDoc) {
        Document mergedResults = null;

        if (localDoc == null && remoteDoc == null) {
            return null;
        }

        try {
            mergedResults = DocumentHelper.createDocument();
            Element root = mergedResults.addElement(rootResponse)
                    .addNamespace("csw", "http://www.opengis.net/cat/csw/2.0.2")
                    .addAttribute("xmlns:ogc", "http://www.opengis.net/ogc")
                    .addAttribute("xmlns:gmd", "http://www.isotc211.org/2005/gmd")
                    .addAttribute("xmlns:ows", "http://www.opengis.net/ows")
                    .addAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink")
                    .addAttribute("version", "2.0.2")
                    .addAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
                    .addAttribute("xsi:schemaLocation", "http://www.opengis.net/cat/csw/2.0.2 http://schemas.opengis.net/csw/2.0.2/CSW-discovery.xsd");

            // the search status is taken from the remote results, or the local ones without them
            Node status = (remoteDoc != null ? remoteDoc : localDoc).selectSingleNode(statusFromRoot).detach();
            // If the chosen document has no csw:SearchStatus, selectSingleNode gives null and
            // detach throws. The catch below then returns remoteDoc instead.
            root.add(status);

            // The merged summary takes its attributes from the remote summary when there is one,
            // so numberOfRecordsMatched reflects the remote count alone.
            Element summary=(Element) getMergedSummary(localDoc, remoteDoc );

            // Local records are added first, so they come before remote records in the merged
            // summary.
            if (localDoc != null) {
                List localMetatadataNodes = localDoc.selectNodes(metadataFromRoot);
                Node localMetadata = null;
                SngLog.debug("SearchHarmonizationHelperCSW.mergeResults local records " + localMetatadataNodes.size());
                for (int i = 0; i < localMetatadataNodes.size(); i++) {
                    localMetadata = (Node) localMetatadataNodes.get(i);
                    // A dom4j node that still has a parent cannot be added elsewhere, so each
                    // record is detached from its source document first.
                    Node detached = localMetadata.detach();
                    summary.add (detached);   //  add  to merged summary  before adding it to root
                }
            }

            if (remoteDoc != null) {
                List remoteMetatadataNodes = remoteDoc.selectNodes(metadataFromRoot);
                Node remoteMetadata = null;
                for (int i = 0; i < remoteMetatadataNodes.size(); i++) {
                    remoteMetadata = (Node) remoteMetatadataNodes.get(i);
                    Node detached = remoteMetadata.detach();
                    summary.add (detached) ;   // add  to merged summary  before adding it to root
                }
            }

            // The summary is added only after it holds every record.
            root.add(summary);

        } catch (Exception e) {
            SngLog.error("SearchHarmonizationHelperCSW.mergeResults " + e.toString());
            mergedResults= remoteDoc;
        }

        // This is reached when the catch fell back to a null remoteDoc, for example when only a
        // local document was given.
        if (mergedResults == null) {
            return null;
        }

        // The serialize-and-parse round trip produces a document whose namespaces are parsed from
        // the text rather than set by hand.
        String mergedRes = mergedResults.asXML();
        try {
            mergedResults = DocumentHelper.parseText(mergedRes);
        } catch (Exception e) {
            SngLog.error("SearchHarmonizationHelperCSW.mergeResults parseText" + e.toString());
        }

        return mergedResults;
    }

    /**
     * Received harmonized master and slave search results.
     * Return slave search data after duplicated data removal using master search data for comparison
     *
     * @param master search results used for comparison
     * @param slave search results from which duplicates are removed
     * @return the slave search results
     */
    public Document removeDuplicated(Document master, Document slave) {

        // With either side missing there is nothing to compare, so the slave comes back unchanged.
        if (master == null || slave == null) {
            return slave;
        }

        try {
            List masterMetatadataNodes = master.selectNodes(metadataFromRoot);
            List slaveMetatadataNodes = slave.selectNodes(metadataFromRoot);

            // Every master record is compared with every slave record, so the work grows with the
            // product of the two counts.
            for (int i = 0; i < masterMetatadataNodes.size(); i++) {
                Node masterMetadata = (Node) masterMetatadataNodes.get(i);
                // Master titles are the children of title, while slave titles are the title
                // elements themselves; isSameTitle looks for the first inside the second.
                List titleListMaster = masterMetadata.selectNodes("./" + title + "/*");

                for (int j = 0; j < slaveMetatadataNodes.size(); j++) {
                    Node slaveMetadata = (Node) slaveMetatadataNodes.get(j);

                    List titleListSlave = slaveMetadata.selectNodes("./" + title);

                    if (isSameTitle(titleListMaster, titleListSlave)) {
                        // Detaching removes the record from the slave document itself, which is
                        // the document returned.
                        slaveMetadata.detach();
                    }
                }
            }
        } catch (Exception e) {
            // Records detached before the error stay removed, so the slave may come back partly
            // deduplicated.
            SngLog.error("SearchHarmonizationHelperCSW.removeDuplicated " + e.toString());
        }
        return slave;
    }

    /**
     * True when the XML of some slave title holds the XML of some master title child. For example,
     * a slave title written as title containing a child X matches a master child X.
     */
    private boolean isSameTitle(List titleListMaster, List titleListSlave) {
        // A match returns true at once from inside the loops; otherwise this false is returned.
        boolean sameTitle = false;
        for (int k = 0; k < titleListMaster.size(); k++) {
            String titleMaster = null;
            String titleSlave = null;
            if (titleListMaster.get(k) != null) {
                titleMaster = ((Node) titleListMaster.get(k)).asXML();
                for (int l = 0; l < titleListSlave.size(); l++) {
                    if (titleListSlave.get(l) != null) {
                        titleSlave = ((Node) titleListSlave.get(l)).asXML();
                            SngLog.debug("titleMaster=" + titleMaster);
                            // The match is text containment on serialized XML. Any difference in
                            // markup, such as namespace prefixes or attribute order, prevents a
                            // match even when the titles read the same.
                            if (titleSlave.contains(titleMaster)) {
                                return true;
                            }
                    }
                }
            }
        }
        return sameTitle;
    }


    /**
     * Builds a new response whose csw:SearchResults copies the attributes of the input summary.
     * Each record becomes an MD_Metadata element holding the record's child elements plus a
     * sourceType element whose text is source. The input's search status is not copied.
     */
    public Document addSourceToDocument(Document localDoc, String source) {

        SngLog.info("SearchHarmonizationHelperCSW.addSourceToDocument ");

        Document mergedResults = localDoc;
        Node summary= null;

        if (localDoc != null) {
            summary = localDoc.selectSingleNode(summaryFromRoot);
        }

        // A null localDoc, or one without csw:SearchResults, is returned as it is.
        if (summary == null) {
            return localDoc;
        }

        // Attributes are copied by name and value onto a fresh csw:SearchResults element.
        Element mergedSummary=  DocumentHelper.createElement("csw:SearchResults");
        Element le = (Element) summary;
        List<Attribute> list = le.attributes();
        for(Attribute attribute : list){
            String name = attribute.getName();
            String value = attribute.getValue();
            mergedSummary.add(DocumentHelper.createAttribute(mergedSummary,name,value));
        }

        try {
            mergedResults = DocumentHelper.createDocument();
            Element root = mergedResults.addElement(rootResponse)
                    .addNamespace("csw", "http://www.opengis.net/cat/csw/2.0.2")
                    .addAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
                    .addAttribute("xsi:schemaLocation", "http://www.opengis.net/cat/csw/2.0.2 http://schemas.opengis.net/csw/2.0.2/CSW-discovery.xsd");


            // The summary goes in before the records because it is the same element object that
            // the loop fills in next.
            root.add(mergedSummary.detach());

            if (localDoc != null) {
                List localMetatadataNodes = localDoc.selectNodes(metadataFromRoot);
                Node localMetadata = null;

                for (int i = 0; i < localMetatadataNodes.size(); i++) {
                    // A separate document is created for each record so that the MD_Metadata
                    // element carries its gmd, gts, gco and gml namespace declarations.
                    Document mDocument= DocumentHelper.createDocument();
                    Element mElement = mDocument.addElement(elementMetadata)
                            .addNamespace("gmd", "http://www.isotc211.org/2005/gmd")
                            .addAttribute("xmlns:gts", "http://www.isotc211.org/2005/gts")
                            .addAttribute("xmlns:gco", "http://www.isotc211.org/2005/gco")
                            .addAttribute("xmlns:gml", "http://www.opengis.net/gml");

                    localMetadata = (Node) localMetatadataNodes.get(i);
                    Node detached = localMetadata.detach();

                    // The record's child elements are kept in order and sourceType is appended
                    // last, then they become the new element's content.
                    List<Node> allNodes = detached.selectNodes("./*");
                    Element sourceElement=  DocumentHelper.createElement("sourceType");
                    sourceElement.setText(source);
                    allNodes.add(sourceElement);
                    mElement.setContent(allNodes);
                    mergedSummary.add(mElement);
                }
            }


        } catch (Exception e) {
            SngLog.error("SearchHarmonizationHelperCSW.addSourceToDocument " + e.toString());
            // Records detached before the error are no longer in the returned input document.
            mergedResults = localDoc;
        }

        // mergedResults cannot be null here, because a null localDoc has already returned.
        SngLog.debug("SearchHarmonizationHelperCSW.addSourceToDocument -included sourceType " + mergedResults.asXML());

        return mergedResults;
    }


    /**
     * Only the remote summary's attributes are copied; the local summary's are copied instead when
     * remoteDoc is null.
     */
    public Node getMergedSummary(Document localDoc, Document remoteDoc ) {
        Node summary= null;
        Node remoteSummary=null;

        if (localDoc != null) {
            summary = localDoc.selectSingleNode(summaryFromRoot);
        }

        if (remoteDoc != null) {
            remoteSummary = remoteDoc.selectSingleNode(summaryFromRoot);
        }

        // the merged summary copies the attributes of the remote summary
        Element mergedSummary=  DocumentHelper.createElement("csw:SearchResults");
        // If remoteDoc exists but has no summary, le is null and the next line throws;
        // mergeResults catches that. When both documents are null it also throws, which
        // mergeResults avoids by returning early.
        Element le = (Element) (remoteDoc != null ? remoteSummary : summary);
        List<Attribute> list = le.attributes();
        for(Attribute attribute : list){
            String name = attribute.getName();
            String value = attribute.getValue();
            mergedSummary.add(DocumentHelper.createAttribute(mergedSummary,name,value));

        }


         SngLog.debug("SearchHarmonizationHelperCSW.getMergedSummary " + mergedSummary.asXML() );
     return mergedSummary;
    }
}
