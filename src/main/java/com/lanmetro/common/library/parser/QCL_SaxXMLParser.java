package com.lanmetro.common.library.parser;

import com.lanmetro.debugtools.DebugLog;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an XML reply with SAX at construction and hands every element to the given reader (its
 * text trimmed, CDATA included). A reply that is not well-formed stops the walk where it breaks;
 * what was read by then stays in the reader. getParseData() gives the reader back.
 */
public class QCL_SaxXMLParser {
    private final QCL_BaseSaxXMLParser parseData;
    private boolean parsed = false;

    public QCL_SaxXMLParser(String xml, QCL_BaseSaxXMLParser parseData) {
        this.parseData = parseData;
        if (xml == null || parseData == null) {
            return;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(new InputSource(new StringReader(xml)), new Handler());
            parsed = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    public QCL_BaseSaxXMLParser getParseData() {
        return parseData;
    }

    /** True when the whole reply was read. */
    public boolean isParsed() {
        return parsed;
    }

    private class Handler extends DefaultHandler {
        private final Deque<StringBuilder> texts = new ArrayDeque<>();

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            String outer = texts.isEmpty() ? "" : texts.peek().toString().trim();
            texts.push(new StringBuilder());
            parseData.parserStartElement(uri, name(localName, qName), qName, outer);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (!texts.isEmpty()) {
                texts.peek().append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String text = texts.isEmpty() ? "" : texts.pop().toString().trim();
            parseData.parserEndElement(uri, name(localName, qName), qName, text);
        }

        private String name(String localName, String qName) {
            return localName == null || localName.isEmpty() ? qName : localName;
        }
    }
}
