package com.zendavel.qdk.qtshttpapi.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * An XML reply of the device read into a small tree (element name, text, children), so the
 * client can read the values the device sends by tag name (CDATA text included).
 */
public class QtsXmlNode {

	private final String name;
	private final StringBuilder text = new StringBuilder();
	private final List<QtsXmlNode> children = new ArrayList<>();

	public QtsXmlNode(String name) {
		this.name = name;
	}

	/** The root element of the document; throws when the text is not well-formed XML. */
	public static QtsXmlNode parse(String xml) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(xml));
		List<QtsXmlNode> stack = new ArrayList<>();
		QtsXmlNode root = null;
		int event = parser.next();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				QtsXmlNode node = new QtsXmlNode(parser.getName());
				if (stack.isEmpty()) {
					root = node;
				} else {
					stack.get(stack.size() - 1).children.add(node);
				}
				stack.add(node);
			} else if (event == XmlPullParser.END_TAG) {
				stack.remove(stack.size() - 1);
			} else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
				stack.get(stack.size() - 1).text.append(parser.getText());
			}
			event = parser.next();
		}
		if (root == null) {
			throw new IllegalArgumentException("no XML element");
		}
		return root;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text.toString().trim();
	}

	public List<QtsXmlNode> getChildren() {
		return children;
	}

	/** The first element of this name at any depth below this one, or null. */
	public QtsXmlNode find(String tag) {
		for (QtsXmlNode child : children) {
			if (child.name.equals(tag)) {
				return child;
			}
		}
		for (QtsXmlNode child : children) {
			QtsXmlNode found = child.find(tag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Every element of this name at any depth below this one, in document order. */
	public List<QtsXmlNode> findAll(String tag) {
		List<QtsXmlNode> result = new ArrayList<>();
		collect(tag, result);
		return result;
	}

	private void collect(String tag, List<QtsXmlNode> result) {
		for (QtsXmlNode child : children) {
			if (child.name.equals(tag)) {
				result.add(child);
			}
			child.collect(tag, result);
		}
	}

	/** Text of the first element of this name below this one, or "" when absent. */
	public String getString(String tag) {
		QtsXmlNode node = find(tag);
		return node != null ? node.getText() : "";
	}

	/** Integer text of the first element of this name, or defaultValue when absent or not a number. */
	public int getInt(String tag, int defaultValue) {
		try {
			return Integer.parseInt(getString(tag));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean has(String tag) {
		return find(tag) != null;
	}
}
