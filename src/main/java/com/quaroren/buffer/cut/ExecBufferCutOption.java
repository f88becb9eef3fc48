/*
 * Keeps the list of cut options in a local SQLite table and supplies the hooks
 * BufferListWithSQLLite calls. These hooks read the buffered rows, fetch the list from the server,
 * map between CutOption and its entity, give the table tag and the server version, and replace the
 * whole table. The version comes from a separate data-version request keyed by the CutOption
 * update type.
 */
package com.quaroren.buffer.cut;

import android.content.Context;
import lombok.SneakyThrows;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.cut.CutOptionListFetcher;
import com.quaroren.net.cut.response.CutOption;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.dataversion.request.BasicDataUpdateTypeEnum;

import java.sql.SQLException;
import java.util.List;

public class ExecBufferCutOption extends BufferListWithSQLLite<CutOption, ORMLiteBufferCutOptionEntity> {

    private static final String TAG = "ExecBufferCutOption";

    private String versionTag;
    private ORMLiteCutOptionDao dao;

    public ExecBufferCutOption(Context context) throws SQLException {
        super(OpenHelperManager.getHelper(context, CutOrmLiteSqliteOpenHelper.class));

        CutOrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context, CutOrmLiteSqliteOpenHelper.class);
        // The cast holds only while the entity's table annotation names ORMLiteCutOptionDao as its
        // DAO class.
        dao = (ORMLiteCutOptionDao) helper.getDao(ORMLiteBufferCutOptionEntity.class);
    }

    @Override
    protected List<ORMLiteBufferCutOptionEntity> fetchBuffer() throws SQLException {
        //查询全部
        List<ORMLiteBufferCutOptionEntity> all = dao.queryBuilder().query();
        //存在数据则返回数据
        if (all == null || all.isEmpty()) {
            // A null or empty result becomes a SQLException rather than an empty list, so an empty
            // table reaches the caller as a failed read.
            Log.i(TAG, "Buffer中没有查到数据");
            throw new SQLException();
        } else {
            Log.i(TAG, "Buffer中第一条数据：" + all.get(0).getCode());
            return all;
        }
    }

    @Override
    protected ResponseList<CutOption> executeOnServer() {
        return new CutOptionListFetcher().fetch();
    }

    @Override
    protected ResponseList<CutOption> fetchServerDataListForBuffer() {
        return executeOnServer();
    }

    @Override
    protected String versionTag() {
        if (versionTag == null) {
            // The tag is the entity's table name, read from its DatabaseTable annotation on the
            // first call and cached in the field.
            versionTag = ORMLiteBufferCutOptionEntity.class.getAnnotation(DatabaseTable.class).tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        BasicDataVersionRequest request = new BasicDataVersionRequest(BasicDataUpdateTypeEnum.CutOption.getKey());
        try {
            ResponseSingle<Integer> result = (ResponseSingle<Integer>) request.execute();
            if (!result.hasException()) {
                return result.getData();
            }
        } catch (ExecuteException e) {
            e.printStackTrace();
        }
        // Returns -1 when the request throws or its result reports an exception. Otherwise the
        // server's Integer is unboxed, which throws if the data is null.
        return -1;
    }

    @Override
    protected ORMLiteBufferCutOptionEntity write(CutOption in) {
        // A null option maps to a null entity, and read does the same in reverse; each way copies
        // id, code, domain and enabled.
        if (in == null) {
            return null;
        }
        ORMLiteBufferCutOptionEntity entity = new ORMLiteBufferCutOptionEntity();
        entity.setCode(in.getCode());
        entity.setDomain(in.getDomain());
        entity.setEnabled(in.isEnabled());
        entity.setId(in.getId());
        return entity;
    }

    @Override
    protected CutOption read(ORMLiteBufferCutOptionEntity out) {
        if (out == null) {
            return null;
        }
        CutOption option = new CutOption();
        option.setId(out.getId());
        option.setEnabled(out.isEnabled());
        option.setDomain(out.getDomain());
        option.setCode(out.getCode());
        return option;
    }

    @Override
    @SneakyThrows
    protected void fulldoseUpdate(List<ORMLiteBufferCutOptionEntity> values) {
        // All rows are deleted before the new list is inserted, in two separate calls, so the
        // table is empty in between. SneakyThrows rethrows any SQLException unchecked.
        dao.deleteBuilder().delete();
        dao.create(values);
    }
}
