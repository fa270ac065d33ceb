/*
 * Stand-in for the com.orm object mapper (Db, not on Maven Central): a small working replacement
 * over Android SQLite with only the members BaseDao, ChatDao and FuserDao call. One Db (one open
 * database file) per database file. Beans map to tables by the TABLES map below (class name to
 * table name; any other class uses its simple name) and field by field to columns of the same name
 * (static and transient fields are left out). Writing: Boolean is stored as the text "true"/"false",
 * Long and Integer as numbers (a TEXT column keeps them as text), anything else as its text; a null
 * field is not written, and _id is written only by insert and only when above 0. Reading: each
 * String, Long, Integer or Boolean field (boxed or primitive) takes the row's column of that name.
 * Values always go as SQL parameters; the where and orderBy texts are the callers' own.
 */
package com.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Db {

	private static final String TAG = "Db";
	private static final String ID = "_id";

	/** Bean class name to table name, for beans whose table is not named after the class. */
	private static final Map<String, String> TABLES = new HashMap<String, String>();
	static {
		TABLES.put("cn.com.obbevel.dao.domain.ChatDo", "ballChat");
		TABLES.put("cn.com.obbevel.dao.domain.FuserDo", "fuser");
	}

	private static final Map<String, Db> OPEN = new HashMap<String, Db>();

	public static class DaoConfig {
		private Context context;
		private String dbName;
		private boolean debug;

		public void setContext(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDebug(boolean debug) {
			this.debug = debug;
		}
	}

	private final SQLiteDatabase db;
	private final boolean debug;

	private Db(DaoConfig config) {
		db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		debug = config.debug;
	}

	/** The Db of this database file (the name in the context's database directory), opened on the first call. */
	public static synchronized Db create(DaoConfig config) {
		String path = config.context.getDatabasePath(config.dbName).getPath();
		Db d = OPEN.get(path);
		if (d == null) {
			d = new Db(config);
			OPEN.put(path, d);
		}
		return d;
	}

	public SQLiteDatabase getOriginDb() {
		return db;
	}

	public void execSql(String sql) {
		log(sql);
		db.execSQL(sql);
	}

	/** Returns the new row id, or -1 when the row could not be written. */
	public long insert(Object bean) {
		ContentValues values = toValues(bean, true);
		log("insert into " + tableOf(bean.getClass()) + " " + values);
		return db.insert(tableOf(bean.getClass()), null, values);
	}

	/** Sets the bean's non-null fields (never _id) on the rows that match. */
	public void update(Object bean, String where, String[] args) {
		ContentValues values = toValues(bean, false);
		if (values.size() == 0) {
			return;
		}
		log("update " + tableOf(bean.getClass()) + " set " + values + " where " + where);
		db.update(tableOf(bean.getClass()), values, where, args);
	}

	public void delete(Class<?> clazz, String where, String[] args) {
		log("delete from " + tableOf(clazz) + " where " + where);
		db.delete(tableOf(clazz), where, args);
	}

	/** The first matching row, or null. */
	public <T> T findForObject(Class<T> clazz, String where, String[] args) {
		List<T> list = findForList(clazz, where, args);
		return list.isEmpty() ? null : list.get(0);
	}

	/** SELECT * FROM table WHERE where; the where text may end with its own ORDER BY. */
	public <T> List<T> findForList(Class<T> clazz, String where, String[] args) {
		return findForList(clazz, where, args, null);
	}

	/** As above, with " ORDER BY " + orderBy added when orderBy is given (it may end with a LIMIT). */
	public <T> List<T> findForList(Class<T> clazz, String where, String[] args, String orderBy) {
		String sql = "SELECT * FROM " + tableOf(clazz) + " WHERE " + where;
		if (orderBy != null) {
			sql += " ORDER BY " + orderBy;
		}
		log(sql);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add(toBean(clazz, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static String tableOf(Class<?> clazz) {
		String table = TABLES.get(clazz.getName());
		return table != null ? table : clazz.getSimpleName();
	}

	private static List<Field> fieldsOf(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static ContentValues toValues(Object bean, boolean forInsert) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fieldsOf(bean.getClass())) {
				Object v = f.get(bean);
				if (v == null) {
					continue;
				}
				if (ID.equals(f.getName())
						&& (!forInsert || (v instanceof Number && ((Number) v).longValue() <= 0))) {
					continue;
				}
				String name = f.getName();
				if (v instanceof Boolean) {
					values.put(name, v.toString());
				} else if (v instanceof Long) {
					values.put(name, (Long) v);
				} else if (v instanceof Integer) {
					values.put(name, (Integer) v);
				} else {
					values.put(name, v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static <T> T toBean(Class<T> clazz, Cursor cursor) {
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			T bean = ctor.newInstance();
			for (Field f : fieldsOf(clazz)) {
				int i = cursor.getColumnIndex(f.getName());
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				Class<?> type = f.getType();
				if (type == String.class) {
					f.set(bean, cursor.getString(i));
				} else if (type == Long.class || type == long.class) {
					f.set(bean, cursor.getLong(i));
				} else if (type == Integer.class || type == int.class) {
					f.set(bean, cursor.getInt(i));
				} else if (type == Boolean.class || type == boolean.class) {
					f.set(bean, Boolean.valueOf(cursor.getString(i)));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private void log(String text) {
		if (debug) {
			Log.d(TAG, text);
		}
	}
}
