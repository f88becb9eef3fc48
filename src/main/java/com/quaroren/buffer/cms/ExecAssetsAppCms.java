/*
 * Fills the CMS ad cache from a JSON file bundled in the app's assets instead of from the network.
 * The JSON text is parsed into AppCmsAdsenses, and write maps each ad one-to-one to an
 * ORMLiteCmsEntity row. fulldoseUpdate stores those rows after emptying the whole table, and read
 * maps rows back. fetchBuffer always returns an empty list, and version is the number passed to
 * the constructor, so the caller decides which asset data counts as new.
 */
package com.quaroren.buffer.cms;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.databuffer.BufferListWithSQLLite;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.cms.response.AppCmsAdsenses;
import com.quaroren.util.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Assets会把返回的全部的数据全部更新到数据库中，如果一次返回的结果太多可能会导致缓存时间过长
 */
public class ExecAssetsAppCms extends BufferListWithSQLLite<AppCmsAdsense, ORMLiteCmsEntity> {
    private static final String TAG = "ExecAssetsAppCms";
    /**
     * DAO for table_cms, taken from the same helper passed to the base class and used to clear and
     * refill the table.
     */
    private Dao<ORMLiteCmsEntity, Integer> dao = null;
    private String fileName;
    /**
     * Returned unchanged by version(), so the cache is compared against this number rather than
     * anything read from the file itself.
     */
    private long fileVersion;
    private String versionTag;
    private Context context;

    public ExecAssetsAppCms(Context context, String fileName, long version) throws SQLException {
        super(OpenHelperManager.getHelper(context, CmsOrmLiteSqliteOpenHelper.class));
        dao = OpenHelperManager.getHelper(context, CmsOrmLiteSqliteOpenHelper.class).getDao(ORMLiteCmsEntity.class);
        this.context = context;
        this.fileName = fileName;
        this.fileVersion = version;
    }

    @Override
    protected List<ORMLiteCmsEntity> fetchBuffer() {
        // Always empty, so no row cached in the table is ever handed back by this class.
        return new ArrayList<>();
    }

    @Override
    protected ResponseList<AppCmsAdsense> executeOnServer() throws ExecuteException {
        Log.i(TAG, "缓存没有查到数据，请求Assets");
        ResponseList<AppCmsAdsense> responseList = new ResponseList<>();
        String response = fectchAssetsFile();
        // A missing or empty file yields a ResponseList with no data and no state set, and a JSON
        // body with no adsenses does the same.
        if (!StringUtils2.isEmpty((CharSequence)response)) {
            AppCmsAdsenses appCmsAdsenses = GsonFactory.SingleTon.create().fromJson(response,
                    new TypeToken<AppCmsAdsenses>() {
                    }.getType());
            if (appCmsAdsenses != null && appCmsAdsenses.getAdsenses() != null && appCmsAdsenses.getAdsenses().size() > 0) {
                List<AppCmsAdsense> list = appCmsAdsenses.getAdsenses();
                Log.i(TAG, "Assets中获取的第一条数据:" + list.get(0).getCmsurl());
                responseList.setData(list);
            }
        }
        return responseList;
    }

    @Override
    protected ResponseList<AppCmsAdsense> fetchServerDataListForBuffer() throws ExecuteException {
        return executeOnServer();
    }

    @Override
    protected String versionTag() {
        if (versionTag == null) {
            // Reads the table name from ORMLiteCmsEntity's @DatabaseTable, which is "table_cms",
            // and keeps it so the reflection runs only once.
            versionTag = ORMLiteCmsEntity.class.getAnnotation(DatabaseTable.class)
                    .tableName();
        }
        return versionTag;
    }

    @Override
    protected long version() {
        return fileVersion;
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
        // Deletes every row, whatever its adsense, before inserting; the two calls are separate,
        // so if create throws, the delete has already run.
        dao.deleteBuilder().delete();
        dao.create(datas);
    }

    private String fectchAssetsFile() throws ExecuteException {
        StringBuilder sb = new StringBuilder();
        InputStream in;
        try {
            in = context.getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String str;
            // readLine strips line endings, so the lines "{" and "}" join to "{}", which leaves
            // JSON parsing unaffected.
            while((str=br.readLine())!=null){
                sb.append(str);
            }
        }catch (IOException e) {
            throw new ExecuteException();
        }
        return sb.toString();
    }
}
