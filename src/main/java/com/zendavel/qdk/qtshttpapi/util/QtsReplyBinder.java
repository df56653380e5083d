/*
 * Maps reply text onto reply classes by reflection. fromJson and fromXml create the target through
 * its no-argument constructor, then fill each public, non-static, non-final field whose name
 * matches a JSON key or child element, recursing into nested classes and lists. Values are
 * converted by simpleValue, and anything that cannot be converted or set leaves the field at its
 * initial value instead of failing the whole reply. toJson goes the other way, writing the
 * non-null fields and recursing into lists and nested objects. The class holds no state, so calls
 * are independent.
 */
package com.zendavel.qdk.qtshttpapi.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the device's reply classes (plain classes whose public fields are named as the device
 * names its JSON keys or XML elements) from a JSON or XML reply, and writes request classes as
 * JSON. Field types: String, int/Integer, long/Long, boolean/Boolean, double/Double, List of any
 * of these or of a reply class, or a reply class (a nested object / element).
 */
public final class QtsReplyBinder {

	private QtsReplyBinder() {
	}

	// ---------------------------------------------------------------- JSON

	public static <T> T fromJson(String json, Class<T> type) throws JSONException {
		return fromJson(new JSONObject(json), type);
	}

	public static <T> T fromJson(JSONObject json, Class<T> type) throws JSONException {
		T target = newInstance(type);
		for (Field field : fields(type)) {
			// Absent keys and JSON null skip the field, so it keeps the value its declaration
			// gives.
			if (!json.has(field.getName()) || json.isNull(field.getName())) {
				continue;
			}
			Object value = jsonValue(json.get(field.getName()), field.getType(), field.getGenericType());
			// A null result, such as an unparsable number or a value of the wrong shape, keeps the
			// field's initial value, which also keeps primitives from being set to null.
			if (value != null) {
				set(field, target, value);
			}
		}
		return target;
	}

	private static Object jsonValue(Object raw, Class<?> type, Type generic) throws JSONException {
		if (raw == null || raw == JSONObject.NULL) {
			return null;
		}
		if (List.class.isAssignableFrom(type)) {
			// A list field given anything but an array gets null and is left unset.
			if (!(raw instanceof JSONArray)) {
				return null;
			}
			Class<?> element = listElement(generic);
			JSONArray array = (JSONArray) raw;
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				// Elements are converted with the list's element class, so ["3","4.7"] into a
				// List<Integer> gives [3, 4].
				list.add(jsonValue(array.get(i), element, element));
			}
			return list;
		}
		// Objects and arrays pass null text. A simple field given {"a":1} therefore gets null and
		// stays unset, while a reply-class field given an object is filled by recursion; the
		// number 12 for a String field becomes "12".
		Object simple = simpleValue(raw instanceof JSONObject || raw instanceof JSONArray ? null : raw.toString(), type);
		if (simple != null || isSimple(type)) {
			return simple;
		}
		return raw instanceof JSONObject ? fromJson((JSONObject) raw, type) : null;
	}

	/** The public fields of a request class as a JSON object (null fields left out). */
	public static JSONObject toJson(Object source) throws JSONException {
		JSONObject json = new JSONObject();
		for (Field field : fields(source.getClass())) {
			Object value = get(field, source);
			if (value != null) {
				json.put(field.getName(), toJsonValue(value));
			}
		}
		return json;
	}

	private static Object toJsonValue(Object value) throws JSONException {
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object o : (List<?>) value) {
				// Null elements become JSONObject.NULL, so positions in the array are kept.
				array.put(o == null ? JSONObject.NULL : toJsonValue(o));
			}
			return array;
		}
		if (isSimple(value.getClass())) {
			return value;
		}
		return toJson(value);
	}

	// ---------------------------------------------------------------- XML

	public static <T> T fromXml(String xml, Class<T> type) throws Exception {
		return fromXml(QtsXmlNode.parse(xml), type);
	}

	/** Fills the fields from the direct child elements of node of the same names. */
	public static <T> T fromXml(QtsXmlNode node, Class<T> type) {
		T target = newInstance(type);
		for (Field field : fields(type)) {
			List<QtsXmlNode> matches = new ArrayList<>();
			for (QtsXmlNode child : node.getChildren()) {
				// Names must match exactly, case included, and only direct children count.
				if (child.getName().equals(field.getName())) {
					matches.add(child);
				}
			}
			if (matches.isEmpty()) {
				continue;
			}
			Object value;
			if (List.class.isAssignableFrom(field.getType())) {
				Class<?> element = listElement(field.getGenericType());
				List<Object> list = new ArrayList<>();
				for (QtsXmlNode match : matches) {
					list.add(xmlValue(match, element));
				}
				value = list;
			} else {
				// A single-valued field takes the first match; later elements of that name are
				// ignored.
				value = xmlValue(matches.get(0), field.getType());
			}
			if (value != null) {
				set(field, target, value);
			}
		}
		return target;
	}

	private static Object xmlValue(QtsXmlNode node, Class<?> type) {
		if (isSimple(type)) {
			return simpleValue(node.getText(), type);
		}
		return fromXml(node, type);
	}

	// ---------------------------------------------------------------- common

	private static boolean isSimple(Class<?> type) {
		return type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type)
				|| type == Boolean.class;
	}

	private static Object simpleValue(String text, Class<?> type) {
		if (text == null) {
			return null;
		}
		try {
			if (type == String.class || type == Object.class) {
				return text;
			}
			if (type == int.class || type == Integer.class) {
				// Parsing through double reads "3.9" as 3 and "1e3" as 1000; values beyond the int
				// range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
				return (int) Double.parseDouble(text.trim());
			}
			if (type == long.class || type == Long.class) {
				return (long) Double.parseDouble(text.trim());
			}
			if (type == double.class || type == Double.class) {
				return Double.parseDouble(text.trim());
			}
			if (type == float.class || type == Float.class) {
				return Float.parseFloat(text.trim());
			}
			if (type == boolean.class || type == Boolean.class) {
				String t = text.trim();
				// Only "true", "1" and "yes" give true; every other text gives false, never null.
				return t.equalsIgnoreCase("true") || t.equals("1") || t.equalsIgnoreCase("yes");
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}

	private static Class<?> listElement(Type generic) {
		if (generic instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				return (Class<?>) arg;
			}
		}
		// A raw List, or a type argument that is not a plain class, falls back to String elements.
		return String.class;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> result = new ArrayList<>();
		// Walks up the superclasses so inherited public fields are bound too.
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
					result.add(field);
				}
			}
		}
		return result;
	}

	private static <T> T newInstance(Class<T> type) {
		try {
			java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
			// This also lets a private no-argument constructor be used.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("reply class needs a no-argument constructor: " + type, e);
		}
	}

	private static void set(Field field, Object target, Object value) {
		try {
			field.set(target, value);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			// a value of another type than the field's is left out
		}
	}

	private static Object get(Field field, Object source) {
		try {
			return field.get(source);
		} catch (IllegalAccessException e) {
			// A field that cannot be read counts as null and is left out of the JSON.
			return null;
		}
	}
}
