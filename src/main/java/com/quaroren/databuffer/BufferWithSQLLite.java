/*
 * Serves data for one version tag from a local ORMLite buffer, refreshing that buffer from the
 * server when its recorded version is missing or behind. execute takes a process-wide per-tag hold
 * in FirstAccess, then reads the buffer, refreshes it first, or fails for lack of network, and
 * releases the hold when done. A refresh runs on an UpdateBufferThread that fetches the server
 * list, converts each item with write, replaces the buffer through fulldoseUpdate and stores the
 * new version, while the calling thread waits on this instance's condition. Once a tag is marked
 * updated, later calls read the buffer directly until clearBuffer resets the marks.
 */
package com.quaroren.databuffer;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.databuffer.version.DataVersion;
import com.quaroren.databuffer.version.DataVersionDao;
import com.quaroren.net.NetworkMonitor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 基于后台版本可以处理
 * 分两种数据结构：索引列表，需要缓冲的数据
 */
public abstract class BufferWithSQLLite<A, B, AR> implements IBufferExecutor<AR> {

    private static final String TAG = BufferListWithSQLLite.class.getSimpleName();
    /**
     * Holds one version row per tag; a missing table or row means this tag's buffer has never been
     * filled.
     */
    private DataVersionDao versionDao;

    /**
     * Subclass hooks: executeOnBuffer and executeOnServer build the result from the local store or
     * the server, while read and write convert between server items A and stored rows B.
     */
    protected abstract AR executeOnBuffer() throws SQLException;
    protected abstract AR executeOnServer() throws ExecuteException;
    protected abstract void fulldoseUpdate(List<B> vos) throws SQLException;
    protected abstract ResponseList<A> fetchServerDataListForBuffer() throws ExecuteException;
    protected abstract String versionTag();
    /**
     * Compared with the stored version in execute; -1 counts as always newer, so a refresh follows
     * whenever that comparison is reached.
     */
    protected abstract long version();
    protected abstract B write(A a);
    protected abstract A read(B b);

    /**
     * The lock and condition pair a calling thread with its refresh thread; each instance has its
     * own pair, unlike the shared FirstAccess hold.
     */
    public BufferWithSQLLite(OrmLiteSqliteOpenHelper helper) throws SQLException {
        versionDao = helper.getDao(DataVersion.class);
        lock =  new ReentrantLock();
        condition = lock.newCondition();
    }


    private Lock lock;
    private Condition condition;
    /**
     * When true, a tag with no stored version is refreshed without consulting NetworkMonitor.
     */
    private boolean notIntoNetWorkProcess;

    /**
     * The flag matters only when the tag has no stored version; otherwise connectivity is checked
     * as usual.
     */
    @Override
    public AR executeNotIntoNetworkProcess() throws ExecuteException {
        notIntoNetWorkProcess = true;
        AR ar= execute();
        notIntoNetWorkProcess = false;
        return ar;
    }

