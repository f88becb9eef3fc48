/*
 * Records the on-disk paths of template photos in the local template database. The constructor
 * gets the ORMLite helper and the template DAO, and wires the position DAO into it.
 * updateLocalPaths, also reached through execute, takes each file name as a template key and
 * stores the path against that key. A missing or empty list gives a response that holds an
 * exception instead of data, and the first SQL failure ends the loop with ExecuteException.
 */
package com.quaroren.buffer.phototemplate;

import android.content.Context;

import com.quaroren.databuffer.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseCollection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TemplateLocalPathUpdater implements Executable {

	private List<String> paths;
	private ORMLiteBufferCertificateTemplateDao templateDao;
	private OrmLiteSqliteOpenHelper dbHelper;
	private String photoPath;

	@Override
    public Object execute() throws ExecuteException{
		return updateLocalPaths();
	}

	public TemplateLocalPathUpdater(Context context, List<String> paths) 
			throws SQLException {
		this.paths = paths;
		dbHelper = OpenHelperManager.getHelper(context, PhotoTemplateOrmLiteSqliteOpenHelper.class);
		templateDao = dbHelper.getDao(ORMLiteBufferCertificateTemplateEntity.class);
		templateDao.setPhotoPositionInfoDao(dbHelper.getDao(ORMLiteBufferCertificateTemplatePositionEntity.class));
	}
	
	public ResponseCollection<String> updateLocalPaths() throws ExecuteException {
		
		ResponseCollection<String> response = new ResponseCollection<String>();
		// A null list is replaced by a new one that holds photoPath, but only if photoPath is
		// non-empty.
		if (this.paths == null) {
			paths = new ArrayList<String>();
			if (photoPath != null && ! "".equals(photoPath)){
				paths.add(photoPath);
			}
		}
		
		if (paths != null && paths.size() > 0) {
			
			String picName = null;
			Collection<String> failedImgs = new ArrayList<String>();
			
			for (String path : paths) {
				
				try {
					// the file name without extension is the template key
					picName = path.substring(path.lastIndexOf("/")+1, path.lastIndexOf("."));
					// For "/sdcard/tpl/A01.jpg" picName is "A01"; a path with no "." gives an end
					// index of -1, so substring throws StringIndexOutOfBoundsException, which the
					// SQLException catch does not handle.
					templateDao.updateCertPhotoTemplateInfoEntityLocalPath(picName, path);
				} catch (SQLException e) {
					// Paths updated before the failure stay written; the throw leaves the loop, so
					// later paths are never attempted.
					failedImgs.add(path);
					e.printStackTrace();
					response.setException(new ExceptionInfo(e.getMessage()));
					throw new ExecuteException(e.getMessage());
				}
				
			}	
			// The collection of failed paths becomes the response data.
			response.setData(failedImgs);
		} else {
			// An empty update set is reported through an ExceptionInfo with a fixed message
			// instead of a throw.
			response.setException(new ExceptionInfo("更新数据集为空"));
		}
		
		return response;
	}
	
}
