/*
 * Specializes the buffered executor for list results: a buffer read loads the stored rows through
 * fetchBuffer, converts each with read, and wraps them in a ResponseList with that data set.
 */
package com.quaroren.databuffer;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.quaroren.app.communication.ResponseList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于后台版本可以处理
 * 分两种数据结构：索引列表，需要缓冲的数据
 */
public abstract class BufferListWithSQLLite<A, B> extends BufferWithSQLLite<A,B, ResponseList<A>> {

    public BufferListWithSQLLite(OrmLiteSqliteOpenHelper helper) throws SQLException {
       super(helper);
    }

    @Override
    protected ResponseList<A> executeOnBuffer() throws SQLException {
        List<B> bs = fetchBuffer();
        List<A> as = new ArrayList<A>(bs.size());
        for (B b : bs) {
            as.add(read(b));
        }
        ResponseList<A> list = new ResponseList<A>();
        list.setData(as);
        return list;
    }

	protected abstract List<B> fetchBuffer() throws SQLException;

}
