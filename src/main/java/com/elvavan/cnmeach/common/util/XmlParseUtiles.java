/*
 * getXmlObject walks the pull parser's events once. At each start tag, it offers every attribute
 * to setField, then, if the tag's name is a field, takes the following text as that field's value.
 * findField searches the class and then its superclasses for a field that is neither static nor
 * final. setField converts the text to the field's type.
 */
package com.elvavan.cnmeach.common.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills an object from an XML packet by name: each element or attribute whose name is a field of
 * the class sets that field from its text. Fields of other names are left as the class sets them.
 */
public class XmlParseUtiles {

	public static Object getXmlObject(String xml, Class clazz) throws Exception {
		// clazz needs a no-argument constructor that can be reached; any failure here, or a parse
		// error, is thrown to the caller.
		Object target = clazz.newInstance();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					setField(target, parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				String name = parser.getName();
				// The extra next() consumes the event after the start tag; the field is set only
				// when that event is text, e.g. <age>30</age> with an int age gives 30.
				if (findField(clazz, name) != null && parser.next() == XmlPullParser.TEXT) {
					setField(target, name, parser.getText());
				}
			}
			event = parser.next();
		}
		return target;
	}

	private static Field findField(Class<?> clazz, String name) {
		// The nearest class with a usable field of that name wins; a static or final one is passed
		// over and the search goes on upward.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					return field;
				}
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static void setField(Object target, String name, String text) throws IllegalAccessException {
		Field field = findField(target.getClass(), name);
		// Unknown names and null text leave the target unchanged.
		if (field == null || text == null) {
			return;
		}
		field.setAccessible(true);
		Class<?> type = field.getType();
		String value = text.trim();
		if (type == String.class) {
			// Strings keep the untrimmed text; other types parse the trimmed value, so " 42 " in
			// an int field gives 42.
			field.set(target, text);
		} else if (type == int.class || type == Integer.class) {
			field.set(target, NumericUtils.parseInt(value, 0));
		} else if (type == long.class || type == Long.class) {
			field.set(target, NumericUtils.parseLong(value, 0));
		} else if (type == boolean.class || type == Boolean.class) {
			// Only "true" in any case, or "1", is true; "yes" sets false.
			field.set(target, "true".equalsIgnoreCase(value) || "1".equals(value));
		} else if (type == double.class || type == Double.class) {
			field.set(target, NumericUtils.parseDouble(value, 0));
		} else if (type == float.class || type == Float.class) {
			field.set(target, NumericUtils.parseFloat(value, 0));
		}
	}
}
