/*
 * Robolectric tests of the photo-template DAOs of the template database. Four template kinds are
 * each stored with position rows in a separate table. Each DAO is fetched from the helper and
 * given its position DAO through setPhotoPositionInfoDao before use. The tests then save the same
 * base id, C07, twice or in delete-and-create pairs and count the position rows left. The cert,
 * receipt and tid DAOs all use positionDao, so counts add up across them within a test, while
 * certificate templates have a position table of their own.
 */
package com.quaroren.buffer.phototemplate;

import static org.junit.Assert.assertEquals;

import com.quaroren.databuffer.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;

/**
 * The template DAOs write and delete each template's position rows along with the template.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoTemplateDaoTest {

    private PhotoTemplateOrmLiteSqliteOpenHelper helper;
    private ORMLiteBufferPhotoPositionInfoDao positionDao;
    /**
     * Position DAO used only by the certificate template DAO.
     */
    private ORMLiteBufferCertificateTemplatePositionDao certificatePositionDao;

    @Before
    public void setUp() throws Exception {
        // The DAOs below are all taken from this one helper.
        helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), PhotoTemplateOrmLiteSqliteOpenHelper.class);
        positionDao = helper.getDao(ORMLiteBufferPhotoPositionInfoEntity.class);
        certificatePositionDao = helper.getDao(ORMLiteBufferCertificateTemplatePositionEntity.class);
    }

    /**
     * Each builder makes a new entity with base id C07 and one new, empty position entity, so two
     * calls give templates with the same base id but separate position objects.
     */
    private ORMLiteBufferCertificateTemplateEntity certificate() {
        ORMLiteBufferCertificateTemplateEntity e = new ORMLiteBufferCertificateTemplateEntity();
        e.setBaseId("C07");
        e.setPhotoPositions(new ORMLiteBufferCertificateTemplatePositionEntity());
        return e;
    }

    private ORMLiteBufferCertPhotoTemplateInfoEntity cert() {
        ORMLiteBufferCertPhotoTemplateInfoEntity e = new ORMLiteBufferCertPhotoTemplateInfoEntity();
        e.setBaseId("C07");
        e.setPhotoPositions(new ORMLiteBufferPhotoPositionInfoEntity());
        return e;
    }

    private ORMLiteBufferReceiptPhotoTemplateInfoEntity receipt() {
        ORMLiteBufferReceiptPhotoTemplateInfoEntity e = new ORMLiteBufferReceiptPhotoTemplateInfoEntity();
        e.setBaseId("C07");
        e.setPhotoPositions(new ORMLiteBufferPhotoPositionInfoEntity());
        return e;
    }

    private ORMLiteBufferTidPhotoTemplateInfoEntity tid() {
        ORMLiteBufferTidPhotoTemplateInfoEntity e = new ORMLiteBufferTidPhotoTemplateInfoEntity();
        e.setBaseId("C07");
        // The tid entity takes a set of positions rather than one; this set has a single element.
        e.setPhotoPositionSet(new HashSet<>(Collections.singleton(new ORMLiteBufferPhotoPositionInfoEntity())));
        return e;
    }

    @Test
    public void createIfNotExistsWritesOnePositionPerTemplate() throws Exception {
        ORMLiteBufferCertificateTemplateDao certificates = helper.getDao(ORMLiteBufferCertificateTemplateEntity.class);
        // The template DAO must be given its position DAO before it writes, or the positions have
        // no table to go to.
        certificates.setPhotoPositionInfoDao(certificatePositionDao);
        certificates.createIfNotExists(certificate());
        // The second call finds the template with the same base id and must add no second position
        // row.
        certificates.createIfNotExists(certificate());
        assertEquals(1, certificatePositionDao.countOf());

        ORMLiteBufferCertPhotoTemplateInfoDao certs = helper.getDao(ORMLiteBufferCertPhotoTemplateInfoEntity.class);
        certs.setPhotoPositionInfoDao(positionDao);
        certs.createIfNotExists(cert());
        certs.createIfNotExists(cert());
        // The first rows in positionDao, so the count starts at 1.
        assertEquals(1, positionDao.countOf());

        ORMLiteBufferReceiptPhotoTemplateInfoDao receipts = helper.getDao(ORMLiteBufferReceiptPhotoTemplateInfoEntity.class);
        receipts.setPhotoPositionInfoDao(positionDao);
        receipts.createIfNotExists(receipt());
        receipts.createIfNotExists(receipt());
        // 2, not 3: the receipt adds one row to the cert's, and its second call adds none.
        assertEquals(2, positionDao.countOf());

        ORMLiteBufferTidPhotoTemplateInfoDao tids = helper.getDao(ORMLiteBufferTidPhotoTemplateInfoEntity.class);
        tids.setPhotoPositionInfoDao(positionDao);
        tids.createIfNotExists(tid());
        tids.createIfNotExists(tid());
        // For tid, positions are counted on the stored template read back by base id, not in the
        // shared table.
        assertEquals(1, tids.getTidPhotoTemplateInfoEntityFromBaseId("C07").getPhotoPositionCollection().size());
    }

    @Test
    public void createOrUpdateWritesOnePositionPerTemplate() throws Exception {
        ORMLiteBufferCertificateTemplateDao certificates = helper.getDao(ORMLiteBufferCertificateTemplateEntity.class);
        certificates.setPhotoPositionInfoDao(certificatePositionDao);
        certificates.createOrUpdate(certificate());
        // createOrUpdate of a new template writes its position row.
        assertEquals(1, certificatePositionDao.countOf());

        ORMLiteBufferCertPhotoTemplateInfoDao certs = helper.getDao(ORMLiteBufferCertPhotoTemplateInfoEntity.class);
        certs.setPhotoPositionInfoDao(positionDao);
        certs.createOrUpdate(cert());
        assertEquals(1, positionDao.countOf());

        ORMLiteBufferReceiptPhotoTemplateInfoDao receipts = helper.getDao(ORMLiteBufferReceiptPhotoTemplateInfoEntity.class);
        receipts.setPhotoPositionInfoDao(positionDao);
        receipts.createOrUpdate(receipt());
        // Saving the stored receipt read back by base id must not add another row: the count goes
        // from the cert's 1 to 2, not 3.
        receipts.createOrUpdate(receipts.getReceiptPhotoTemplateInfoEntityFromBaseId("C07"));
        assertEquals(2, positionDao.countOf());

        ORMLiteBufferTidPhotoTemplateInfoDao tids = helper.getDao(ORMLiteBufferTidPhotoTemplateInfoEntity.class);
        tids.setPhotoPositionInfoDao(positionDao);
        tids.createOrUpdate(tid());
        assertEquals(1, tids.getTidPhotoTemplateInfoEntityFromBaseId("C07").getPhotoPositionCollection().size());
    }

    @Test
    public void tidTemplateWithoutPositionsIsSavedAndReplaced() throws Exception {
        ORMLiteBufferTidPhotoTemplateInfoDao tids = helper.getDao(ORMLiteBufferTidPhotoTemplateInfoEntity.class);
        tids.setPhotoPositionInfoDao(positionDao);
        ORMLiteBufferTidPhotoTemplateInfoEntity bare = new ORMLiteBufferTidPhotoTemplateInfoEntity();
        bare.setBaseId("C07");
        // No position set at all; create must still store the template.
        tids.create(bare);
        assertEquals(1, tids.countOf());

        // what the paste buffer's full update does with a row written from no template
        tids.delete(Collections.singletonList(bare));
        // Delete then create of the same list, the order the full update uses; the same entity can
        // be written again after it is deleted.
        tids.create(Collections.singletonList(bare));
        assertEquals(1, tids.countOf());
    }

    @Test
    public void fullUpdateReplacesTheTidPositions() throws Exception {
        ORMLiteBufferTidPhotoTemplateInfoDao tids = helper.getDao(ORMLiteBufferTidPhotoTemplateInfoEntity.class);
        tids.setPhotoPositionInfoDao(positionDao);
        // List create, the form the full update uses.
        tids.create(Collections.singletonList(tid()));

        // the paste buffer's full update with the template written anew from the server
        tids.delete(Collections.singletonList(tid()));
        // tid() builds a new entity each time; the delete by an equal base id must also remove the
        // stored positions, since only the new one is left.
        tids.create(Collections.singletonList(tid()));
        assertEquals(1, tids.getTidPhotoTemplateInfoEntityFromBaseId("C07").getPhotoPositionCollection().size());
        assertEquals(1, positionDao.countOf());
    }

    @Test
    public void updatingAStoredTemplateReplacesItsPositions() throws Exception {
        // each stored template updated with the template built anew from the server
        ORMLiteBufferReceiptPhotoTemplateInfoDao receipts = helper.getDao(ORMLiteBufferReceiptPhotoTemplateInfoEntity.class);
        receipts.setPhotoPositionInfoDao(positionDao);
        // Each kind is created once and then updated with a new entity holding a new position; the
        // update must replace the old position, not add to it.
        receipts.create(receipt());
        receipts.createOrUpdate(receipt());
        assertEquals(1, positionDao.countOf());

        ORMLiteBufferCertPhotoTemplateInfoDao certs = helper.getDao(ORMLiteBufferCertPhotoTemplateInfoEntity.class);
        certs.setPhotoPositionInfoDao(positionDao);
        certs.create(cert());
        certs.createOrUpdate(cert());
        // Cert rows join the receipt's row in the shared table: 2.
        assertEquals(2, positionDao.countOf());

        ORMLiteBufferCertificateTemplateDao certificates = helper.getDao(ORMLiteBufferCertificateTemplateEntity.class);
        certificates.setPhotoPositionInfoDao(certificatePositionDao);
        certificates.create(certificate());
        certificates.createOrUpdate(certificate());
        // Certificate positions live in their own table, so this count restarts at 1.
        assertEquals(1, certificatePositionDao.countOf());

        ORMLiteBufferTidPhotoTemplateInfoDao tids = helper.getDao(ORMLiteBufferTidPhotoTemplateInfoEntity.class);
        tids.setPhotoPositionInfoDao(positionDao);
        tids.create(tid());
        tids.createOrUpdate(tid());
        assertEquals(1, tids.getTidPhotoTemplateInfoEntityFromBaseId("C07").getPhotoPositionCollection().size());
        // One position each for receipt, cert and tid in the shared table.
        assertEquals(3, positionDao.countOf());
    }
}
