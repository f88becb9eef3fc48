/*
 * Loads certificate templates from a JSON asset into a second SQLite table, through the same
 * BufferWithSQLLite hooks as the cert-template asset loader. fetchServerDataListForBuffer reads
 * and parses the file, write maps each template and its optional position into an
 * ORMLiteBufferCertificateTemplateEntity stamped with the tag constant, and read maps it back.
 * fulldoseUpdate replaces all rows but records no per-id versions. version() is the fileVersion
 * given to the constructor, and executeOnServer and executeOnBuffer return empty collections.
 */
package com.quaroren.buffer.phototemplate;

import android.content.Context;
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
public class ExecBufferAssetsLocationTemplate extends BufferWithSQLLite<CertEffectTemplateInfo, ORMLiteBufferCertificateTemplateEntity, ResponseCollection<CertEffectTemplateInfo>> {

    /**
     * Asset-relative path opened by readAssetsFile.
     */
    private String path;
    /**
     * Returned as-is by version(); nothing in this class writes it to the version table.
     */
    private long fileVersion;
    private Context context;
    private OrmLiteSqliteOpenHelper helper;
    private ORMLiteBufferCertificateTemplateDao certificateTemplateDao;
    private String versionTag;
    private final String TAG = "ExecBufferAssetsLocationTemplate";

    /**
     * Stamped onto every entity built by write; read does not copy it back.
     */
    public final String tag = "TG-20171107";

    /**
     * The helper is fetched twice, once for super and once to obtain the two DAOs.
     */
    public ExecBufferAssetsLocationTemplate(Context context, String path, long fileVersion) throws SQLException {
        super(OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class));
        this.path = path;
        this.fileVersion = fileVersion;
        this.context = context;
        this.helper = OpenHelperManager.getHelper(this.context, PhotoTemplateOrmLiteSqliteOpenHelper.class);

        this.certificateTemplateDao = (ORMLiteBufferCertificateTemplateDao) helper.getDao(ORMLiteBufferCertificateTemplateEntity.class);
        // The position DAO is attached once here and used by the deleteAll and create calls in
        // fulldoseUpdate.
        this.certificateTemplateDao.setPhotoPositionInfoDao((ORMLiteBufferCertificateTemplatePositionDao) helper.getDao(ORMLiteBufferCertificateTemplatePositionEntity.class));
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
            Log.w(TAG,"读取证照模板信息json");
            if (!TextUtils.isEmpty(json)) {
                List<CertEffectTemplateInfo> cerEffectTemplateDo = GsonFactory.SingleTon.create().fromJson(
                        json, new TypeToken<List<CertEffectTemplateInfo>>() {
                        }.getType());

                result.setData(cerEffectTemplateDo);
                Log.w(TAG,"解析证照模板信息json成功");
                // Only the log message depends on this; a null parse result has already been set
                // as data.
                if (cerEffectTemplateDo!=null){
                    result.setData(cerEffectTemplateDo);
                }else {
                    Log.w(TAG,"解析证照模板信息json失败");
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    @Override
    protected String versionTag() {
        if(versionTag == null)
            versionTag = ORMLiteBufferCertificateTemplateEntity.class.getAnnotation(DatabaseTable.class).tableName();
        return versionTag;
    }

    @Override
    protected long version() {
        return this.fileVersion;
    }

    @Override
    protected ORMLiteBufferCertificateTemplateEntity write(CertEffectTemplateInfo t) {
        ORMLiteBufferCertificateTemplateEntity entity = new ORMLiteBufferCertificateTemplateEntity();
        entity.setCredTypeBaseId(t.getCredTypeBaseId());
        entity.setCredTypeId(t.getCredTypeId());
        entity.setCertPhotoUrl(t.getCertPhotoUrl());
        entity.setBaseId(t.getCredTypeBaseId());
        entity.setSort(t.getSort());
        entity.setName(t.getName());
        entity.setTag(tag);

        // Attached only when position info is present, so a template without it stores no
        // positions.
        ORMLiteBufferCertificateTemplatePositionEntity photoPositionInfo = new ORMLiteBufferCertificateTemplatePositionEntity();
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
    protected CertEffectTemplateInfo read(ORMLiteBufferCertificateTemplateEntity t) {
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
    protected void fulldoseUpdate(List<ORMLiteBufferCertificateTemplateEntity> list) {
        certificateTemplateDao.deleteAll();
        certificateTemplateDao.create(list);
    }


    private String readAssetsFile() throws IOException {
        // Concatenates lines without separators and uses the default charset, which is fine for
        // JSON whose line breaks are only whitespace.
        StringBuffer sb = new StringBuffer("");
        AssetManager am = this.context.getAssets();

        InputStream in = am.open(this.path);

        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(isr);
        String str;
        while ((str = br.readLine()) != null) {
            sb.append(str);
        }
        return sb.toString();
    }
}
