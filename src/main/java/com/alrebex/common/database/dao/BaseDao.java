/*
 * Wraps an ORMLite Dao for one model type, resolved from the subclass's type argument, behind
 * methods that catch SQLException: reads return an empty list, null, 0 or false on failure, and
 * writes print the trace instead of throwing. The constructor fills the Dao and a shared
 * AndroidDatabaseConnection, which the savepoint-based methods need. Plain saves go through save,
 * which inserts for tables without an id field and otherwise creates or updates. The
 * partial-update overloads go through the private update, which copies one excluded column from
 * the stored row and then applies extra column values.
 */
package com.alrebex.common.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.field.FieldType;
import com.alrebex.common.database.util.DatabaseHelper;
import com.alrebex.cooperate.util.log.Logger;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Dao基类
 */
public class BaseDao<T> {
    // 上下文
    protected Context context;

    // 操作对象
    protected Dao<T, Long> myDaoOpe;
    
    //特殊的封装的Connection
    protected AndroidDatabaseConnection mAndroidDatabaseConnection;

    /**
     * Second DAO over the same model class, typed with String ids; the constructor uses it only to
     * set auto-commit on the shared connection.
     */
    protected RuntimeExceptionDao<T, String> myRuntimeExceptionDaoOpe;
    
    /**
     * Resolves the model class from the type argument of the direct superclass, so it works only
     * through a class declared as extends BaseDao<Model>. For any other class getGenericSuperclass
     * is not a ParameterizedType and the cast throws ClassCastException. On SQLException the
     * fields not yet assigned stay null.
     */
    public BaseDao(Context context) {
        try {
            this.context = context.getApplicationContext();
            DatabaseHelper helper = DatabaseHelper.getHelper(this.context);
            ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();

            Class<T> modelClass = (Class<T>) superclass.getActualTypeArguments()[0];
            myDaoOpe = helper.getDao(modelClass);

            // The second argument opens the connection read-write; addOrUpdateTransaction and
            // clearTable set their savepoints on this connection.
            mAndroidDatabaseConnection = new AndroidDatabaseConnection(helper.getDb(false),true);
            myRuntimeExceptionDaoOpe = helper.getRuntimeExceptionDao(modelClass);
            // Switches the shared connection to auto-commit through the runtime-exception DAO.
            myRuntimeExceptionDaoOpe.setAutoCommit(mAndroidDatabaseConnection, true);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Description: 更新指定的数据
     *
     * @param model
     * @return int
     */
    public int update(T model) {

        // Writes every column of model to the row with the same id and returns the number of rows
        // changed, which is 0 when no row matches or on SQLException.
        try {
            return myDaoOpe.update(model);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Description: 更新指定的数据指定字段不插入
     *
     * @param model
     * @return int
     */
    public int update(T model,String excludeColumnName,Map<String, String> excludeColumnNameMap) {
        // Runs the private update with create false, so a model with no stored row, or any model
        // of a table without an id field, is not written and 0 is returned.
        try {
            return update(model, excludeColumnName, excludeColumnNameMap, false);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Description: 删除一条
     *
     * @param model
     * @return int
     */
    public int delete(T model) {
        try {
            return myDaoOpe.delete(model);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Description: 删除一个集合
     *
     * @param model
     * @return int
     */
    public int delete(List<T> model) {
        try {
            return myDaoOpe.delete(model);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Description: 删除所有数据
     *
     * @return boolean
     */
    public boolean delAll() {
        try {
            // Loads every row and then deletes them as one collection, so the cost grows with the
            // table size; clearTable issues a single DELETE instead.
            myDaoOpe.delete(myDaoOpe.queryForAll());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Description: 删除所有指定的所有数据
     *
     * @param list
     */
    public boolean del(List<T> list) {
        try {
            // Unlike delete(List), this reports only success or failure, not the number of rows
            // removed.
            myDaoOpe.delete(list);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Description: 保存单个数据
     *
     * @param model
     */
    public void addOrUpdate(T model) {
        try {
            save(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 当存在此数据的时候跟新其他字段给定值
     *
     * @param model
     */
    public void addOrUpdate(T model, String excludeColumnName, Map<String, String> excludeFieldValues) {
        try {
            // Runs the private update with create true. An unstored model is inserted as given,
            // and excludeFieldValues is then not applied, because that path returns right after
            // create.
            update(model, excludeColumnName, excludeFieldValues, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 id 查找一条数据
     *
     * @param id
     */
    public T findById(String id) {
       T model=null;
        try {
            // Matches a column literally named id and catches Error as well, so a table without
            // that column yields null just as a missing row does.
            QueryBuilder<T, Long> queryBuilder = myDaoOpe.queryBuilder();
            queryBuilder.where().eq("id",id);
            model = queryBuilder.queryForFirst();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Description: 保存多个数据
     *
     * @param list
     * @return void
     */
    public void addOrUpdate(final List<T> list) {
        try {
            // callBatchTasks runs all the saves as one batch; a failing model is printed and
            // skipped, so the rest are still saved.
            myDaoOpe.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T model : list) {
                        try {
                            save(model);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * 事务
     * Description: 保存多个数据
     */
    public void addOrUpdateTransaction(final List<T> list) {
        Savepoint savepoint = null;
        try {
            // Sets savepoint create on the shared connection. Errors from save are swallowed per
            // model, so the rollback runs only if setting the savepoint or committing fails. With
            // three models where the second fails, the first and third are still committed.
            savepoint = mAndroidDatabaseConnection.setSavePoint("create");

            for (T model : list) {
                try {
                    save(model);
                } catch (Exception e) {
                }
            }
            mAndroidDatabaseConnection.commit(savepoint);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                mAndroidDatabaseConnection.rollback(savepoint);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Description: 保存多个数据
     *
     * @param list 字段数据给定值
     */
    public void addOrUpdate(final List<T> list, final Map<String, String> excludeFieldValues) {
        try {
            // Each model goes through the private update with create true and no excluded column.
            // A stored row gets the model's values and then excludeFieldValues, an unstored model
            // is inserted, and any failure is dropped silently.
            myDaoOpe.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T model : list) {
                        try {
                            update(model, null, excludeFieldValues, true);
                        } catch (Exception e) {
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Description: 保存多个数据,添加了事务
     *
     * @param list 字段数据给定值
     */
    public void addOrUpdateTransaction(final List<T> list, final Map<String, String> excludeFieldValues) {

        Savepoint savepoint = null;
        try {
            // Does the same per-model work as the batch overload, but under savepoint create on
            // the shared connection; because per-model errors are swallowed, rollback follows only
            // a savepoint or commit failure.
            savepoint = mAndroidDatabaseConnection.setSavePoint("create");
            for (T model : list) {
                try {
                    update(model, null, excludeFieldValues, true);
                } catch (Exception e) {
                }
            }
            mAndroidDatabaseConnection.commit(savepoint);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                mAndroidDatabaseConnection.rollback(savepoint);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }
    
    /**
     * 获得数据个数
     *
     * @return 数据个数
     */
    public long getNums() {
        long countOf = 0;
        try {
            // A failed count also returns 0, so callers cannot tell an empty table from an error.
            countOf = myDaoOpe.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return countOf;
    }

    /**
     * 根据键值查找额返回列表
     *
     */
    public List<T> findListByKeyValue(String key, Object value) {

        List<T> list = new ArrayList<T>();

        try {
            // Returns every row whose key column equals value, or an empty list on SQLException.
            list.addAll(myDaoOpe.queryForEq(key, value));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * 根据键值查找额然后排序
     *
     */
    public List<T> findListByKeyValueOrderBy(String key, Object value, String columnName) {

        List<T> list = new ArrayList<T>();

        try {
            // orderBy with false sorts columnName in descending order.
            list.addAll(myDaoOpe.queryBuilder().orderBy(columnName,false).where().eq(key, value).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 根据多个键值查找然后返回一个列表
     */
    public List<T> findListByKeyValues(String... values) {
        List<T> list = new ArrayList<T>();
        Map<String, Object> map = new HashMap<String, Object>();
        // Reads values as key, value pairs into a HashMap, so a repeated key keeps only its last
        // value: ("k","a","k","b") queries k = b alone. The loop sits outside the try, so an odd
        // count throws ArrayIndexOutOfBoundsException to the caller.
        for (int i = 0; i < values.length; i += 2) {
            map.put(values[i], values[i + 1]);
        }
        try {
            // queryForFieldValuesArgs joins every map entry with AND and passes the values as
            // query arguments.
            list.addAll(myDaoOpe.queryForFieldValuesArgs(map));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> findListByMap(Map<String, Object> map) {
        List<T> list = new ArrayList<>();
        try {
            // Runs the same AND query as findListByKeyValues, but the caller builds the map.
            list.addAll(myDaoOpe.queryForFieldValuesArgs(map));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据多个键值查找然后返回一个
     */
    public T findByKeyValues(String... values) {
        T objs = null;
        QueryBuilder<T, Long> queryBuilder = myDaoOpe.queryBuilder();
        try {
            Where<T, Long> where = queryBuilder.where();
            // Joins the pairs with AND in order, so ("a","1","b","2") becomes a = 1 AND b = 2. An
            // odd count throws inside the try and the method returns null.
            for (int i = 0; i < values.length; i += 2) {
                if (i == 0) {
                    where.eq(values[i], values[i + 1]);
                } else {
                    where.and().eq(values[i], values[i + 1]);
                }
            }
            // Returns the first matching row, or null when none matches.
            objs = myDaoOpe.queryForFirst(queryBuilder.prepare());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return objs;
    }


    public List<T> findListByKeyOrKey(String key,List<String> values){
        List<T> list = new ArrayList<>();

        QueryBuilder<T, Long> queryBuilder = myDaoOpe.queryBuilder();

        try {
            // Builds key IN (values), so a row matches when its key equals any listed value.
            queryBuilder.where().in(key,values);
            List<T> query = myDaoOpe.query(queryBuilder.prepare());
            list.addAll(query);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return list;

    }


    /**
     * 根据多个键值查找然后返回一个列表
     */
    public List<T> findListByKeyOrKey(String... values) {
        List<T> list = new ArrayList<T>();

        QueryBuilder<T, Long> queryBuilder = myDaoOpe.queryBuilder();
        List<String> lll=new ArrayList<>();
        try {
            Where<T, Long> where = queryBuilder.where();

            // With more than two pairs whose keys are all equal, every value goes into IN on
            // values[0]. ("k","a","k","b","k","c") becomes k IN
            // (a,b,c), while ("k","a","k","b") takes the OR branch below.
            if (values.length>4&&sameKeys(values)){
                for (int i = 0; i < values.length; i +=2) {
                    lll.add(values[i+1]);

                }

                where.in(values[0],lll);

            }else {

                // Joins the pairs with OR, so ("a","1","b","2") becomes a = 1 OR b = 2 and the
                // keys may differ. An odd count throws inside the try and an empty list is
                // returned.
                for (int i = 0; i < values.length; i += 2) {
                    if (i == 0) {
                        where.eq(values[i], values[i + 1]);
                    } else {
                        where.or().eq(values[i], values[i + 1]);
                    }

                }
            }


            List<T> query = myDaoOpe.query(queryBuilder.prepare());
            list.addAll(query);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns true when every even-indexed key equals values[0]; values[0] must not be null.
     */
    private static boolean sameKeys(String... values) {
        for (int i = 2; i < values.length; i += 2) {
            if (!values[0].equals(values[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回全部数据
     */
    public List<T> findAll() {
        List<T> list = new ArrayList<T>();
        try {
            // NumberFormatException is caught along with SQLException, and both give an empty
            // list.
            list.addAll(myDaoOpe.queryForAll());
        } catch (NumberFormatException | SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 判断是否存在这个Key
     *
     */
    public boolean ifExistById(String key, String id) {
        List<T> mModelList = null;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, id);
        try {
            // Loads every matching row just to test whether there is at least one; returns false
            // on SQLException.
            mModelList = myDaoOpe.queryForFieldValuesArgs(map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mModelList != null && mModelList.size() > 0 ? true : false;
    }

    /***
     * QueryBuilder 语句生成器
     *
     */
    @SuppressWarnings("rawtypes")
	public QueryBuilder queryBuilder() {
        // Each call returns a fresh builder from the Dao, separate from any query built inside
        // this class.
        return myDaoOpe.queryBuilder();
    }

    /***
     * DeleteBuilder 语句生成器
     *
     */
   
    public DeleteBuilder deleteBuilder() {
        return myDaoOpe.deleteBuilder();
    }

    public Dao<T, Long> getDao() {
        return myDaoOpe;
    }
    
    /**
     * 清空当前表
     *
     * @return boolean 
     */
    public boolean clearTable(){
    	// An empty table name returns false without touching the database.
    	String tableName = myDaoOpe.getTableName();
    	boolean flag=false;
    	if(TextUtils.isEmpty(tableName)){
    		return flag;
    	}
    	Savepoint savepoint = null;
		try {
			// Runs one raw DELETE of the whole table under savepoint delate on the shared
			// connection. flag becomes true only after the commit succeeds; any failure rolls back
			// and returns false.
			savepoint = mAndroidDatabaseConnection.setSavePoint("delate");
	        StringBuilder sb = new StringBuilder(" delete from ").append(tableName);
	        Logger.log("============"+sb.toString());
	        getDao().executeRaw(sb.toString());
	        mAndroidDatabaseConnection.commit(savepoint);
	        flag=true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				mAndroidDatabaseConnection.rollback(savepoint);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
    	return flag;
    }


    /**
     * createOrUpdate for tables with an id column. ORMLite cannot match rows of a table without
     * one (the Et*Xmjl* rights tables), so their rows are only inserted.
     */
    @SuppressWarnings("unchecked")
    private void save(T model) throws SQLException {
        // The cast needs the Dao from the helper to be a BaseDaoImpl, whose table info tells
        // whether an id field exists.
        if (((BaseDaoImpl<T, Long>) myDaoOpe).getTableInfo().getIdField() == null) {
            myDaoOpe.create(model);
        } else {
            myDaoOpe.createOrUpdate(model);
        }
    }

    /**
     * Writes the model over its stored row, keeping the stored value of excludeColumnName, and
     * then sets the columns of fieldValues (column name -> value) on that row. A model without a
     * stored row is created when create is true and left out otherwise.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private int update(T model, String excludeColumnName, Map<String, String> fieldValues, boolean create) throws SQLException {
        Dao dao = myDaoOpe;
        // Without an id field the id stays null, so the model is treated as unstored.
        Object id = ((BaseDaoImpl) dao).getTableInfo().getIdField() == null ? null : dao.extractId(model);
        Object stored = id == null ? null : dao.queryForId(id);
        if (stored == null) {
            return create ? myDaoOpe.create(model) : 0;
        }
        if (excludeColumnName != null) {
            FieldType fieldType = ((BaseDaoImpl) dao).getTableInfo().getFieldTypeByColumnName(excludeColumnName);
            // Copies the stored value into the model. With excludeColumnName createDate, a stored
            // X and a model Y, the model ends with X, so the update below writes X back.
            fieldType.assignField(model, fieldType.extractJavaFieldValue(stored), false, null);
        }
        // rows counts only this update; the second UPDATE below is not added to it.
        int rows = myDaoOpe.update(model);
        if (fieldValues != null && !fieldValues.isEmpty()) {
            // Sets each map entry as a string column value in a second UPDATE on the same id, so
            // these values override what the model just wrote.
            UpdateBuilder updateBuilder = dao.updateBuilder();
            for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
                updateBuilder.updateColumnValue(entry.getKey(), entry.getValue());
            }
            updateBuilder.where().idEq(id);
            updateBuilder.update();
        }
        return rows;
    }
}
