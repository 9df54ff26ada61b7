// Stand-in for the maker's in-house framework (com.yeku): the parser factory. Type 102 fills the model it is given from
// a JSON object, key by field name, and returns that same model.
package com.yeku.android.parse;

import com.yeku.android.tools.ykLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ParserFactory implements ParserFactoryInterface {

	/** JSON into a model. */
	public static final int JSON_MODEL = 102;

	@Override
	public ParserInterface createParser(int type) {
		return type == JSON_MODEL ? new JsonModelParser() : null;
	}

	/**
	 * Fills an object from a JSON object: each key goes to the fields of that name (through the class and its
	 * superclasses) and to the setter of that name where there is one. Keys the model has no place for, and null values,
	 * leave the model as it is. Numbers and booleans go into String fields as text; objects go into (inner) classes,
	 * arrays into arrays and lists.
	 */
	private static class JsonModelParser implements ParserInterface {

		/** Marks a value that cannot go into the target type. */
		private static final Object NONE = new Object();

		@Override
		public Object parse(String data, Object model) {
			if (data == null || model == null) {
				return null;
			}
			try {
				Object json = new JSONTokener(data).nextValue();
				if (!(json instanceof JSONObject)) {
					return null;
				}
				List<Object> outers = new ArrayList<Object>();
				fill(model, (JSONObject) json, outers);
				return model;
			} catch (JSONException e) {
				ykLog.e("ParserFactory", "not JSON: " + e.getMessage());
				return null;
			} catch (ReflectiveOperationException e) {
				ykLog.e("ParserFactory", "cannot fill " + model.getClass().getName() + ": " + e);
				return null;
			}
		}

		private void fill(Object target, JSONObject json, List<Object> outers)
				throws ReflectiveOperationException {
			outers.add(target);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = json.opt(key);
				if (value == null || value == JSONObject.NULL) {
					continue;
				}
				List<Field> fields = fieldsNamed(target.getClass(), key);
				Method setter = setterFor(target.getClass(), key, fields.isEmpty() ? null : fields.get(0).getType());
				Object first = NONE;
				for (Field f : fields) {
					Object v = convert(value, f.getGenericType(), f.get(target), outers);
					if (v != NONE) {
						f.set(target, v);
						if (f == fields.get(0)) {
							first = v;
						}
					}
				}
				if (setter != null) {
					Object v;
					if (first != NONE && setter.getParameterTypes()[0] == fields.get(0).getType()) {
						v = first;
					} else {
						v = convert(value, setter.getGenericParameterTypes()[0], null, outers);
					}
					if (v != NONE) {
						setter.invoke(target, v);
					}
				}
			}
			outers.remove(outers.size() - 1);
		}

		/** The instance fields called name, of the class first and then of its superclasses. */
		private List<Field> fieldsNamed(Class<?> cls, String name) {
			List<Field> found = new ArrayList<Field>();
			for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()
							&& !Modifier.isFinal(f.getModifiers())) {
						f.setAccessible(true);
						found.add(f);
					}
				}
			}
			return found;
		}

		/** The public one-argument setter of the name, preferring the field's type. */
		private Method setterFor(Class<?> cls, String name, Class<?> fieldType) {
			if (name.length() == 0) {
				return null;
			}
			String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			Method any = null;
			for (Method m : cls.getMethods()) {
				if (m.getName().equals(setterName) && m.getParameterTypes().length == 1
						&& !Modifier.isStatic(m.getModifiers())) {
					if (m.getParameterTypes()[0] == fieldType) {
						return m;
					}
					any = m;
				}
			}
			return any;
		}

		/** value as the type; current is what the target already holds there. */
		private Object convert(Object value, Type type, Object current, List<Object> outers)
				throws ReflectiveOperationException {
			Class<?> raw = rawClass(type);
			if (raw == null) {
				return NONE;
			}
			if (raw == String.class || raw == CharSequence.class) {
				return value.toString();
			}
			if (raw == Object.class) {
				return value;
			}
			if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class
					|| raw == Character.class) {
				return scalar(value, raw);
			}
			if (raw.isArray()) {
				if (!(value instanceof JSONArray)) {
					return NONE;
				}
				JSONArray array = (JSONArray) value;
				Type elementType = type instanceof Class ? raw.getComponentType()
						: ((GenericArrayType) type).getGenericComponentType();
				List<Object> items = items(array, elementType, outers);
				Object result = Array.newInstance(raw.getComponentType(), items.size());
				for (int i = 0; i < items.size(); i++) {
					Array.set(result, i, items.get(i));
				}
				return result;
			}
			if (Collection.class.isAssignableFrom(raw)) {
				if (!(value instanceof JSONArray)) {
					return NONE;
				}
				Type elementType = type instanceof ParameterizedType
						? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
				@SuppressWarnings("unchecked")
				Collection<Object> result = raw.isInterface() || Modifier.isAbstract(raw.getModifiers())
						? new ArrayList<Object>() : (Collection<Object>) raw.getDeclaredConstructor().newInstance();
				result.addAll(items((JSONArray) value, elementType, outers));
				return result;
			}
			if (value instanceof JSONObject && !raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())
					&& !raw.isEnum() && !raw.getName().startsWith("java.")) {
				Object bean = raw.isInstance(current) ? current : newInstance(raw, outers);
				if (bean == null) {
					return NONE;
				}
				fill(bean, (JSONObject) value, outers);
				return bean;
			}
			return NONE;
		}

		private List<Object> items(JSONArray array, Type elementType, List<Object> outers)
				throws ReflectiveOperationException {
			List<Object> items = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				Object element = array.opt(i);
				if (element == null || element == JSONObject.NULL) {
					continue;
				}
				Object v = convert(element, elementType, null, outers);
				if (v != NONE) {
					items.add(v);
				}
			}
			return items;
		}

		private Class<?> rawClass(Type type) {
			if (type instanceof Class) {
				return (Class<?>) type;
			}
			if (type instanceof ParameterizedType) {
				return (Class<?>) ((ParameterizedType) type).getRawType();
			}
			if (type instanceof GenericArrayType) {
				Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
				return component == null ? null : Array.newInstance(component, 0).getClass();
			}
			return Object.class;
		}

		private Object scalar(Object value, Class<?> raw) {
			if (value instanceof JSONObject || value instanceof JSONArray) {
				return NONE;
			}
			String text = value.toString().trim();
			try {
				if (raw == boolean.class || raw == Boolean.class) {
					if (value instanceof Boolean) {
						return value;
					}
					if (value instanceof Number) {
						return ((Number) value).doubleValue() != 0;
					}
					return "true".equalsIgnoreCase(text) || "1".equals(text);
				}
				if (raw == char.class || raw == Character.class) {
					return text.length() == 0 ? NONE : text.charAt(0);
				}
				double number = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
				if (raw == int.class || raw == Integer.class) {
					return value instanceof Number ? ((Number) value).intValue() : (int) number;
				}
				if (raw == long.class || raw == Long.class) {
					return value instanceof Number ? ((Number) value).longValue() : (long) number;
				}
				if (raw == short.class || raw == Short.class) {
					return (short) number;
				}
				if (raw == byte.class || raw == Byte.class) {
					return (byte) number;
				}
				if (raw == float.class || raw == Float.class) {
					return (float) number;
				}
				if (raw == double.class || raw == Double.class) {
					return number;
				}
			} catch (NumberFormatException e) {
				return NONE;
			}
			return NONE;
		}

		/**
		 * A new instance of cls. A non-static inner class is built on the nearest enclosing instance being filled (or a new
		 * one); the constructor with the fewest parameters is used, the others get null, 0 or false.
		 */
		private Object newInstance(Class<?> cls, List<Object> outers) throws ReflectiveOperationException {
			Constructor<?> chosen = null;
			for (Constructor<?> c : cls.getDeclaredConstructors()) {
				if (chosen == null || c.getParameterTypes().length < chosen.getParameterTypes().length) {
					chosen = c;
				}
			}
			if (chosen == null) {
				return null;
			}
			chosen.setAccessible(true);
			Class<?>[] types = chosen.getParameterTypes();
			Object[] args = new Object[types.length];
			int i = 0;
			boolean inner = cls.getEnclosingClass() != null && !Modifier.isStatic(cls.getModifiers());
			if (inner && types.length > 0) {
				Class<?> outerClass = cls.getEnclosingClass();
				Object outer = null;
				for (int k = outers.size() - 1; k >= 0 && outer == null; k--) {
					if (outerClass.isInstance(outers.get(k))) {
						outer = outers.get(k);
					}
				}
				if (outer == null) {
					outer = newInstance(outerClass, outers);
				}
				args[i++] = outer;
			}
			for (; i < types.length; i++) {
				args[i] = defaultValue(types[i]);
			}
			return chosen.newInstance(args);
		}

		private Object defaultValue(Class<?> type) {
			if (!type.isPrimitive()) {
				return null;
			}
			if (type == boolean.class) {
				return false;
			}
			if (type == char.class) {
				return (char) 0;
			}
			return Array.get(Array.newInstance(type, 1), 0);
		}
	}
}
