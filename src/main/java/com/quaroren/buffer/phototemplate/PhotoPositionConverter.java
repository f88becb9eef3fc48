/*
 * Copies the six position values (height, width, x, y, ptran and type) between the network
 * TemplatePositionInfo and the two stored position entities, in either direction. Each method
 * returns null for null input and otherwise a new object, leaving the source unchanged.
 */
package com.quaroren.buffer.phototemplate;

import com.quaroren.net.phototemplate.response.TemplatePositionInfo;

class PhotoPositionConverter {

    /**
     * Only the box and type values are copied; the id and the template links have no place in
     * TemplatePositionInfo.
     */
    public static TemplatePositionInfo toTemplatePositionInfo(ORMLiteBufferPhotoPositionInfoEntity entity){

        if (entity == null){
            return null;
        }

        TemplatePositionInfo templatePositionInfo = new TemplatePositionInfo();

        templatePositionInfo.setPhotoHight(entity.getPhotoHight());
        templatePositionInfo.setPhotoWidth(entity.getPhotoWidth());
        templatePositionInfo.setPhotoX(entity.getPhotoX());
        templatePositionInfo.setPhotoY(entity.getPhotoY());
        templatePositionInfo.setPtran(entity.getPtran());
        templatePositionInfo.setType(entity.getType());

        return templatePositionInfo;
    }

    /**
     * Does the same copy from the certificate template position entity, reading the same six
     * getters.
     */
    public static TemplatePositionInfo toTemplatePositionInfo(ORMLiteBufferCertificateTemplatePositionEntity entity){

        if (entity == null){
            return null;
        }

        TemplatePositionInfo templatePositionInfo = new TemplatePositionInfo();

        templatePositionInfo.setPhotoHight(entity.getPhotoHight());
        templatePositionInfo.setPhotoWidth(entity.getPhotoWidth());
        templatePositionInfo.setPhotoX(entity.getPhotoX());
        templatePositionInfo.setPhotoY(entity.getPhotoY());
        templatePositionInfo.setPtran(entity.getPtran());
        templatePositionInfo.setType(entity.getType());

        return templatePositionInfo;
    }


    /**
     * The new entity has id 0 and no template link, so a template DAO's create or createOrUpdate
     * inserts it as a new row and sets its link before writing it.
     */
    public static ORMLiteBufferPhotoPositionInfoEntity toPhotoPositionEntity(TemplatePositionInfo templatePositionInfo){

        if (templatePositionInfo == null){
            return null;
        }

        ORMLiteBufferPhotoPositionInfoEntity photoPositionInfoEntity = new ORMLiteBufferPhotoPositionInfoEntity();

        photoPositionInfoEntity.setPhotoHight(templatePositionInfo.getPhotoHight());
        photoPositionInfoEntity.setPhotoWidth(templatePositionInfo.getPhotoWidth());
        photoPositionInfoEntity.setPhotoX(templatePositionInfo.getPhotoX());
        photoPositionInfoEntity.setPhotoY(templatePositionInfo.getPhotoY());
        photoPositionInfoEntity.setPtran(templatePositionInfo.getPtran());
        photoPositionInfoEntity.setType(templatePositionInfo.getType());

        return photoPositionInfoEntity;
    }

    /**
     * Certificate counterpart of toPhotoPositionEntity; only the six copied values are set on the
     * new object.
     */
    public static ORMLiteBufferCertificateTemplatePositionEntity toCertificateTemplatePositionEntity(TemplatePositionInfo templatePositionInfo){

        if (templatePositionInfo == null){
            return null;
        }

        ORMLiteBufferCertificateTemplatePositionEntity positionEntity = new ORMLiteBufferCertificateTemplatePositionEntity();

        positionEntity.setPhotoHight(templatePositionInfo.getPhotoHight());
        positionEntity.setPhotoWidth(templatePositionInfo.getPhotoWidth());
        positionEntity.setPhotoX(templatePositionInfo.getPhotoX());
        positionEntity.setPhotoY(templatePositionInfo.getPhotoY());
        positionEntity.setPtran(templatePositionInfo.getPtran());
        positionEntity.setType(templatePositionInfo.getType());

        return positionEntity;
    }

}
