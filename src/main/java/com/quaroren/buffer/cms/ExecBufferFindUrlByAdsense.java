/*
 * Caches and looks up the CMS entries of the single adsense key given at construction. fetchBuffer
 * queries table_cms only for rows whose adsense column equals that key. fulldoseUpdate deletes
 * just those rows before inserting, which leaves other keys' rows in place. On the server side the
 * full list is fetched, and findAppCmsAdsense keeps only the first entry with a matching key.
 * version returns VersionFetcher's number or -1, and write and read copy the same three fields
 * between the response type and the row.
 */
package com.quaroren.buffer.cms;

import android.content.Context;
import android.util.Log;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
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
import java.util.Arrays;
import java.util.List;

public class ExecBufferFindUrlByAdsense extends BufferListWithSQLLite<AppCmsAdsense,ORMLiteCmsEntity> {

    private static final String TAG = "ExecBufferFindUrlByAdsense";
    private String versionTag;
    private Dao<ORMLiteCmsEntity,Integer> dao;
    /**
     * This key filters every query and delete. It is matched exactly, so case and whitespace must
     * agree.
     */
    private String adsense;

    public ExecBufferFindUrlByAdsense(Context contex, String adsense) throws SQLException {
        super(OpenHelperManager.getHelper(contex, CmsOrmLiteSqliteOpenHelper.class));
        this.dao = OpenHelperManager.getHelper(contex, CmsOrmLiteSqliteOpenHelper.class).getDao(ORMLiteCmsEntity.class);
        this.adsense = adsense;
    }

    @Override
    protected List<ORMLiteCmsEntity> fetchBuffer() throws SQLException {
        // "adsense" is the column ORMLite derives from the entity field of that name. An empty
        // result is raised as SQLException rather than returned as an empty list.
        List<ORMLiteCmsEntity> list = dao.queryForEq("adsense",adsense);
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
		// On failure the exception's code and message are copied over, and no lookup runs.
		if (response.hasException()) {
            Log.i(TAG, "从服务器上拿取数据失败");
            responseList.setState(response.getException().getCode());
			responseList.setMessage(response.getException().getMessage());
		} else {
            List<AppCmsAdsense> list = response.getData().getAdsenses();
            if (list != null && !list.isEmpty()) {
                Log.i(TAG, "服务器上获取的第一条数据" + list.get(0).getCmsurl());
            }
            // Replaces the fresh responseList, so the result holds at most one ad even when
            // several ads share the key.
            responseList = findAppCmsAdsense(list);
		}

		return responseList;
	}

    private ResponseList<AppCmsAdsense> findAppCmsAdsense(List<AppCmsAdsense> appCmsAdsenseList) {
        ResponseList<AppCmsAdsense> responseList = new ResponseList<>();
        // State 1 marks both an empty server list and a list with no match. A match returns early
        // with data set and the state left untouched.
        if(appCmsAdsenseList == null || appCmsAdsenseList.isEmpty()){
            responseList.setState(1);
        }else{
            for(AppCmsAdsense appCmsAdsense : appCmsAdsenseList){
                // The comparison is getAdsense().equals(key), so an entry with a null adsense
                // throws NullPointerException. For example, entries a, b, b with key b yield only
                // the first b.
                if(appCmsAdsense.getAdsense().equals(this.adsense)){
                    responseList.setData(Arrays.asList(appCmsAdsense));
                    return responseList;
                }
            }
            responseList.setState(1);
        }
        responseList.setState(1);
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
		// Returns the server's number widened to long, or -1 when fetch reports an exception,
		// returns null data or throws.
		VersionFetcher versionFetcher = new VersionFetcher();
		try {
			ResponseSingle<Integer> response = versionFetcher.fetch();
			if (!response.hasException()) {
				if (response.getData() != null) {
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
        // The where clause limits the delete to this key's rows, so refreshing key b keeps every
        // row stored under key a.
        DeleteBuilder<ORMLiteCmsEntity, Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("adsense", adsense);
        deleteBuilder.delete();
        dao.create(datas);
    }
}