    @Override
    public final AR execute() throws ExecuteException {
        try {
            // access blocks while another caller holds this tag, then takes the tag itself; each
            // branch releases it once, in its finally, when this call is done with it.
            boolean accessed = FirstAccess.INSTANCE.access(versionTag());
            // True means the tag was marked updated since the last reset, so the buffer is read
            // with no version check and a buffer SQLException falls back to the server.
            if (accessed) {
                Log.w(TAG, "access");
                try {
                   return executeOnBuffer();
                } catch (SQLException e) {
                    //buffer fail
                    return executeOnServer();
                } finally {
                    FirstAccess.INSTANCE.unlock(versionTag());
                }
            } else {
                try {
                    // No version table or no row for this tag: the buffer has never been filled,
                    // so it must be fetched before it can be read.
                    if (!versionDao.isTableExists() || !versionDao.hasVersion(versionTag())) {
                        //first access the table
                        if(notIntoNetWorkProcess || NetworkMonitor.getInstance().isConnected()) {
                            // tryLock fails when another thread holds this instance's lock; then
                            // no new refresh starts and the buffer is read as it stands.
                            if (lock.tryLock()) {
                                try {
                                    new UpdateBufferThread(true).start();
                                    // The refresh thread blocks on lock.lock() until await
                                    // releases the lock, so its signal cannot arrive before this
                                    // thread waits.
                                    condition.await();
                                } finally {
                                    lock.unlock();
                                }
                            }
                            // The buffer is read after the refresh whether or not the refresh
                            // succeeded; on SQLException the server answers directly.
                            try {
                                return executeOnBuffer();
                            } catch (SQLException e) {
                                return executeOnServer();
                            }
                        } else {
                            // Wrapped into ExecuteException by the outer catch, like the other
                            // checked failures.
                            throw new NetworkErrorException("need network to access data");
                        }
                    } else if (NetworkMonitor.getInstance().isConnected()) {
                        /*需要判断是否在网络中活动*/
                        long remoteVersion = version();
                        // Example: stored 3 and remote 5 starts a refresh; remote 3 marks the tag
                        // updated so later calls skip this check; remote 2 does neither, so the
                        // next call compares again.
                        if (remoteVersion == -1 || remoteVersion > versionDao.versionOf(versionTag())) {
                            //update lock buffer table
                            if(lock.tryLock()) {
                                try {
                                    new UpdateBufferThread(true).start();
                                    condition.await();
                                } finally {
                                    lock.unlock();
                                }
                            }
                        } else {
                            if(remoteVersion == versionDao.versionOf(versionTag())) {
                                //no need to update buffer since version keep up
                                FirstAccess.INSTANCE.updated(versionTag());
                            }
                        }
                        try {
                            return executeOnBuffer();
                        } catch (SQLException e) {
                            //buffer fail
                            return executeOnServer();
                        }
                    } else {
                        //version table has version but no network
                        try {
                            // Offline with a stored version, possibly stale buffer data is still
                            // returned; only a buffer failure becomes a network error, as the
                            // server is unreachable.
                            return executeOnBuffer();
                        } catch (SQLException e) {
                            //buffer fail
                            throw new NetworkErrorException("need network to access data", e);
                        }
                    }
                } finally {
                    // Releases the tag taken by access, after the refresh and the read.
                    FirstAccess.INSTANCE.unlock(versionTag());
                }
            }
        } catch (SQLException e) {
            // SQL, interruption and network failures all leave as ExecuteException with the cause
            // attached.
            throw new ExecuteException(e);
        } catch (InterruptedException e) {
            throw new ExecuteException(e);
        } catch (NetworkErrorException e) {
            throw new ExecuteException(e);
        }
    }

    public static class BufferHelper {
        /**
         * Clears only FirstAccess's in-memory marks and holds for all tags; buffered rows and
         * stored versions stay, so each tag's next execute checks its version again.
         */
        public static void clearBuffer() {
            FirstAccess.INSTANCE.reset();
        }
    }

    /**
     * Process-wide singleton shared by every buffer instance and keyed by version tag; its own
     * lock guards both sets, and its condition wakes callers waiting in access.
     */
    enum FirstAccess {
        INSTANCE;

        /**
         * Tags whose buffer is known current since the last reset.
         */
        final Set<String> accessed = new HashSet<String>(5);
        /**
         * Tags currently held; a tag here makes access wait for that tag.
         */
        final Set<String> accessLock = new HashSet<String>(3);
        private Lock lock = new ReentrantLock();
        private Condition condition = lock.newCondition();

        /**
         * Waits until no one holds the tag, then takes it through lock, which the reentrant lock
         * lets this thread enter while already holding it, and reports whether the tag was marked
         * updated.
         */
        boolean access(String versionTag) throws InterruptedException {
            try {
                lock.lock();
                // A loop, since signalAll wakes waiters for every tag and the tag may be taken
                // again before this thread runs.
                while (accessLock.contains(versionTag)) {
                    Log.w(TAG, versionTag + " has lock ,await");
                    condition.await();
                }
                lock(versionTag);
                return accessed.contains(versionTag);
            } finally {
                lock.unlock();
            }
        }

        void reset() {
            try {
                lock.lock();;
                if (accessed != null)
                    accessed.clear();
                if (accessLock != null)
                    accessLock.clear();
            } finally {
                lock.unlock();;
            }
        }

        /**
         * lock this table so this table couldn't lock again
         * @param versionTag
         * @return
         */
        boolean lock(String versionTag) {
            try {
                lock.lock();
                Log.w(TAG, "lock " + versionTag);
                // Returns false at once if the tag is already held; unlike access, it never waits.
                if (accessLock.contains(versionTag)) {
                    return false;
                }
                return accessLock.add(versionTag);
            } finally {
                condition.signalAll();
                lock.unlock();
            }
        }

