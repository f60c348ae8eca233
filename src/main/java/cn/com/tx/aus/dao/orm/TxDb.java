package cn.com.tx.aus.dao.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.com.tx.aus.dao.orm.annotation.Id;
import cn.com.tx.aus.dao.orm.annotation.Table;
import cn.com.tx.aus.dao.orm.annotation.Transient;
import cn.com.tx.aus.dao.orm.exception.AfinalException;
import cn.com.tx.aus.dao.orm.table.Property;
import cn.com.tx.aus.dao.orm.table.TableId;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作：实体类映射到表（@Table，缺省为类名），字段映射到同名列。
 * 插入和更新只写非空字段；表由调用者建立。
 */
public class TxDb {
	private static final String TAG = "TxDb";
	/** 每个数据库一个实例 **/
	private static Map<String, TxDb> daoMap = new HashMap<String, TxDb>();
	private static Map<Class<?>, List<Property>> propertyMap = new HashMap<Class<?>, List<Property>>();

	private final Context context;
	private final DaoConfig config;
	private final SQLiteDatabase db;

	private TxDb(DaoConfig config) {
		this.config = config;
		this.context = config.getContext().getApplicationContext();
		this.db = new SqliteDbHelper(context, config).getWritableDatabase();
	}

	/**
	 * 同一应用里同名数据库共用一个实例
	 */
	public static synchronized TxDb create(TxDb.DaoConfig config) {
		if (config.getContext() == null) {
			throw new AfinalException();
		}
		TxDb dao = daoMap.get(config.getDbName());
		if (dao == null || dao.context != config.getContext().getApplicationContext()) {
			dao = new TxDb(config);
			daoMap.put(config.getDbName(), dao);
		}
		return dao;
	}

	public void execSql(String sql) {
		debugSql(sql);
		db.execSQL(sql);
	}

	public SQLiteDatabase getOriginDb() {
		return db;
	}

	/**
	 * 插入实体的非空字段，返回行号
	 */
	public long insert(Object entity) {
		ContentValues values = toValues(entity);
		debugSql("insert " + getTableName(entity.getClass()) + " " + values);
		return db.insert(getTableName(entity.getClass()), null, values);
	}

	/**
	 * 用实体的非空字段（主键除外）更新符合条件的行
	 */
	public int update(Object entity, String where, String... args) {
		ContentValues values = toValues(entity);
		for (Property p : getProperties(entity.getClass())) {
			if (p instanceof TableId) {
				values.remove(p.getColumn());
			}
		}
		if (values.size() == 0) {
			return 0;
		}
		debugSql("update " + getTableName(entity.getClass()) + " " + values + " where " + where);
		return db.update(getTableName(entity.getClass()), values, where, args);
	}

	/**
	 * 删除符合条件的行，条件为空时删除全部
	 */
	public int delete(Class<?> clazz, String where, String... args) {
		debugSql("delete " + getTableName(clazz) + " where " + where);
		if (where == null || where.trim().length() == 0) {
			return db.delete(getTableName(clazz), null, null);
		}
		return db.delete(getTableName(clazz), where, args);
	}

	public <T> T findForObject(Class<T> clazz, String where, String... args) {
		List<T> list = findForList(clazz, where, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findForList(Class<T> clazz, String where, String[] args) {
		return findForList(clazz, where, args, null);
	}

	/**
	 * 查询符合条件的行；条件可以带自己的ORDER BY
	 */
	public <T> List<T> findForList(Class<T> clazz, String where, String[] args, String orderBy) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(getTableName(clazz));
		if (where != null && where.trim().length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		debugSql(sql.toString());
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql.toString(), args);
		try {
			while (cursor.moveToNext()) {
				list.add(toEntity(clazz, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public <T> List<T> findAllForList(Class<T> clazz) {
		return findForList(clazz, null, null);
	}

	private ContentValues toValues(Object entity) {
		ContentValues values = new ContentValues();
		for (Property p : getProperties(entity.getClass())) {
			p.putValue(entity, values);
		}
		return values;
	}

	private <T> T toEntity(Class<T> clazz, Cursor cursor) {
		try {
			java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			T entity = constructor.newInstance();
			for (Property p : getProperties(clazz)) {
				int index = cursor.getColumnIndex(p.getColumn());
				if (index >= 0) {
					p.setValue(entity, cursor, index);
				}
			}
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table == null ? clazz.getSimpleName() : table.value();
	}

	/**
	 * 实体的持久字段：非静态、非transient，含父类字段
	 */
	private static synchronized List<Property> getProperties(Class<?> clazz) {
		List<Property> properties = propertyMap.get(clazz);
		if (properties == null) {
			properties = new ArrayList<Property>();
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
							|| field.isAnnotationPresent(Transient.class)) {
						continue;
					}
					Id id = field.getAnnotation(Id.class);
					cn.com.tx.aus.dao.orm.annotation.Property property = field
							.getAnnotation(cn.com.tx.aus.dao.orm.annotation.Property.class);
					Property p = id != null ? new TableId() : new Property();
					String column = id != null ? id.column() : property != null ? property.column() : "";
					p.setField(field);
					p.setColumn(column.length() == 0 ? field.getName() : column);
					properties.add(p);
				}
			}
			propertyMap.put(clazz, properties);
		}
		return properties;
	}

	private void debugSql(String sql) {
		if (config.isDebug()) {
			Log.d(TAG, sql);
		}
	}

	/**
	 * 数据库配置
	 */
	public static class DaoConfig {
		private Context context;
		private String dbName = "aus.db";
		private boolean debug = false;
		private int dbVersion = 1;
		private DbUpdateListener dbUpdateListener;

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public String getDbName() {
			return dbName;
		}

		public void setDbName(String name) {
			this.dbName = name;
		}

		public boolean isDebug() {
			return debug;
		}

		public void setDebug(boolean debug) {
			this.debug = debug;
		}

		public int getDbVersion() {
			return dbVersion;
		}

		public void setDbVersion(int version) {
			this.dbVersion = version;
		}

		public DbUpdateListener getDbUpdateListener() {
			return dbUpdateListener;
		}

		public void setDbUpdateListener(TxDb.DbUpdateListener l) {
			this.dbUpdateListener = l;
		}
	}

	/**
	 * 数据库版本升级
	 */
	public static interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private static class SqliteDbHelper extends SQLiteOpenHelper {
		private final DbUpdateListener listener;

		SqliteDbHelper(Context context, DaoConfig config) {
			super(context, config.getDbName(), null, config.getDbVersion());
			this.listener = config.getDbUpdateListener();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 表由BaseDao.init建立
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (listener != null) {
				listener.onUpgrade(db, oldVersion, newVersion);
			}
		}
	}
}
