/*
 * Caches the server's CMS ad list in table_cms. fetchBuffer returns every stored row or throws
 * when the table is empty. executeOnServer pulls the full list through AdsensesFetcher, and
 * fulldoseUpdate replaces the entire table with the mapped rows. version gets the current content
 * version from VersionFetcher and falls back to -1. write and read copy adsense, cmsurl and
 * mimetype between the response type and the row.
 */
package com.quaroren.buffer.cms;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.cms.AdsensesFetcher;
import com.quaroren.net.cms.VersionFetcher;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.cms.response.AppCmsAdsenses;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExecBufferAppCms extends BufferListWithSQLLite<AppCmsAdsense,ORMLiteCmsEntity> {

    private static final String TAG = "ExecBufferAppCms";
    private Dao<ORMLiteCmsEntity,Integer> dao = null;
	private String versionTag;

    public ExecBufferAppCms(Context contex) throws SQLException {
        super(OpenHelperManager.getHelper(contex, CmsOrmLiteSqliteOpenHelper.class));
        dao = OpenHelperManager.getHelper(contex, CmsOrmLiteSqliteOpenHelper.class).getDao(ORMLiteCmsEntity.class);    
    }

    @Override
    protected List<ORMLiteCmsEntity> fetchBuffer() throws SQLException {
        // This query has no filter, so the ads of every adsense come back. An empty table is
        // raised as SQLException instead of being returned as an empty list.
        List<ORMLiteCmsEntity> list = dao.queryBuilder().query();
        if (list == null || list.isEmpty()) {
            Log.i(TAG, "Buffer中没有查到数据");
            throw new SQLException();
        }
        Log.i(TAG, "Buffer中第一条数据：" + list.get(0).getCmsurl());
        return list;
    }

	@Override
	protected ResponseList<AppCmsAdsense> executeOnServer() {
        Log.i(TAG, "缓存没有查到数据，请求服务器");
		ResponseList<AppCmsAdsense> responseList = new ResponseList<>();
		AdsensesFetcher fetcher = new AdsensesFetcher();
		ResponseSingle<AppCmsAdsenses> response = fetcher.fetch();
		// On failure the exception's code and message are copied into the response's state and
		// message, and no data is set.
		if (response.hasException()) {
            Log.i(TAG, "从服务器上拿取数据失败");
            responseList.setState(response.getException().getCode());
			responseList.setMessage(response.getException().getMessage());
		}else {
            AppCmsAdsenses data = response.getData();
            // A null body and a null adsense list both become an empty list, so the response has
            // data set even when the server sent nothing.
            List<AppCmsAdsense> list = data == null ? null : data.getAdsenses();
            if (list == null) {
                list = new ArrayList<>();
            }
            // The first ad is logged only when the server returned at least one.
            if (!list.isEmpty()) {
                Log.i(TAG, "服务器上获取的第一条数据" + list.get(0).getCmsurl());
            }
			responseList.setData(list);
		}

		return responseList;
	}

	@Override
	protected ResponseList<AppCmsAdsense> fetchServerDataListForBuffer() {
		return executeOnServer();
	}

	@Override
	protected String versionTag() {
        if (versionTag == null) {
		    versionTag = ORMLiteCmsEntity.class.getAnnotation(DatabaseTable.class).tableName();
        }
        return versionTag;
	}

	@Override
	protected long version() {
		// Each call creates a new VersionFetcher and runs fetch again, because nothing is kept
		// between calls.
		VersionFetcher versionFetcher = new VersionFetcher();
		try {
			ResponseSingle<Integer> response = versionFetcher.fetch();
			if (!response.hasException()) {
				if (response.getData() != null) {
					// The Integer is widened to long, so 5 becomes 5L. A reported exception, null
					// data or a thrown ExecuteException all end at -1.
					return response.getData().intValue();
				}
			}
		} catch (ExecuteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	protected ORMLiteCmsEntity write(AppCmsAdsense appCmsAdsense) {
        if (appCmsAdsense == null) {
            return null;
        }
        ORMLiteCmsEntity entity = new ORMLiteCmsEntity();
        entity.setAdsense(appCmsAdsense.getAdsense());
        entity.setCmsurl(appCmsAdsense.getCmsurl());
        entity.setMimetype(appCmsAdsense.getMimetype());
        return entity;
	}

	@Override
	protected AppCmsAdsense read(ORMLiteCmsEntity entity) {
        if (entity == null) {
            return null;
        }
        AppCmsAdsense appCmsAdsense = new AppCmsAdsense();
        appCmsAdsense.setAdsense(entity.getAdsense());
        appCmsAdsense.setCmsurl(entity.getCmsurl());
        appCmsAdsense.setMimetype(entity.getMimetype());
        return appCmsAdsense;
	}

    @Override
    protected void fulldoseUpdate(List<ORMLiteCmsEntity> datas) throws SQLException {
        // Clears all rows before inserting the new list, so ads missing from the latest response
        // are dropped from the cache.
        dao.deleteBuilder().delete();
        dao.create(datas);
    }
}
