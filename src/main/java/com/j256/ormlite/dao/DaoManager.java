package com.j256.ormlite.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class keeps track of the dao's that have been created, with one internal manager per connection source.
 */
public class DaoManager {

	/**
	 * Created on first use and never removed; a HashMap keyed by ConnectionSource, so lookups rely
	 * on that type's equals and hashCode, and every access goes through a synchronized static
	 * method on this class's lock.
	 */
	private static Map<ConnectionSource, DaoManagerInternal> daoManagerInternalMap;

	/**
	 * Create and return a Dao object associated with this connectionSource and class
	 * 
	 * @throws SQLException
	 *             If the DAO could not be built for some reason.
	 */
	public synchronized static <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource, Class<T> clazz)
			throws SQLException {
		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		if (daoManagerInternal == null) {
			// The internal manager is stored in the map before the Dao is built, so if building
			// throws, the empty manager stays registered for this source.
			daoManagerInternal = newInternal();
			if (daoManagerInternalMap == null) {
				daoManagerInternalMap = new HashMap<ConnectionSource, DaoManagerInternal>();
			}
			daoManagerInternalMap.put(connectionSource, daoManagerInternal);
		}
		// Each connection source gets its own internal manager, so the same class under two
		// sources yields two separate Dao objects.
		return daoManagerInternal.createDao(connectionSource, clazz);
	}

	private static DaoManagerInternal newInternal() {
		DaoManagerInternal internal = new DaoManagerInternal();
		if (sharedConfigs != null) {
			internal.addCachedDatabaseConfigs(sharedConfigs);
		}
		return internal;
	}

	/**
	 * Returns null both when no map exists yet and when this connection source has never been
	 * seen, so callers cannot tell those cases apart.
	 */
	private synchronized static DaoManagerInternal getDaoManagerInternal(ConnectionSource connectionSource) {
		if (daoManagerInternalMap == null) {
			return null;
		} else {
			return daoManagerInternalMap.get(connectionSource);
		}
	}

	/**
	 * Look up a Dao object and return it or null if none have been registered.
	 */
	public synchronized static <D extends Dao<T, ?>, T> D lookupDao(ConnectionSource connectionSource, Class<T> clazz) {
		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		// Looking up never creates a manager, so a source that has only been looked up leaves the
		// map unchanged and gets null.
		if (daoManagerInternal == null) {
			return null;
		} else {
			return daoManagerInternal.lookupDao(connectionSource, clazz);
		}
	}

	/**
	 * Create and return a Dao object associated with this connectionSource and databaseTableConfig
	 * 
	 * @throws SQLException
	 *             If the DAO could not be built for some reason.
	 */
	public synchronized static <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource,
			DatabaseTableConfig<T> tableConfig) throws SQLException {
		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		if (daoManagerInternal == null) {
			// Same lazy setup as the class-based createDao, so a manager made here is shared with
			// calls that pass a class for this source.
			daoManagerInternal = newInternal();
			if (daoManagerInternalMap == null) {
				daoManagerInternalMap = new HashMap<ConnectionSource, DaoManagerInternal>();
			}
			daoManagerInternalMap.put(connectionSource, daoManagerInternal);
		}
		return daoManagerInternal.createDao(connectionSource, tableConfig);
	}

	/**
	 * Look up a Dao object based on the tableConfig and return it or null if none have been registered.
	 */
	public synchronized static <D extends Dao<T, ?>, T> D lookupDao(ConnectionSource connectionSource,
			DatabaseTableConfig<T> tableConfig) {

		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		if (daoManagerInternal == null) {
			return null;
		} else {
			return daoManagerInternal.lookupDao(connectionSource, tableConfig);
		}
	}

	/**
	 * Register a Dao object for a class.
	 */
	public synchronized static void registerDao(ConnectionSource connectionSource, Dao<?, ?> dao) {
		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		if (daoManagerInternal == null) {
			daoManagerInternal = newInternal();
			if (daoManagerInternalMap == null) {
				daoManagerInternalMap = new HashMap<ConnectionSource, DaoManagerInternal>();
			}
			daoManagerInternalMap.put(connectionSource, daoManagerInternal);
		}
		// A registration for a source with no manager creates one, so a Dao registered before any
		// createDao is found by a later lookup.
		daoManagerInternal.registerDao(connectionSource, dao);
	}

	/**
	 * Unregister a DAO if it has been registered by the DaoManager.
	 */
	public synchronized static void unregisterDao(ConnectionSource connectionSource, Dao<?, ?> dao) {
		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		// Unregistering for an unknown source is a no-op rather than an error.
		if (daoManagerInternal != null) {
			daoManagerInternal.unregisterDao(connectionSource, dao);
		}
	}

	/**
	 * Register a Dao object for database table config.
	 */
	public synchronized static void registerDaoWithTableConfig(ConnectionSource connectionSource, Dao<?, ?> dao) {

		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		if (daoManagerInternal == null) {
			daoManagerInternal = newInternal();
			if (daoManagerInternalMap == null) {
				daoManagerInternalMap = new HashMap<ConnectionSource, DaoManagerInternal>();
			}
			daoManagerInternalMap.put(connectionSource, daoManagerInternal);
		}
		daoManagerInternal.registerDaoWithTableConfig(connectionSource, dao);
	}

	/**
	 * Clear any entries from the caches kept for this connection source.
	 */
	public synchronized static void clearCache(ConnectionSource connectionSource) {
		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		// Clearing for a source with no manager does nothing; the manager itself stays in the map
		// after clearing.
		if (daoManagerInternal != null) {
			daoManagerInternal.clearCache();
		}
	}

	/**
	 * Clear any entries in the DAO cache for this connection source.
	 */
	public synchronized static void clearDaoCache(ConnectionSource connectionSource) {
		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		if (daoManagerInternal != null) {
			daoManagerInternal.clearDaoCache();
		}
	}

	/**
	 * Add a number of table configs to the cache for this connection source.
	 */
	public synchronized static void addCachedDatabaseConfigs(ConnectionSource connectionSource,
			Collection<DatabaseTableConfig<?>> configs) {
		DaoManagerInternal daoManagerInternal = getDaoManagerInternal(connectionSource);
		if (daoManagerInternal == null) {
			// Configs added here live in the per-source manager, so they apply only to Daos later
			// created for this same connection source.
			daoManagerInternal = newInternal();
			if (daoManagerInternalMap == null) {
				daoManagerInternalMap = new HashMap<ConnectionSource, DaoManagerInternal>();
			}
			daoManagerInternalMap.put(connectionSource, daoManagerInternal);
		}
		daoManagerInternal.addCachedDatabaseConfigs(configs);
	}

	/**
	 * Clear the DAO object caches for all connection sources.
	 */
	public synchronized static void clearDaoObjectCache() {
		if (daoManagerInternalMap != null) {
			// Walks every connection source's manager; managers are only cleared, never dropped,
			// so the map keeps every source ever used.
			for (Map.Entry<ConnectionSource, DaoManagerInternal> entry : daoManagerInternalMap.entrySet()) {
				entry.getValue().clearDaoObjectCache();
			}
		}
	}

	/**
	 * Forms without a connection source, as the library's helpers call them: they act on the
	 * caches of every connection source; configs added here apply to sources seen later too.
	 */
	private static Collection<DatabaseTableConfig<?>> sharedConfigs;

	public synchronized static void clearCache() {
		sharedConfigs = null;
		if (daoManagerInternalMap != null) {
			for (DaoManagerInternal internal : daoManagerInternalMap.values()) {
				internal.clearCache();
			}
		}
	}

	public synchronized static void clearDaoCache() {
		if (daoManagerInternalMap != null) {
			for (DaoManagerInternal internal : daoManagerInternalMap.values()) {
				internal.clearDaoCache();
			}
		}
	}

	public synchronized static void addCachedDatabaseConfigs(Collection<DatabaseTableConfig<?>> configs) {
		if (sharedConfigs == null) {
			sharedConfigs = new java.util.ArrayList<DatabaseTableConfig<?>>();
		}
		sharedConfigs.addAll(configs);
		if (daoManagerInternalMap != null) {
			for (DaoManagerInternal internal : daoManagerInternalMap.values()) {
				internal.addCachedDatabaseConfigs(configs);
			}
		}
	}
}
