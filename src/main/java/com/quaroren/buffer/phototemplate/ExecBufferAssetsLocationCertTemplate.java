/*
 * Loads certificate photo templates from a JSON file in the app's assets into the local SQLite
 * cache, as a BufferWithSQLLite subclass. fetchServerDataListForBuffer reads the asset at path and
 * parses it with Gson into a list. write turns each item, with its optional photo position, into
 * an ORMLite entity, and read turns a stored entity back. fulldoseUpdate replaces every template
 * row and records fileVersion under a key built from the versionTag field, so versionTag() must
 * have run first. executeOnServer and executeOnBuffer only return empty collections.
 */
package com.quaroren.buffer.phototemplate;

import android.content.Context;
import lombok.SneakyThrows;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.databuffer.BufferWithSQLLite;
import com.quaroren.databuffer.version.DataVersion;
import com.quaroren.databuffer.version.DataVersionDao;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;
import com.quaroren.net.phototemplate.response.TemplatePositionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

/**
 * 描述：获取证照模版
 */
public class ExecBufferAssetsLocationCertTemplate extends BufferWithSQLLite<CertEffectTemplateInfo, ORMLiteBufferCertPhotoTemplateInfoEntity, ResponseCollection<CertEffectTemplateInfo>> {
    /**
     * Asset-relative path handed to AssetManager.open; a missing file ends as an IOException
     * caught in fetchServerDataListForBuffer.
     */
    private String path;
    /**
     * Supplied by the caller rather than read from the file; returned by version() and stored for
     * each base id in fulldoseUpdate.
     */
    private long fileVersion;
    private Context context;
    /**
     * Lazily filled by versionTag(); until then it is null, which matters for the keys built in
     * fulldoseUpdate.
     */
    private String versionTag;
    private final String TAG = "ExecBufferAssetsLocationCertTemplate";

    /**
     * The same helper class is also passed to super; this reference is kept to look up DAOs.
     */
    private OrmLiteSqliteOpenHelper helper;
    private ORMLiteBufferCertPhotoTemplateInfoDao certPhotoTemplateInfoDao;


    /**
     * Records a version per base id in fulldoseUpdate.
     */
    private DataVersionDao versionDao;

    /**
     * Throws SQLException if any of the three getDao lookups fails.
     */
    public ExecBufferAssetsLocationCertTemplate(Context context, String path, long fileVersion) throws SQLException {
        super(OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class));
        this.path = path;
        this.fileVersion = fileVersion;
        this.context = context;

