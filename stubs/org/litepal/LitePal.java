// Stand-in for LitePal (org.litepal, not served): a small ORM on Android's SQLite with the calls the app
// makes. Database name and version come from assets/litepal.xml; a table per model class is made on first use.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<String> createdTables = new HashSet<>();
    private static final Gson gson = new Gson();

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        helper = null;
        createdTables.clear();
    }

    /** Conditions as in SQL: the first is the where clause with ?, the rest its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return query(cls, null, null);
    }

    public static <T> T findLast(Class<T> cls) {
        List<T> list = query(cls, null, "id DESC LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        return db(cls).delete(table(cls), clause(conditions), args(conditions));
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> cls) {
            return query(cls, conditions, null);
        }
    }

    // ---- used by LitePalSupport ----

    public static long insert(LitePalSupport model) {
        return db(model.getClass()).insert(table(model.getClass()), null, values(model));
    }

    public static int update(LitePalSupport model, String clause, String[] args) {
        return db(model.getClass()).update(table(model.getClass()), values(model), clause, args);
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static synchronized SQLiteDatabase db(Class<?> cls) {
        if (helper == null) {
            if (context == null) {
                context = com.gtdev5.geetolsdk.mylibrary.util.Utils.getApplication();
            }
            String[] config = readConfig();
            helper = new SQLiteOpenHelper(context, config[0] + ".db", null, Integer.parseInt(config[1])) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // Both hooks are empty, so a higher version in litepal.xml changes no table in
                // this stub, unlike LitePal, which upgrades its mapped tables when that version
                // grows.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(cls);
        // Unlike LitePal, which makes the tables of the classes listed in litepal.xml, this stub
        // makes a table the first time its class is used, and CREATE TABLE IF NOT EXISTS never
        // adds a column to a table that already exists.
        if (!createdTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(cls)) {
                Class<?> t = f.getType();
                String type = t == String.class || List.class.isAssignableFrom(t) ? "TEXT"
                        : t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL" : "INTEGER";
                sql.append(", ").append(f.getName()).append(' ').append(type);
            }
            db.execSQL(sql.append(")").toString());
            createdTables.add(table);
        }
        return db;
    }

    /** dbname and version from assets/litepal.xml. */
    private static String[] readConfig() {
        String[] config = {"litepal", "1"};
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                    config[0] = parser.getAttributeValue(null, "value");
                } else if (e == XmlPullParser.START_TAG && "version".equals(parser.getName())) {
                    config[1] = parser.getAttributeValue(null, "value");
                }
            }
        } catch (Exception ignored) {
        }
        return config;
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static ContentValues values(Object model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                if (v == null) {
                    cv.putNull(f.getName());
                } else if (v instanceof List) {
                    // A List field is kept as one JSON text column here, while LitePal stores a
                    // generic collection field in a table of its own.
                    cv.put(f.getName(), gson.toJson(v));
                } else if (v instanceof Boolean) {
                    cv.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    cv.put(f.getName(), v instanceof Float || v instanceof Double
                            ? (Double) ((Number) v).doubleValue() : (Long) ((Number) v).longValue());
                } else {
                    cv.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    private static <T> List<T> query(Class<T> cls, String[] conditions, String order) {
        List<T> result = new ArrayList<>();
        String orderBy = order == null ? "id" : order.replace(" LIMIT 1", "");
        String limit = order != null && order.endsWith("LIMIT 1") ? "1" : null;
        try (Cursor c = db(cls).query(table(cls), null, clause(conditions), args(conditions), null, null, orderBy, limit)) {
            List<Field> fields = fields(cls);
            while (c.moveToNext()) {
                T model = cls.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                    else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                    else if (t == String.class) f.set(model, c.getString(i));
                    else f.set(model, gson.fromJson(c.getString(i), f.getGenericType()));
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).assignBaseObjId(c.getLong(c.getColumnIndex("id")));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
