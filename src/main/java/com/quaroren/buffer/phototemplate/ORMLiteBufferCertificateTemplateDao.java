/*
 * Stores certificate templates in an ORMLite table next to the position row each one references
 * through a foreign key, keeping the two tables in step. A position DAO has to be supplied through
 * setPhotoPositionInfoDao. The create, update and delete overrides then write or remove the
 * position together with its template, writing the position before the template row that refers to
 * it. Reads go by baseId, by credTypeBaseId list with an optional tag, or by tag, and lists are
 * ordered by ascending sort.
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
public class ORMLiteBufferCertificateTemplateDao extends BaseDaoImpl<ORMLiteBufferCertificateTemplateEntity, Integer> {

    /**
     * Used by every position-aware override; it is null until setPhotoPositionInfoDao is called,
     * and a template with a position reaching one of those overrides earlier fails here.
     */
    private ORMLiteBufferCertificateTemplatePositionDao dao;

    public ORMLiteBufferCertificateTemplateDao(Class<ORMLiteBufferCertificateTemplateEntity> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteBufferCertificateTemplateDao(ConnectionSource connectionSource, Class<ORMLiteBufferCertificateTemplateEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteBufferCertificateTemplateDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferCertificateTemplateEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Only the first row with this baseId is used; its position is read again by id from the
     * position DAO and set on the template before it is returned, and null comes back when no row
     * matches.
     */
    @SneakyThrows
    public ORMLiteBufferCertificateTemplateEntity getCertPhotoTemplateInfoEntityFromBaseId(String baseId) {
        QueryBuilder<ORMLiteBufferCertificateTemplateEntity, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("baseId", baseId);
        List<ORMLiteBufferCertificateTemplateEntity> list = query(queryBuilder.prepare());
        if (list != null && !list.isEmpty()) {
            ORMLiteBufferCertificateTemplateEntity cert = list.get(0);
            ORMLiteBufferCertificateTemplatePositionEntity p = cert.getPhotoPositions();
            if (p != null) {
                ORMLiteBufferCertificateTemplatePositionEntity _p = dao.queryForId(p.getId());
                cert.setPhotoPositions(_p);
            }
            return cert;
        }
        return null;
    }

    /**
     * No template with this baseId gives false and no write; otherwise createOrUpdate stores the
     * new path and, since the row exists, upserts its position too, and true is returned
     * regardless of the reported count.
     */
    public boolean updateCertPhotoTemplateInfoEntityLocalPath(String baseId, String path) throws SQLException {
        ORMLiteBufferCertificateTemplateEntity cert = getCertPhotoTemplateInfoEntityFromBaseId(baseId);
        if (cert == null) return false;
        cert.setLocalCertPhotoUrl(path);
        createOrUpdate(cert);
        return true;
    }

    /**
     * Same lookup with no tag condition.
     */
    public List<ORMLiteBufferCertificateTemplateEntity> getBatchCertPhotoTemplateInfoEntity(List<String> credTypeBaseIdList) {
        return getBatchCertPhotoTemplateInfoEntity(null, credTypeBaseIdList);
    }

    /**
     * A null or empty id list returns null rather than an empty list. With tag "x" and ids
     * ["a","b"] the query selects tag = 'x' AND credTypeBaseId IN ('a','b'), sorted by sort
     * ascending; without a tag only the IN condition applies.
     */
    @SneakyThrows
    public List<ORMLiteBufferCertificateTemplateEntity> getBatchCertPhotoTemplateInfoEntity(String tag, List<String> credTypeBaseIdList) {
        List<ORMLiteBufferCertificateTemplateEntity> list = null;
        if (credTypeBaseIdList != null && credTypeBaseIdList.size() > 0) {
            QueryBuilder<ORMLiteBufferCertificateTemplateEntity, Integer> queryBuilder = queryBuilder();
            if (tag == null)
                queryBuilder.orderBy("sort", true).where().in("credTypeBaseId", credTypeBaseIdList);
            else
                queryBuilder.orderBy("sort", true).where().eq("tag", tag).and().in("credTypeBaseId", credTypeBaseIdList);
            list = queryBuilder.query();
        }
        return list;
    }

    @SneakyThrows
    public List<ORMLiteBufferCertificateTemplateEntity> queryAllByTag(String tag) {
        // A null or empty tag returns null without querying.
        if (TextUtils.isEmpty(tag))
            return null;
        QueryBuilder<ORMLiteBufferCertificateTemplateEntity, Integer> queryBuilder = queryBuilder();
        queryBuilder.orderBy("sort", true).where().eq("tag", tag);
        return queryBuilder.query();
    }

    @Override
    @SneakyThrows
    public int create(ORMLiteBufferCertificateTemplateEntity certPhotoTemplateInfoEntity) {
        if (certPhotoTemplateInfoEntity != null && certPhotoTemplateInfoEntity.getPhotoPositions() != null) {
            ORMLiteBufferCertificateTemplatePositionEntity p = certPhotoTemplateInfoEntity.getPhotoPositions();
            p.setCertPhotoTemplateInfo(certPhotoTemplateInfoEntity);
            dao.create(p);
        }
        return super.create(certPhotoTemplateInfoEntity);
    }

    @Override
    @SneakyThrows
    public int create(Collection<ORMLiteBufferCertificateTemplateEntity> datas) {
        // A null collection fails on isEmpty; every present position is inserted before the
        // templates are inserted in one batch.
        if (!datas.isEmpty()) {
            for (ORMLiteBufferCertificateTemplateEntity entity : datas) {
                if (entity.getPhotoPositions() != null) {
                    ORMLiteBufferCertificateTemplatePositionEntity p = entity.getPhotoPositions();
                    p.setCertPhotoTemplateInfo(entity);
                    dao.create(p);
                }
            }
        }
        return super.create(datas);
    }

    @Override
    public CreateOrUpdateStatus createOrUpdate(ORMLiteBufferCertificateTemplateEntity data) throws SQLException {
        // For a stored template the position row is upserted before the template row, and a
        // stored position it replaces (one built anew has no id yet) is deleted; a new template is
        // inserted through create, which writes its position.
        ORMLiteBufferCertificateTemplateEntity stored = data == null ? null : queryForSameId(data);
        if (stored != null) {
            ORMLiteBufferCertificateTemplatePositionEntity p = data.getPhotoPositions();
            if (p != null) {
                if (stored.getPhotoPositions() != null && stored.getPhotoPositions().getId() != p.getId()) {
                    dao.delete(stored.getPhotoPositions());
                }
                // Setting the back-reference before the upsert lets the position row record its
                // owning template.
                p.setCertPhotoTemplateInfo(data);
                dao.createOrUpdate(p);
            }
        }
        return super.createOrUpdate(data);
    }

    @Override
    @SneakyThrows
    public ORMLiteBufferCertificateTemplateEntity createIfNotExists(ORMLiteBufferCertificateTemplateEntity data) {
        // The base call inserts through create, and so writes the position, only when the
        // template does not exist yet.
        return super.createIfNotExists(data);
    }

    @Override
    @SneakyThrows
    public int delete(Collection<ORMLiteBufferCertificateTemplateEntity> datas) {
        // Positions are removed singly before the base call deletes the templates; the collection
        // must not be null.
        if (!datas.isEmpty()) {
            for (ORMLiteBufferCertificateTemplateEntity entity : datas) {
                if (entity.getPhotoPositions() != null) {
                    ORMLiteBufferCertificateTemplatePositionEntity p = entity.getPhotoPositions();
                    p.setCertPhotoTemplateInfo(entity);
                    dao.delete(p);
                }
            }
        }
        return super.delete(datas);
    }

    public int deleteBuffData(Collection<ORMLiteBufferCertificateTemplateEntity> datas) {
        return deleteBuffData(null, datas);
    }

    /**
     * Only the credTypeBaseId of each given entity is used: all stored templates with any of those
     * ids, and with the tag if one is given, are deleted. Passing ids "a" and "b" deletes every
     * stored "a" and "b" template, not just the passed objects. Positions are deleted in one
     * batch, then super.delete removes the templates without going through the override above, so
     * positions are not deleted a second time. Returns the template count.
     */
    @SneakyThrows
    public int deleteBuffData(String tag, Collection<ORMLiteBufferCertificateTemplateEntity> datas) {
        if (!datas.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (ORMLiteBufferCertificateTemplateEntity entity : datas) {
                list.add(entity.getCredTypeBaseId());
            }
            if (list.size() <= 0) return 0;

            List<ORMLiteBufferCertificateTemplateEntity> certList = getBatchCertPhotoTemplateInfoEntity(tag, list);

            List<ORMLiteBufferCertificateTemplatePositionEntity> photoList = new ArrayList<>();
            for (ORMLiteBufferCertificateTemplateEntity entity : certList) {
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
        // The stored template is read first because its position can only be found through it and
        // must be deleted before the template row.
        ORMLiteBufferCertificateTemplateEntity entity = queryForId(id);
        if (entity != null && entity.getPhotoPositions() != null) {
            dao.delete(entity.getPhotoPositions());
        }
        return super.deleteById(id);
    }


    /**
     * Positions of all stored templates are deleted one by one, then a delete builder with no
     * conditions clears the template table; the count returned is for template rows only.
     */
    @SneakyThrows
    public int deleteAll() {
        DeleteBuilder<ORMLiteBufferCertificateTemplateEntity, Integer> deleteBuilder = deleteBuilder();
        List<ORMLiteBufferCertificateTemplateEntity> list = queryForAll();
        for (ORMLiteBufferCertificateTemplateEntity e : list) {
            if (e.getPhotoPositions() != null) {
                dao.delete(e.getPhotoPositions());
            }
        }
        return deleteBuilder.delete();
    }

    public void setPhotoPositionInfoDao(ORMLiteBufferCertificateTemplatePositionDao dao) {
        this.dao = dao;
    }
}