        helper = OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class);
        this.certPhotoTemplateInfoDao = (ORMLiteBufferCertPhotoTemplateInfoDao) helper.getDao(ORMLiteBufferCertPhotoTemplateInfoEntity.class);
        // The position DAO is set only here, so every deleteAll and create in fulldoseUpdate runs
        // with it already attached.
        this.certPhotoTemplateInfoDao.setPhotoPositionInfoDao((ORMLiteBufferPhotoPositionInfoDao) helper.getDao(ORMLiteBufferPhotoPositionInfoEntity.class));
        this.versionDao = (DataVersionDao) helper.getDao(DataVersion.class);
    }

    @Override
    protected ResponseCollection<CertEffectTemplateInfo> executeOnServer() {
        return new ResponseCollection<CertEffectTemplateInfo>();
    }

    @Override
    protected ResponseCollection<CertEffectTemplateInfo> executeOnBuffer() {
        return new ResponseCollection<CertEffectTemplateInfo>();
    }

    @Override
    protected ResponseList<CertEffectTemplateInfo> fetchServerDataListForBuffer() {
        ResponseList<CertEffectTemplateInfo> result = new ResponseList<CertEffectTemplateInfo>();

        try {
            String json = readAssetsFile();
            Log.w(TAG, "读取证照模板" + TAG + "信息json:" + json);

            if (!TextUtils.isEmpty(json)) {
                List<CertEffectTemplateInfo> cerEffectTemplateDo = GsonFactory.SingleTon.create().fromJson(
                        json, new TypeToken<List<CertEffectTemplateInfo>>() {
                        }.getType());

                result.setData(cerEffectTemplateDo);
                Log.w(TAG, "解析证照模板" + TAG + "信息json成功");
                // The check only picks the log message: data was already set above, so a null
                // parse result leaves null data in result.
                if (cerEffectTemplateDo != null) {
                    result.setData(cerEffectTemplateDo);
                } else {
                    Log.w(TAG, "解析证照模板" + TAG + "信息json失败");
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    @Override
    protected String versionTag() {
        if (versionTag == null)
            versionTag = ORMLiteBufferCertPhotoTemplateInfoEntity.class.getAnnotation(DatabaseTable.class).tableName();
        return versionTag;
    }

    @Override
    protected long version() {
        return fileVersion;
    }

    @Override
    protected ORMLiteBufferCertPhotoTemplateInfoEntity write(CertEffectTemplateInfo t) {
        ORMLiteBufferCertPhotoTemplateInfoEntity entity = new ORMLiteBufferCertPhotoTemplateInfoEntity();
        entity.setCredTypeBaseId(t.getCredTypeBaseId());
        entity.setCredTypeId(t.getCredTypeId());
        entity.setCertPhotoUrl(t.getCertPhotoUrl());
        entity.setBaseId(t.getCredTypeBaseId());
        entity.setSort(t.getSort());
        entity.setName(t.getName());

        // The position entity is always built but attached only when the template has position
        // info; otherwise the entity's positions stay unset.
        ORMLiteBufferPhotoPositionInfoEntity photoPositionInfo = new ORMLiteBufferPhotoPositionInfoEntity();
        TemplatePositionInfo info = t.getPhotoPositions();
        if (info != null) {
            photoPositionInfo.setType(info.getType());
            photoPositionInfo.setPtran(info.getPtran());
            photoPositionInfo.setPhotoWidth(info.getPhotoWidth());
            photoPositionInfo.setPhotoHight(info.getPhotoHight());
            photoPositionInfo.setPhotoX(info.getPhotoX());
            photoPositionInfo.setPhotoY(info.getPhotoY());
            entity.setPhotoPositions(photoPositionInfo);
        }

        return entity;
    }

    @Override
    protected CertEffectTemplateInfo read(ORMLiteBufferCertPhotoTemplateInfoEntity t) {
        CertEffectTemplateInfo info = new CertEffectTemplateInfo();
        info.setCredTypeId(t.getCredTypeId());
        info.setCredTypeBaseId(t.getCredTypeBaseId());
        info.setPhotoPositions(PhotoPositionConverter.toTemplatePositionInfo(t.getPhotoPositions()));
        info.setCertPhotoUrl(t.getCertPhotoUrl());
        info.setSort(t.getSort());
        info.setLocalCertPhotoUrl(t.getLocalCertPhotoUrl());
        info.setName(t.getName());
        return info;
    }

    @Override
    @SneakyThrows
    protected void fulldoseUpdate(List<ORMLiteBufferCertPhotoTemplateInfoEntity> list) {
        certPhotoTemplateInfoDao.deleteAll();
        certPhotoTemplateInfoDao.create(list);
        for (ORMLiteBufferCertPhotoTemplateInfoEntity item : list) {
            // For baseId "B1" the key is the table name plus "_B1"; if versionTag() has not run
            // yet, the field is null and Java concatenation gives "null_B1".
            String key = versionTag + "_" + item.getBaseId();
            Log.e(TAG, key);
            this.versionDao.newVersion(key, this.fileVersion);
        }
    }

    private String readAssetsFile() throws IOException {
        // Lines are joined without separators, which is harmless for JSON because raw line breaks
        // are only whitespace between tokens. The reader uses the platform default charset.
        StringBuffer sb = new StringBuffer("");
        AssetManager am = context.getAssets();

        InputStream in = am.open(path);

        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(isr);
        String str;
        while ((str = br.readLine()) != null) {
            sb.append(str);
        }
        return sb.toString();
    }
}
