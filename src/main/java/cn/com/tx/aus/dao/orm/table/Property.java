package cn.com.tx.aus.dao.orm.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;

/**
 * 属性：实体的一个字段和它的列。布尔值以'true'/'false'文本保存，数字按数字保存，
 * 其他类型（如列表）以JSON文本保存。
 */
public class Property {
	private Field field;
	private String column;

	public void setField(Field field) {
		field.setAccessible(true);
		this.field = field;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public Object getValue(Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 把字段的非空值放进values，返回是否放入
	 */
	public boolean putValue(Object entity, ContentValues values) {
		Object value = getValue(entity);
		if (value == null) {
			return false;
		}
		if (value instanceof Boolean) {
			values.put(column, value.toString());
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			values.put(column, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else {
			values.put(column, JSON.toJSONString(value));
		}
		return true;
	}

	/**
	 * 由游标的一列设置字段；空值和空串不设置
	 */
	public void setValue(Object entity, Cursor cursor, int index) {
		if (cursor.isNull(index)) {
			return;
		}
		String text = cursor.getString(index);
		if (text == null || text.length() == 0) {
			return;
		}
		Class<?> type = field.getType();
		Object value;
		if (type == String.class) {
			value = text;
		} else if (type == Boolean.class || type == boolean.class) {
			value = "true".equals(text) || "1".equals(text);
		} else if (type == Integer.class || type == int.class) {
			value = cursor.getInt(index);
		} else if (type == Long.class || type == long.class) {
			value = cursor.getLong(index);
		} else if (type == Short.class || type == short.class) {
			value = cursor.getShort(index);
		} else if (type == Byte.class || type == byte.class) {
			value = (byte) cursor.getInt(index);
		} else if (type == Double.class || type == double.class) {
			value = cursor.getDouble(index);
		} else if (type == Float.class || type == float.class) {
			value = cursor.getFloat(index);
		} else {
			value = JSON.parseObject(text, field.getGenericType());
		}
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
