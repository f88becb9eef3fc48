/*
 * Saves credential-type categories together with the special and general credential types listed
 * under each one, and clears all of them. create inserts each non-null category, then passes its
 * special list to specialCredTypeDao and its general list to generalCredTypeDao. Each of those
 * create calls returns a count that is only written to the log. deleteAll calls deleteAll on both
 * child DAOs before emptying this table. Both child DAOs must be set through their setters before
 * create or deleteAll.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;
import lombok.SneakyThrows;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@Keep
public class ORMLiteCredTypeCategoryDao extends BaseDaoImpl<ORMLiteBufferCredTypeCategory, Integer> {
    private static final String TAG = "ORMLiteCredTypeCategoryDao";
    private ORMLiteSpecialCredTypeDao specialCredTypeDao;
    private ORMLiteGeneralCredTypeDao generalCredTypeDao;

    public ORMLiteCredTypeCategoryDao(Class<ORMLiteBufferCredTypeCategory> clazz)
            throws SQLException {
        super(clazz);
    }

    public ORMLiteCredTypeCategoryDao(ConnectionSource connectionSource, Class<ORMLiteBufferCredTypeCategory> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteCredTypeCategoryDao(ConnectionSource connection, DatabaseTableConfig<ORMLiteBufferCredTypeCategory> tableConfig)
            throws SQLException {
        super(connection, tableConfig);
    }

    int count;

    @Override
    @SneakyThrows
    public int create(final Collection<ORMLiteBufferCredTypeCategory> categories) {
        count = 0;
        // Run directly rather than in callBatchTasks: the nested create(Collection) calls open
        // batches of their own, and ORMLite 5.1 on Android leaves a nested batch's transaction
        // open, which blocks every later use of the database.
        new Callable<Void>() {
            @Override
            public Void call() {
                return saveCategories();
            }

            @SneakyThrows
            public Void saveCategories() {
                for (ORMLiteBufferCredTypeCategory category : categories) {
                    if (category != null) {
                        // The category row is inserted first, then its child lists. A null list is
                        // skipped, and a null category is skipped entirely.
                        create(category);
                        List<ORMLiteBufferSpecialCredType> specialCategories = category.getSpecialCredTypeList();
                        if (specialCategories != null) {
                            createSpecialCredType(specialCategories);
                        }
                        List<ORMLiteBufferGeneralCredType> generalCategories = category.getGeneralCredTypeList();
                        if (generalCategories != null) {
                            createGeneralCredTypeDao(generalCategories);
                        }
                    }
                }
                return null;
            }

        }.call();
        return count;
    }

    @SneakyThrows
    private int createSpecialCredType(Collection<ORMLiteBufferSpecialCredType> types) {
        // specialCredTypeDao.create(Collection) is called once per category with that category's
        // whole list. The caller ignores the return value, so the count appears only in the log.
        int countSpecial = specialCredTypeDao.create(types);
        Log.w(TAG, "countSpecial : " + countSpecial);
        return countSpecial;
    }

    private int createGeneralCredTypeDao(Collection<ORMLiteBufferGeneralCredType> categories) {
        // Same as createSpecialCredType, but for the general list.
        int countGeneral = generalCredTypeDao.create(categories);
        Log.w(TAG, "countGeneral : " + countGeneral);
        return countGeneral;
    }

    @SneakyThrows
    public void deleteAll() {
        // Child tables are cleared before the categories. The delete builder at the end has no
        // where clause, so it removes every category row.
        specialCredTypeDao.deleteAll();
        generalCredTypeDao.deleteAll();
        deleteBuilder().delete();
    }

    public void setSpecialCredTypeDao(ORMLiteSpecialCredTypeDao specialCredTypeDao) {
        this.specialCredTypeDao = specialCredTypeDao;
    }

    public void setGeneralCredTypeDao(ORMLiteGeneralCredTypeDao generalCredTypeDao) {
        this.generalCredTypeDao = generalCredTypeDao;
    }
}
