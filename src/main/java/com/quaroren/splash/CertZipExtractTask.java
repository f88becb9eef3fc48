/*
 * A package-private splash task that unpacks a zip from the app's assets into targetDir, then
 * records the extracted file paths through CertPathBufferTask. run reports Success when at least
 * one file was written and passed on. It reports Warn when the zip held no files or an IOException
 * occurred. It runs synchronously, cannot be cancelled and reports itself as disabled;
 * BufferCertLocationTask calls run on it directly.
 */
package com.quaroren.splash;

import android.content.Context;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.splash.manager.Callback;
import com.quaroren.splash.manager.SplashTask;
import com.quaroren.splash.manager.SplashTaskResult;
import com.quaroren.splash.manager.TaskResult;
import com.quaroren.splash.manager.TaskResultType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * certzip数据缓存
 */
class CertZipExtractTask extends SplashTask<Void> {
	private final String serviceName = "BufferCertService";
	private Context context;

	private String assetPath;
	private long templateId;
	private File targetDir;
	
	/**
	 * 
	 * @param context
	 * @param assetPath 路径
	 * @param templateId 模板名
	 * @param targetDir
	 */
	CertZipExtractTask(Context context, String assetPath, long templateId, File targetDir) {
		this.context = context;
		this.assetPath = assetPath;
		this.templateId = templateId;
		this.targetDir = targetDir;
	}

	@Override
	public String getName() {
		return serviceName;
	}

	@Override
	public int getPriority() {
		return 5;
	}

	@Override
	public TaskResult<Void> run() throws ExecuteException {		
		SplashTaskResult<Void> result = new SplashTaskResult<Void>();
		List<String> localPaths;
		try {
			localPaths = unzipAssets(context, assetPath, targetDir);
			if (localPaths != null && localPaths.size() > 0) {

				// The ResponseCollection returned by bufferPaths is not checked, so an update
				// error still ends in Success.
				new CertPathBufferTask(context, localPaths).bufferPaths(); // 本地路径更新
				result.setTaskResult(TaskResultType.Success);
			} else {
				// A zip that holds only directory entries, or no entries at all, ends up here.
				result.setTaskResult(TaskResultType.Warn);
			}
		} catch (IOException e) {
			e.printStackTrace();
			result.setTaskResult(TaskResultType.Warn);
		} 
		return result;
	}

	/**
	 * 解压并返回路径
	 * @param context
	 * @param assetPath
	 * @param targetDir
	 * @return
	 * @throws IOException
	 */
	private List<String> unzipAssets(Context context, String assetPath, File targetDir) throws IOException {
		List<String> localPaths = new ArrayList<String>();
		if (targetDir.isDirectory() && !targetDir.exists()) {
			targetDir.mkdirs();
		}
		// assetPath is relative to the app's assets; a missing asset throws IOException, which run
		// turns into Warn.
		InputStream input = context.getAssets().open(assetPath);
		ZipInputStream zipInputStream = new ZipInputStream(input);
		ZipEntry zipEntry = zipInputStream.getNextEntry();
		byte[] buffer = new byte[1024];
		int count = 0;
		while (zipEntry != null) {
			if (!zipEntry.isDirectory()) {
				// Entry names keep their folders. For example, an entry a/b.png becomes
				// targetDir/a/b.png, and the folder a is created first.
				File file = new File(targetDir, zipEntry.getName());
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				FileOutputStream out = new FileOutputStream(file);
				// The path is recorded before the bytes are copied, but an IOException during the
				// copy aborts the whole extraction, so no list is returned.
				localPaths.add(file.getAbsolutePath());
				// read returns -1 at the end of the current entry, not at the end of the zip, so
				// each file receives only its own bytes through the 1024-byte buffer.
				while ((count = zipInputStream.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.flush();
				out.close();
			} else {
				File folder = new File(targetDir, zipEntry.getName());
				folder.mkdirs();
			}
			zipEntry = zipInputStream.getNextEntry();
		}
		zipInputStream.close();
		input.close();
		return localPaths;
	}
	@Override
	public void onFinished(Callback<TaskResult<Void>> callback) {

	}

	@Override
	public boolean isCancellable() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
