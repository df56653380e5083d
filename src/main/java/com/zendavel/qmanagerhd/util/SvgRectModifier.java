package com.zendavel.qmanagerhd.util;

import android.util.Pair;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Edits the device pictures (SVG) the device sends with their stylesheet: puts the stylesheet
 * into the picture, and switches the class of the parts of one group (ports lit "on" or "off").
 */
public final class SvgRectModifier {

    /** Class the picture's root element takes in dark mode, for the stylesheet's ".dark" rules. */
    public static final String DARK_CLASS = "dark";

    private SvgRectModifier() {
    }

    public static void setCssStyle(File cssFile, File svgFile, boolean isDarkMode) throws Exception {
        setCssStyle(cssFile, svgFile, isDarkMode, false);
    }

    /**
     * Puts the stylesheet's text into the picture as a style element of its root; with
     * replaceStyles the picture's own style elements go first. In dark mode the root element
     * also takes the class DARK_CLASS. A missing stylesheet leaves the style as it is.
     */
    public static void setCssStyle(File cssFile, File svgFile, boolean isDarkMode, boolean replaceStyles) throws Exception {
        Document doc = read(svgFile);
        Element root = doc.getDocumentElement();
        if (replaceStyles) {
            NodeList styles = root.getElementsByTagName("style");
            for (int i = styles.getLength() - 1; i >= 0; i--) {
                styles.item(i).getParentNode().removeChild(styles.item(i));
            }
        }
        if (cssFile != null && cssFile.exists()) {
            Element style = doc.createElementNS(root.getNamespaceURI(), "style");
            style.appendChild(doc.createCDATASection(new String(Files.readAllBytes(cssFile.toPath()), StandardCharsets.UTF_8)));
            root.insertBefore(style, root.getFirstChild());
        }
        if (isDarkMode) {
            root.setAttribute("class", (root.getAttribute("class") + " " + DARK_CLASS).trim());
        }
        write(doc, svgFile);
    }

    /**
     * In the element whose id is groupId, every element named tagName whose class is fromClass
     * takes the class toClass; the result is written to output. True when anything changed (the
     * output is then written), false when the group or no such element exists.
     */
    public static boolean modifyPathClassInGroup(File input, File output, String groupId, String tagName,
            String fromClass, String toClass) throws Exception {
        Document doc = read(input);
        Element group = findById(doc.getDocumentElement(), groupId);
        if (group == null) {
            return false;
        }
        boolean changed = false;
        NodeList parts = group.getElementsByTagName(tagName);
        for (int i = 0; i < parts.getLength(); i++) {
            Element part = (Element) parts.item(i);
            if (fromClass.equals(part.getAttribute("class"))) {
                part.setAttribute("class", toClass);
                changed = true;
            }
        }
        if (changed) {
            write(doc, output);
        }
        return changed;
    }

    /**
     * The first and last port index (from 0) of a PCIe card with this many ports; a card
     * without ports gives (0, -1), so a loop from first to last runs not at all.
     */
    public static Pair<Integer, Integer> pciePortIndex(int portCount) {
        return new Pair<>(0, Math.max(portCount, 0) - 1);
    }

    private static Element findById(Element element, String id) {
        if (id.equals(element.getAttribute("id"))) {
            return element;
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element found = findById((Element) child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Document read(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file);
    }

    private static void write(Document doc, File file) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(doc), new StreamResult(file));
    }
}
