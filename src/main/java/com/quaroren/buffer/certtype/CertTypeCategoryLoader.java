/*
 * Reads every cached certificate-type category row through an ORMLite DAO taken from a shared open
 * helper, and converts each row to the response-side CredTypeCategory with CertTypeConverter. The
 * constructor must finish before execute or queryCategories is called, because it sets the DAO
 * that both of them use. A failed query does not throw: the error message is stored on the
 * returned ResponseCollection and its data stays null.
 */
package com.quaroren.buffer.certtype;

import android.content.Context;

import com.quaroren.databuffer.OpenHelperManager;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.certtype.response.CredTypeCategory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：从缓存数据库读取证件类型分类
 *
 */
public class CertTypeCategoryLoader implements Executable {
    /**
     * 上下文
     */
    private Context context;
    /**
     * category dao
     */
    private ORMLiteCredTypeCategoryDao categoryDao;

    /**
     * Lets the loader run as an Executable by returning the same ResponseCollection that
     * queryCategories builds.
     */
    @Override
    public Object execute() {
        return queryCategories();
    }

    /**
     * 初始化
     * @param context
     * @throws SQLException
     */
    public CertTypeCategoryLoader(Context context) throws SQLException {
        this.context = context;
        CertTypeOrmLiteSqliteOpenHelper helper = OpenHelperManager
                .getHelper(context, CertTypeOrmLiteSqliteOpenHelper.class);
        // The cast requires the helper to hand back the ORMLiteCredTypeCategoryDao subclass for
        // this entity; any other DAO type throws ClassCastException here.
        this.categoryDao = (ORMLiteCredTypeCategoryDao) helper.getDao(ORMLiteBufferCredTypeCategory.class);
    }

    /**
     * 查询CredTypeCategory
     * @return
     */
    public ResponseCollection<CredTypeCategory> queryCategories() {
        ResponseCollection<CredTypeCategory> certTypeCategoryResult = new ResponseCollection<>();
        List<CredTypeCategory> list = null;
        try {
            // All columns are selected, so the name and other fields are set on the loaded rows.
            List<ORMLiteBufferCredTypeCategory> categories = categoryDao.queryBuilder().query();
            list = convertCategories(categories);
        } catch (SQLException throwables) {
            certTypeCategoryResult.setException(new ExceptionInfo(throwables.getMessage()));
            throwables.printStackTrace();
        }
        // Set on both paths: a converted list on success, an empty list for an empty table, and
        // null after a SQLException.
        certTypeCategoryResult.setData(list);

        return certTypeCategoryResult;
    }


    /**
     * 将缓存中的分类转换为CredTypeCategory
     * @param categories
     * @return
     */
    private List<CredTypeCategory> convertCategories(List<ORMLiteBufferCredTypeCategory> categories) {
        List<CredTypeCategory> list = new ArrayList<CredTypeCategory>();
        // The empty check only skips the loop; an empty input still returns a new empty list.
        if (!categories.isEmpty()) {
            for(ORMLiteBufferCredTypeCategory category: categories) {
                CredTypeCategory result = CertTypeConverter.toCategory(category);
                list.add(result);
            }
        }
        return list;
    }
}
