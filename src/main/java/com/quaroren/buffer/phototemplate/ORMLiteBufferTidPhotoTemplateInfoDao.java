/*
 * Stores Tid photo templates together with their set of position rows, using the position DAO
 * given through setPhotoPositionInfoDao. Each position row links to its template by baseId, and
 * the template finds its positions through an eager foreign collection over that link. Writes
 * handle the positions in the template's set before the template row. Deletes remove the positions
 * found in the stored or given template, then the template rows through the base class.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

@Keep
public class ORMLiteBufferTidPhotoTemplateInfoDao extends BaseDaoImpl<ORMLiteBufferTidPhotoTemplateInfoEntity, Integer> {

    /**
     * Stays null until setPhotoPositionInfoDao runs, and every create and delete path that meets a
     * position calls it, so the setter has to come first.
     */
    private ORMLiteBufferPhotoPositionInfoDao dao;

    public ORMLiteBufferTidPhotoTemplateInfoDao(Class<ORMLiteBufferTidPhotoTemplateInfoEntity> dataClass) throws SQLException {
        super(dataClass);
    }

    public ORMLiteBufferTidPhotoTemplateInfoDao(ConnectionSource connectionSource, Class<ORMLiteBufferTidPhotoTemplateInfoEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ORMLiteBufferTidPhotoTemplateInfoDao(ConnectionSource connectionSource, DatabaseTableConfig<ORMLiteBufferTidPhotoTemplateInfoEntity> tableConfig) throws
            SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public int create(ORMLiteBufferTidPhotoTemplateInfoEntity data) throws SQLException {

        // A freshly built entity with no set and no loaded collection gives a null set, and then
        // no position is written.
        if (data != null && data.getPhotoPositionSet() != null){
            // Positions can be written before the template row because the link stores baseId,
            // which the caller has already set. Null entries in the set are skipped.
            for (ORMLiteBufferPhotoPositionInfoEntity e : data.getPhotoPositionSet()){
                if (e != null){
                    e.setTidPhotoTemplateInfo(data);
                    dao.create(e);
                }
            }
        }

        return super.create(data);
    }

    @Override
    public int create(Collection<ORMLiteBufferTidPhotoTemplateInfoEntity> datas) throws SQLException {

        // The collection must not be null. Null templates and null positions are skipped, and all
        // positions are written before the base inserts the templates in one call.
        if (!datas.isEmpty()){
            for (ORMLiteBufferTidPhotoTemplateInfoEntity data : datas){
                if (data != null && data.getPhotoPositionSet() != null){
                    for (ORMLiteBufferPhotoPositionInfoEntity entity : data.getPhotoPositionSet()){
                        if (entity != null){
                            entity.setTidPhotoTemplateInfo(data);
                            dao.create(entity);
                        }
                    }
                }
            }
        }

        return super.create(datas);
    }

    @Override
    public ORMLiteBufferTidPhotoTemplateInfoEntity createIfNotExists(ORMLiteBufferTidPhotoTemplateInfoEntity data) throws SQLException {

        // The base call inserts through create, and so writes the positions, only when the
        // template does not exist yet.
        return super.createIfNotExists(data);
    }

    @Override
    public CreateOrUpdateStatus createOrUpdate(ORMLiteBufferTidPhotoTemplateInfoEntity data) throws SQLException {

        // Only a stored template's positions are written here; a new template is inserted
        // through create, which writes them.
        ORMLiteBufferTidPhotoTemplateInfoEntity stored = data == null ? null : queryForSameId(data);
        if (stored != null && data.getPhotoPositionSet() != null){
            // The stored positions are deleted first, so positions built anew (no id yet) replace
            // them instead of joining them.
            for (ORMLiteBufferPhotoPositionInfoEntity positionEntity : stored.getPhotoPositionCollection()){
                dao.delete(positionEntity);
            }
            for (ORMLiteBufferPhotoPositionInfoEntity entity : data.getPhotoPositionSet()){
                if (entity != null){
                    entity.setTidPhotoTemplateInfo(data);
                    // A deleted stored position is written again as a new row.
                    dao.createOrUpdate(entity);
                }
            }
        }

        return super.createOrUpdate(data);
    }

    /**
     * The query matches the id column, so it gives zero or one template, or null when none
     * matches. Because the collection is eager, the positions come back already loaded, with no
     * reload step as in the receipt DAO's lookup.
     */
    public ORMLiteBufferTidPhotoTemplateInfoEntity getTidPhotoTemplateInfoEntityFromBaseId(String baseId) throws SQLException {

        QueryBuilder<ORMLiteBufferTidPhotoTemplateInfoEntity,Integer> qb = queryBuilder();

        qb.where().eq("baseId",baseId);

        List<ORMLiteBufferTidPhotoTemplateInfoEntity> entityList = query(qb.prepare());

        ORMLiteBufferTidPhotoTemplateInfoEntity entity = null;

        if (entityList != null && !entityList.isEmpty()){
            entity = entityList.get(0);
        }

        return entity;
    }

    /**
     * queryForAll loads each template's eager collection, which supplies the positions to delete.
     * The delete builder with no where clause then removes all template rows and returns how many
     * were removed. Positions linked to other template kinds are left alone.
     */
    public int deleteAll() throws SQLException {

        Collection<ORMLiteBufferTidPhotoTemplateInfoEntity> datas = queryForAll();

        for (ORMLiteBufferTidPhotoTemplateInfoEntity data : datas){

            if (!data.getPhotoPositionCollection().isEmpty()){

                for (ORMLiteBufferPhotoPositionInfoEntity entity : data.getPhotoPositionCollection()){
                    if (entity != null){
                        dao.delete(entity);
                    }
                }
            }
        }

        DeleteBuilder<ORMLiteBufferTidPhotoTemplateInfoEntity,Integer> db = deleteBuilder();

        return db.delete();
    }

    @Override
    public int deleteById(Integer id) throws SQLException {

        // The template is read first because its loaded collection lists the positions. With no
        // stored row, only the base delete runs, and it returns 0.
        ORMLiteBufferTidPhotoTemplateInfoEntity entity = queryForId(id);

        if (entity != null && !entity.getPhotoPositionCollection().isEmpty()){

            for (ORMLiteBufferPhotoPositionInfoEntity positionEntity : entity.getPhotoPositionCollection()){
                dao.delete(positionEntity);
            }

        }

        return super.deleteById(id);
    }

    @Override
    public int delete(Collection<ORMLiteBufferTidPhotoTemplateInfoEntity> datas) throws SQLException {

        // The collection must not be null; null elements are skipped in the position pass.
        if (!datas.isEmpty()){

            for (ORMLiteBufferTidPhotoTemplateInfoEntity data : datas){
                // The stored row's positions are deleted, since a freshly built entity's positions
                // have no ids yet and would leave the old ones under this baseId.
                ORMLiteBufferTidPhotoTemplateInfoEntity entity = data == null ? null : queryForSameId(data);
                if (entity != null && entity.getPhotoPositionSet() != null){
                    for (ORMLiteBufferPhotoPositionInfoEntity positionEntity : entity.getPhotoPositionSet()){
                        if (positionEntity != null){
                            positionEntity.setTidPhotoTemplateInfo(entity);
                            dao.delete(positionEntity);
                        }
                    }
                }
            }
        }

        return super.delete(datas);
    }

    public void setPhotoPositionInfoDao(ORMLiteBufferPhotoPositionInfoDao dao) {
        this.dao = dao;
    }
}
