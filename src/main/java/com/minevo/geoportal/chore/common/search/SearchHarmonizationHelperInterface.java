/*
 * Declares the operations for combining local and remote search documents: deduplicating, merging,
 * building a merged summary and tagging records with their source.
 */
package com.minevo.geoportal.chore.common.search;

import org.dom4j.Document;
import org.dom4j.Node;

public interface SearchHarmonizationHelperInterface {

    Document mergeResults(Document localDoc, Document remoteDoc) ;

    Document addSourceToDocument(Document localDoc, String remote) ;

    Document removeDuplicated(Document master, Document slave);

    Node getMergedSummary(Document localDoc, Document remoteDoc) ;

}
