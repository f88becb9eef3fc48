/*
 * Keeps certificate photo templates in an ORMLite table, together with the separate position row
 * that each template points to through a foreign key. The position DAO must be injected through
 * setPhotoPositionInfoDao first. After that, the create, update and delete overrides write or
 * remove the position row alongside the template row, and on writes the position goes first so the
 * key the template stores already exists. Lookups go by baseId, by a list of credTypeBaseId values
 * with an optional tag, or by tag alone, and list results are sorted by ascending sort.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;
import lombok.SneakyThrows;
import android.text.TextUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Keep
public class ORMLiteBufferCertPhotoTemplateInfoDao extends BaseDaoImpl<ORMLiteBufferCertPhotoTemplateInfoEntity, Integer> {

    /**
     * Position DAO used by every override below; it stays null until setPhotoPositionInfoDao runs,
     * so any call that meets a template with a position before then fails on this field.
     */
    private ORMLiteBufferPhotoPositionInfoDao dao;

    public ORMLiteBufferCertPhotoTemplateInfoDao(Class<ORMLiteBufferCertPhotoTemplateInfoEntity> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteBufferCertPhotoTemplateInfoDao(ConnectionSource connectionSource, Class<ORMLiteBufferCertPhotoTemplateInfoEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteBufferCertPhotoTemplateInfoDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferCertPhotoTemplateInfoEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Matches the baseId column, keeps only the first row, and reloads its position by id through
     * the position DAO so the returned template carries the row as stored there; returns null when
     * nothing matches, and SneakyThrows lets SQLException escape undeclared.
     */
    @SneakyThrows
    public ORMLiteBufferCertPhotoTemplateInfoEntity getCertPhotoTemplateInfoEntityFromBaseId(String baseId) {
        QueryBuilder<ORMLiteBufferCertPhotoTemplateInfoEntity, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("baseId", baseId);
        List<ORMLiteBufferCertPhotoTemplateInfoEntity> list = query(queryBuilder.prepare());
        if (list != null && !list.isEmpty()) {
            ORMLiteBufferCertPhotoTemplateInfoEntity cert = list.get(0);
            ORMLiteBufferPhotoPositionInfoEntity p = cert.getPhotoPositions();
            if (p != null) {
                ORMLiteBufferPhotoPositionInfoEntity _p = dao.queryForId(p.getId());
                cert.setPhotoPositions(_p);
            }
            return cert;
        }
        return null;
    }

    /**
     * Returns false without writing when no template has this baseId; otherwise the change goes
     * through createOrUpdate, which for this stored row also upserts its position, and true comes
     * back whatever count the write reports.
     */
    public boolean updateCertPhotoTemplateInfoEntityLocalPath(String baseId, String path) throws SQLException {
        ORMLiteBufferCertPhotoTemplateInfoEntity cert = getCertPhotoTemplateInfoEntityFromBaseId(baseId);
        if (cert == null) return false;
        cert.setLocalCertPhotoUrl(path);
        createOrUpdate(cert);
        return true;
    }

    /**
     * Same lookup with no tag condition.
     */
    public List<ORMLiteBufferCertPhotoTemplateInfoEntity> getBatchCertPhotoTemplateInfoEntity(List<String> credTypeBaseIdList) {
        return getBatchCertPhotoTemplateInfoEntity(null, credTypeBaseIdList);
    }

    /**
     * Returns null, not an empty list, when the id list is null or empty, so callers must check.
     * For tag "x" and ids ["a","b"] the query is tag = 'x' AND credTypeBaseId IN ('a','b') ordered
     * by sort ascending; a null tag drops the tag condition.
     */
    @SneakyThrows
    public List<ORMLiteBufferCertPhotoTemplateInfoEntity> getBatchCertPhotoTemplateInfoEntity(String tag, List<String> credTypeBaseIdList) {
        List<ORMLiteBufferCertPhotoTemplateInfoEntity> list = null;
        if (credTypeBaseIdList != null && credTypeBaseIdList.size() > 0) {
            QueryBuilder<ORMLiteBufferCertPhotoTemplateInfoEntity, Integer> queryBuilder = queryBuilder();
            if (tag == null)
                queryBuilder.orderBy("sort", true).where().in("credTypeBaseId", credTypeBaseIdList);
            else
                queryBuilder.orderBy("sort", true).where().eq("tag", tag).and().in("credTypeBaseId", credTypeBaseIdList);
            list = queryBuilder.query();
        }
        return list;
    }

    @SneakyThrows
    public List<ORMLiteBufferCertPhotoTemplateInfoEntity> queryAllByTag(String tag){
        // A null or empty tag yields null without running a query.
        if(TextUtils.isEmpty(tag))
            return null;
        QueryBuilder<ORMLiteBufferCertPhotoTemplateInfoEntity, Integer> queryBuilder = queryBuilder();
        queryBuilder.orderBy("sort", true).where().eq("tag", tag);
        return queryBuilder.query();
    }

    @Override
    @SneakyThrows
    public int create(ORMLiteBufferCertPhotoTemplateInfoEntity certPhotoTemplateInfoEntity) {
        if (certPhotoTemplateInfoEntity != null && certPhotoTemplateInfoEntity.getPhotoPositions() != null) {
            ORMLiteBufferPhotoPositionInfoEntity p = certPhotoTemplateInfoEntity.getPhotoPositions();
            p.setCertPhotoTemplateInfo(certPhotoTemplateInfoEntity);
            dao.create(p);
        }
        return super.create(certPhotoTemplateInfoEntity);
    }

    @Override
    @SneakyThrows
    public int create(Collection<ORMLiteBufferCertPhotoTemplateInfoEntity> datas) {
        // The collection must not be null, since isEmpty is called on it; each present position is
        // inserted before the batch insert of the templates.
        if (!datas.isEmpty()) {
            for (ORMLiteBufferCertPhotoTemplateInfoEntity entity : datas) {
                if (entity.getPhotoPositions() != null) {
                    ORMLiteBufferPhotoPositionInfoEntity p = entity.getPhotoPositions();
                    p.setCertPhotoTemplateInfo(entity);
                    dao.create(p);
                }
            }
        }
        return super.create(datas);
    }

    @Override
    public CreateOrUpdateStatus createOrUpdate(ORMLiteBufferCertPhotoTemplateInfoEntity data) throws SQLException {
        // For a stored template the position row is upserted first, so the foreign-key value is in
        // place when the template row is written, and a stored position it replaces (one built
        // anew has no id yet) is deleted; a new template is inserted through create, which writes
        // its position.
        ORMLiteBufferCertPhotoTemplateInfoEntity stored = data == null ? null : queryForSameId(data);
        if (stored != null) {
            ORMLiteBufferPhotoPositionInfoEntity p = data.getPhotoPositions();
            if (p != null) {
                if (stored.getPhotoPositions() != null && stored.getPhotoPositions().getId() != p.getId()) {
                    dao.delete(stored.getPhotoPositions());
                }
                // The back-reference is set before the upsert so the position row records which
                // template owns it.
                p.setCertPhotoTemplateInfo(data);
                dao.createOrUpdate(p);
            }
        }
        return super.createOrUpdate(data);
    }

    @Override
    @SneakyThrows
    public ORMLiteBufferCertPhotoTemplateInfoEntity createIfNotExists(ORMLiteBufferCertPhotoTemplateInfoEntity data) {
        // The base call inserts through create, and so writes the position, only when the
        // template does not exist yet.
        return super.createIfNotExists(data);
    }

    @Override
    @SneakyThrows
    public int delete(Collection<ORMLiteBufferCertPhotoTemplateInfoEntity> datas) {
        // Each entity's position is removed on its own before the base call removes the templates;
        // the collection must not be null.
        if (!datas.isEmpty()) {
            for (ORMLiteBufferCertPhotoTemplateInfoEntity entity : datas) {
                if (entity.getPhotoPositions() != null) {
                    ORMLiteBufferPhotoPositionInfoEntity p = entity.getPhotoPositions();
                    p.setCertPhotoTemplateInfo(entity);
                    dao.delete(p);
                }
            }
        }
        return super.delete(datas);
    }

    public int deleteBuffData(Collection<ORMLiteBufferCertPhotoTemplateInfoEntity> datas) {
        return deleteBuffData(null, datas);
    }

    /**
     * The given entities only supply credTypeBaseId values: every stored template matching any of
     * them, and the tag when one is given, is deleted, which can be more rows than were passed.
     * For ids "a", "a", "b" every stored "a" and "b" template goes. Positions are removed in one
     * batch, then super.delete removes the templates, bypassing the override above so positions
     * are not deleted twice. Returns the template count, or 0 for an empty collection.
     */
    @SneakyThrows
    public int deleteBuffData(String tag, Collection<ORMLiteBufferCertPhotoTemplateInfoEntity> datas) {
        if (!datas.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (ORMLiteBufferCertPhotoTemplateInfoEntity entity : datas) {
                list.add(entity.getCredTypeBaseId());
            }
            if (list.size() <= 0) return 0;

            List<ORMLiteBufferCertPhotoTemplateInfoEntity> certList = getBatchCertPhotoTemplateInfoEntity(tag, list);

            List<ORMLiteBufferPhotoPositionInfoEntity> photoList = new ArrayList<>();
            for (ORMLiteBufferCertPhotoTemplateInfoEntity entity : certList) {
                if (entity.getPhotoPositions() != null) {
                    photoList.add(entity.getPhotoPositions());
                }
            }
            if (photoList.size() > 0) {
                dao.delete(photoList);
            }
            return super.delete(certList);
        }
        return 0;
    }

    @Override
    public int deleteById(Integer id) throws SQLException {
        // Loaded first because the position is only reachable through the stored template, and it
        // has to go before the template row.
        ORMLiteBufferCertPhotoTemplateInfoEntity entity = queryForId(id);
        if (entity != null && entity.getPhotoPositions() != null) {
            dao.delete(entity.getPhotoPositions());
        }
        return super.deleteById(id);
    }


    /**
     * Deletes the position of each stored template one at a time, then an unfiltered delete
     * builder removes all template rows; the returned count covers template rows only, and
     * positions no template points to stay.
     */
    @SneakyThrows
    public int deleteAll() {
        DeleteBuilder<ORMLiteBufferCertPhotoTemplateInfoEntity, Integer> deleteBuilder = deleteBuilder();
        List<ORMLiteBufferCertPhotoTemplateInfoEntity> list = queryForAll();
        for(ORMLiteBufferCertPhotoTemplateInfoEntity e : list){
            if(e.getPhotoPositions() != null){
                dao.delete(e.getPhotoPositions());
            }
        }
        return deleteBuilder.delete();
    }

    public void setPhotoPositionInfoDao(ORMLiteBufferPhotoPositionInfoDao dao) {
        this.dao = dao;
    }
}
