/*
 * Stores receipt photo templates and keeps each one's single position row in step with it, using
 * the position DAO given through setPhotoPositionInfoDao. Each write or delete acts on the
 * position through that DAO first, then on the template table through the base class. A receipt
 * row holds its position's id and the position row holds the receipt's baseId, so creates write
 * the position first to obtain its id. The lookup by baseId reloads the position in full, because
 * the template's foreign column loads only the id.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

@Keep
public class ORMLiteBufferReceiptPhotoTemplateInfoDao extends BaseDaoImpl<ORMLiteBufferReceiptPhotoTemplateInfoEntity,Integer> {

    /**
     * Stays null until setPhotoPositionInfoDao is called, and every path that meets a position
     * calls it, so the setter has to run before any template with a position is handled.
     */
    private ORMLiteBufferPhotoPositionInfoDao dao;

    public ORMLiteBufferReceiptPhotoTemplateInfoDao(Class<ORMLiteBufferReceiptPhotoTemplateInfoEntity> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteBufferReceiptPhotoTemplateInfoDao(ConnectionSource connectionSource, Class<ORMLiteBufferReceiptPhotoTemplateInfoEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteBufferReceiptPhotoTemplateInfoDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferReceiptPhotoTemplateInfoEntity> tableConfig) throws
            SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public int create(ORMLiteBufferReceiptPhotoTemplateInfoEntity data) throws SQLException {
        // The position is inserted first so ORMLite sets its generated id, say 7, and the receipt
        // row then stores 7 in its foreign column; in the other order that column would hold 0.
        // The back link can be set before the receipt row exists because baseId is set by the
        // caller, not generated.
        if (data != null && data.getPhotoPositions() != null){
            data.getPhotoPositions().setReceiptPhotoTemplateInfo(data);
            dao.create(data.getPhotoPositions());
        }
        return super.create(data);
    }

    @Override
    public int create(Collection<ORMLiteBufferReceiptPhotoTemplateInfoEntity> datas) throws SQLException {

        // The collection and its elements must be non-null. Every template's position is inserted
        // before the base inserts the templates, in the same order as the single create.
        if (!datas.isEmpty()){
            for (ORMLiteBufferReceiptPhotoTemplateInfoEntity data : datas){
                if (data.getPhotoPositions() != null){
                    ORMLiteBufferPhotoPositionInfoEntity positionInfo = data.getPhotoPositions();
                    positionInfo.setReceiptPhotoTemplateInfo(data);
                    dao.create(positionInfo);
                }
            }
        }

        return super.create(datas);
    }

    @Override
    public ORMLiteBufferReceiptPhotoTemplateInfoEntity createIfNotExists(ORMLiteBufferReceiptPhotoTemplateInfoEntity data) throws SQLException {

        // The base call inserts through create, and so writes the position, only when the
        // receipt does not exist yet.
        return super.createIfNotExists(data);
    }

    @Override
    public CreateOrUpdateStatus createOrUpdate(ORMLiteBufferReceiptPhotoTemplateInfoEntity data) throws SQLException {

        // For a stored receipt the position row is upserted, and a stored position it replaces
        // (one built anew has no id yet) is deleted; a new receipt is inserted through create,
        // which writes its position.
        ORMLiteBufferReceiptPhotoTemplateInfoEntity stored = data == null ? null : queryForSameId(data);
        if (stored != null && data.getPhotoPositions() != null){
            // With ids 7 and 7 the row is kept and updated in place; a new position with id 0
            // against a stored 7 removes row 7 before inserting the new one.
            if (stored.getPhotoPositions() != null && stored.getPhotoPositions().getId() != data.getPhotoPositions().getId()){
                dao.delete(stored.getPhotoPositions());
            }
            data.getPhotoPositions().setReceiptPhotoTemplateInfo(data);
            dao.createOrUpdate(data.getPhotoPositions());
        }

        return super.createOrUpdate(data);
    }

    /**
     * baseId is the table's id column, so the query gives zero or one row, and the method returns
     * null when no template has that baseId.
     */
    public ORMLiteBufferReceiptPhotoTemplateInfoEntity getReceiptPhotoTemplateInfoEntityFromBaseId(String baseId) throws SQLException {

        QueryBuilder<ORMLiteBufferReceiptPhotoTemplateInfoEntity,Integer> qb = queryBuilder();

        qb.where().eq("baseId",baseId);

        PreparedQuery<ORMLiteBufferReceiptPhotoTemplateInfoEntity> pq = qb.prepare();

        List<ORMLiteBufferReceiptPhotoTemplateInfoEntity> list = query(pq);

        ORMLiteBufferReceiptPhotoTemplateInfoEntity entity = null;

        if (list != null && !list.isEmpty()){

            entity = list.get(0);

            // the foreign field only holds the id, so load the full position row
            ORMLiteBufferPhotoPositionInfoEntity photoPositions = entity.getPhotoPositions();
            if (photoPositions != null){
                // queryForId returns null if the position row is gone, and the template's position
                // is then cleared.
                photoPositions = dao.queryForId(photoPositions.getId());
                entity.setPhotoPositions(photoPositions);
            }
        }

        return entity;
    }

    /**
     * Only the positions attached to the given objects are deleted; the templates are then removed
     * in one base delete. The collection must not be null.
     */
    @Override
    public int delete(Collection<ORMLiteBufferReceiptPhotoTemplateInfoEntity> datas) throws SQLException {

        if (!datas.isEmpty()) {
            for (ORMLiteBufferReceiptPhotoTemplateInfoEntity data : datas) {
                if (data.getPhotoPositions() != null) {
                    ORMLiteBufferPhotoPositionInfoEntity positionEntity = data.getPhotoPositions();
                    positionEntity.setReceiptPhotoTemplateInfo(data);
                    dao.delete(positionEntity);
                }
            }
        }
        return super.delete(datas);
    }

    @Override
    public int deleteById(Integer integer) throws SQLException {

        // The stored template is read first because the id alone does not tell which position to
        // delete. Its position carries only an id, which is all the delete needs. With no stored
        // row, only the base delete runs.
        ORMLiteBufferReceiptPhotoTemplateInfoEntity entity = queryForId(integer);

        if (entity != null && entity.getPhotoPositions() != null){
            dao.delete(entity.getPhotoPositions());
        }

        return super.deleteById(integer);
    }

    /**
     * Deletes every position referenced by a receipt, then all template rows through a delete
     * builder with no where clause. The returned count covers templates only, and positions not
     * linked from any receipt stay.
     */
    public int deleteAll() throws SQLException {

        Collection<ORMLiteBufferReceiptPhotoTemplateInfoEntity> datas = queryForAll();

        for (ORMLiteBufferReceiptPhotoTemplateInfoEntity entity : datas){

            if (entity.getPhotoPositions() != null){
                dao.delete(entity.getPhotoPositions());
            }
        }

        DeleteBuilder<ORMLiteBufferReceiptPhotoTemplateInfoEntity,Integer> db = deleteBuilder();

        return db.delete();
    }

    public void setPhotoPositionInfoDao(ORMLiteBufferPhotoPositionInfoDao dao) {
        this.dao = dao;
    }
}