        /**
         * Returns whether the tag was held; the signalAll lets waiters in access re-check their
         * own tags.
         */
        boolean unlock(String versionTag) {
            try {
                lock.lock();
                return accessLock.remove(versionTag);
            } finally {
                condition.signalAll();
                lock.unlock();
            }
        }

        /**
         * Marks the tag current so later access calls return true; adding a tag already present
         * returns false and changes nothing.
         */
        boolean updated(String versionTag) {
            try{
                lock.lock();
                Log.w(TAG, "set accessed " + versionTag);
                return accessed.add(versionTag);
            } finally {
                condition.signalAll();
                lock.unlock();
            }
        }
    }

    /**
     * Uses the enclosing instance's lock, condition, DAO and hooks; each construction in execute
     * passes true, selecting lockWhenUpdating.
     */
    class UpdateBufferThread extends Thread {

        private static final String TAG = "UpdateBufferThread";

        private final boolean lockUntilUpdated;

        UpdateBufferThread(boolean lockUntilUpdated) {
            this.lockUntilUpdated = lockUntilUpdated;
        }

        @Override
        public void run()  {
            // Failures are logged and swallowed; the waiting caller gets no error and reads
            // whatever the buffer holds.
            try {
                if(lockUntilUpdated) {
                    lockWhenUpdating();
                } else {
                    lockOnlyWriting();
                }
            } catch (ExecuteException e) {
                Log.e(TAG, "update buffer of " + versionTag() +" in thread fail." + e.getMessage());
            } catch (SQLException e) {
                Log.e(TAG, "update buffer of " + versionTag() +" in thread fail." + e.getMessage());
            } catch (RuntimeException e) {
                Log.e(TAG, "update buffer of " + versionTag() +" in thread fail." + e.getMessage());
            }

        }

        /**
         * Holds the instance lock through fetch and write, so the caller's await cannot return
         * until the buffer and version are stored or the fetch fails.
         */
        private void lockWhenUpdating() throws ExecuteException, SQLException {
            lock.lock();
            try {
                Log.w(TAG, "lockWhenUpdating");
                ResponseList<A> list = fetchServerDataListForBuffer();
                if (list.isSuccess()) {
                    List<A> as = list.getData();
                    // Null data skips the write, but the version is still recorded and the tag
                    // marked updated.
                    if (as != null) {
                        List<B> vos = new ArrayList<B>(as.size());
                        for (A a : as) {
                            vos.add(write(a));
                        }
                        //this is a fulldose update
                        //if partially update, we should split the first access action and the update buffer action
                        fulldoseUpdate(vos);
                    }
                    condition.signal();
                    // version() is called again here, so the stored value is what it returns now,
                    // which can differ from the value execute compared.
                    versionDao.newVersion(versionTag(), version());
                    FirstAccess.INSTANCE.updated(versionTag());
                    Log.w(TAG, "fulldoseUpdate done, new version " + versionTag() + " " + version());
                } else {
                    // Thrown before any version is recorded or the tag marked, so the next call
                    // finds the version missing or behind and tries again.
                    throw new ExecuteException(list.getMessage());
                }
            } finally {
                // Signals even on failure, so the waiting caller wakes and releases its tag.
                condition.signal();
                lock.unlock();;
            }
        }

        /**
         * Wakes the caller and releases the tag first, so the caller reads the old buffer while
         * this fetch runs without blocking it.
         */
        private void lockOnlyWriting() throws ExecuteException, SQLException {
            lock.lock();
            try {
                condition.signal();
            } finally {
                FirstAccess.INSTANCE.unlock(versionTag());
                lock.unlock();;
            }

            ResponseList<A> list = fetchServerDataListForBuffer();
            if (list.isSuccess()) {
                List<A> as = list.getData();
                List<B> vos = new ArrayList<B>(as.size());
                for (A a : as) {
                    vos.add(write(a));
                }
                // Retakes the tag without waiting; if another caller holds it, the fetched data is
                // dropped and nothing is written.
                if(FirstAccess.INSTANCE.lock(versionTag())) {
                    fulldoseUpdate(vos);
                    versionDao.newVersion(versionTag(), version());
                    FirstAccess.INSTANCE.updated(versionTag());
                    Log.i(TAG, "fulldoseUpdate done, new version " + versionTag() + " " + version());
                    FirstAccess.INSTANCE.unlock(versionTag());
                }
            } else {
                throw new ExecuteException(list.getMessage());
            }
        }
    }
}
