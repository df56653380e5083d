package com.lanmetro.common.library.util;

import com.lanmetro.debugtools.DebugLog;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Version comparison, and an XML reply read into a document whose tags can be looked up by name
 * (new QCL_CommonFunctions(xml).getTagValue("firmware")).
 */
public class QCL_CommonFunctions {
    private Document doc;

    public QCL_CommonFunctions(String xml) {
        if (xml == null) {
            return;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            DebugLog.log(e);
            doc = null;
        }
    }

    /** The parsed reply, or null when it was not XML. */
    public Document getDoc() {
        return doc;
    }

    /** The text of the first element with this tag name, or "" when there is none. */
    public String getTagValue(String tag) {
        if (doc == null || tag == null) {
            return "";
        }
        NodeList nodes = doc.getElementsByTagName(tag);
        if (nodes.getLength() == 0 || nodes.item(0) == null) {
            return "";
        }
        String text = nodes.item(0).getTextContent();
        return text != null ? text.trim() : "";
    }

    /**
     * Compares dotted versions ("1.2.10" against "1.2.9") part by part: number against number by
     * value, otherwise as text; a missing part is 0. Positive when a is newer.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = (a == null ? "" : a.trim()).split("[.\\-_]");
        String[] pb = (b == null ? "" : b.trim()).split("[.\\-_]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int result;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                result = new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y));
            } else {
                result = x.compareToIgnoreCase(y);
            }
            if (result != 0) {
                return result > 0 ? 1 : -1;
            }
        }
        return 0;
    }
}
