/*
 * Keeps the DAO caches of one connection source. DAOs are cached in classMap by entity class and
 * in tableConfigMap by table config. Configs registered ahead of time in configMap send class
 * lookups through the config path. createDao(Class) checks classMap, then configMap, and only then
 * builds a new DAO. createDao(config) stores its result in tableConfigMap and also in classMap
 * when that class has no DAO yet. Either path builds a BaseDaoImpl, or the @DatabaseTable daoClass
 * through construct.
 */
package com.j256.ormlite.dao;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.support.ConnectionSource;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The DAO caches of one connection source, kept by the app's DaoManager: DAOs by entity class and
 * by table config, and the table configs registered ahead of time.
 */
class DaoManagerInternal {

    /**
     * Holds DAOs by entity class. Both createDao paths and registerDao fill it.
     */
    private final Map<Class<?>, Dao<?, ?>> classMap = new HashMap<Class<?>, Dao<?, ?>>();
    /**
     * Holds DAOs by table config. A DAO built from a config, or registered with one, goes here.
     */
    private final Map<DatabaseTableConfig<?>, Dao<?, ?>> tableConfigMap = new HashMap<DatabaseTableConfig<?>, Dao<?, ?>>();
    /**
     * Holds configs added by addCachedDatabaseConfigs. clearCache empties it, but clearDaoCache
     * does not.
     */
    private final Map<Class<?>, DatabaseTableConfig<?>> configMap = new HashMap<Class<?>, DatabaseTableConfig<?>>();

    @SuppressWarnings("unchecked")
    <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource, Class<T> clazz) throws SQLException {
        // A cached DAO wins even over a config registered later for the same class.
        Dao<?, ?> dao = classMap.get(clazz);
        if (dao != null) {
            return (D) dao;
        }
        DatabaseTableConfig<T> config = (DatabaseTableConfig<T>) configMap.get(clazz);
        if (config != null) {
            // Sends the call to the config overload, so the DAO gets cached under the config and
            // also under the class.
            return createDao(connectionSource, config);
        }
        DatabaseTable table = clazz.getAnnotation(DatabaseTable.class);
        // Uses the generic BaseDaoImpl when the class has no @DatabaseTable annotation or the
        // annotation's daoClass is Void or BaseDaoImpl itself.
        if (table == null || table.daoClass() == Void.class || table.daoClass() == BaseDaoImpl.class) {
            dao = BaseDaoImpl.createDao(connectionSource, clazz);
        } else {
            dao = (Dao<?, ?>) construct(table.daoClass(), connectionSource, clazz);
        }
        classMap.put(clazz, dao);
        return (D) dao;
    }

    @SuppressWarnings("unchecked")
    <D extends Dao<T, ?>, T> D lookupDao(ConnectionSource connectionSource, Class<T> clazz) {
        // Returns null when nothing has been created or registered for the class; it never builds
        // a DAO.
        return (D) classMap.get(clazz);
    }

    @SuppressWarnings("unchecked")
    <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig)
            throws SQLException {
        Dao<?, ?> dao = tableConfigMap.get(tableConfig);
        if (dao != null) {
            return (D) dao;
        }
        Class<T> clazz = tableConfig.getDataClass();
        DatabaseTable table = clazz.getAnnotation(DatabaseTable.class);
        if (table == null || table.daoClass() == Void.class || table.daoClass() == BaseDaoImpl.class) {
            dao = BaseDaoImpl.createDao(connectionSource, tableConfig);
        } else {
            dao = (Dao<?, ?>) construct(table.daoClass(), connectionSource, tableConfig);
        }
        tableConfigMap.put(tableConfig, dao);
        // Keeps an existing class entry. If a DAO was first created from the class alone, a later
        // config-built DAO is cached only under its config.
        if (!classMap.containsKey(clazz)) {
            classMap.put(clazz, dao);
        }
        return (D) dao;
    }

    @SuppressWarnings("unchecked")
    <D extends Dao<T, ?>, T> D lookupDao(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) {
        return (D) tableConfigMap.get(tableConfig);
    }

    void registerDao(ConnectionSource connectionSource, Dao<?, ?> dao) {
        classMap.put(dao.getDataClass(), dao);
    }

    void unregisterDao(ConnectionSource connectionSource, Dao<?, ?> dao) {
        // Removes only the classMap entry. A copy of the same DAO under its config in
        // tableConfigMap stays cached.
        classMap.remove(dao.getDataClass());
    }

    void registerDaoWithTableConfig(ConnectionSource connectionSource, Dao<?, ?> dao) {
        // A BaseDaoImpl with a table config is cached only under that config, not under its class.
        // Any other DAO falls back to registerDao.
        if (dao instanceof BaseDaoImpl && ((BaseDaoImpl<?, ?>) dao).getTableConfig() != null) {
            tableConfigMap.put(((BaseDaoImpl<?, ?>) dao).getTableConfig(), dao);
        } else {
            registerDao(connectionSource, dao);
        }
    }

    void clearCache() {
        // Drops the pre-registered configs as well as both DAO maps. clearDaoCache keeps the
        // configs.
        configMap.clear();
        clearDaoCache();
    }

    void clearDaoCache() {
        classMap.clear();
        tableConfigMap.clear();
    }

    void addCachedDatabaseConfigs(Collection<DatabaseTableConfig<?>> configs) {
        for (DatabaseTableConfig<?> config : configs) {
            // Keys by data class, so a later config for the same class replaces the earlier one.
            configMap.put(config.getDataClass(), config);
        }
    }

    void clearDaoObjectCache() {
        // A DAO held in both maps, for example one built from a config, has clearObjectCache
        // called twice.
        for (Dao<?, ?> dao : classMap.values()) {
            dao.clearObjectCache();
        }
        for (Dao<?, ?> dao : tableConfigMap.values()) {
            dao.clearObjectCache();
        }
    }

    /** Builds a DAO of the entity's daoClass through its (ConnectionSource, Class or config) constructor. */
    private static Object construct(Class<?> daoClass, ConnectionSource connectionSource, Object classOrConfig)
            throws SQLException {
        // Takes the first public constructor that matches. getConstructors() has no fixed order,
        // so a class with several matching constructors may get any of them.
        for (Constructor<?> constructor : daoClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // The first parameter must accept the source's runtime class. The second must accept
            // the passed object, which is a Class for the class path and a DatabaseTableConfig for
            // the config path.
            if (types.length == 2 && types[0].isAssignableFrom(connectionSource.getClass())
                    && types[1].isInstance(classOrConfig)) {
                try {
                    return constructor.newInstance(connectionSource, classOrConfig);
                } catch (Exception e) {
                    // Wraps any failure from the reflective call, including an exception thrown
                    // inside the constructor, in an SQLException.
                    throw new SQLException("Could not call the constructor of " + daoClass, e);
                }
            }
        }
        throw new SQLException("No (ConnectionSource, " + classOrConfig.getClass().getSimpleName()
                + ") constructor in " + daoClass);
    }
}
