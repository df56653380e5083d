package com.lanmetro.common.library.parser;

/**
 * What a reply's reader does as QCL_SaxXMLParser walks the XML: told of each element as it opens
 * and as it closes, with the element's text (for an opening element, the text read so far in
 * its parent, usually empty).
 */
public interface QCL_BaseSaxXMLParser {
    void parserStartElement(String namespaceURI, String localName, String qName, String str);

    void parserEndElement(String namespaceURI, String localName, String qName, String str);
}
