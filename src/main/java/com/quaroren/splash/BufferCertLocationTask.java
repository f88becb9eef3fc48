/*
 * An enabled splash task that chains two cache steps. It first runs BufferAssetsLocationTask for
 * the location data, then CertZipExtractTask to unpack the certificate zip from assets into
 * targetDir. Both run synchronously on the calling thread and their own results are discarded.
 * This task therefore reports Success unless one of them throws ExecuteException, which turns the
 * result into Warn.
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

/**
 *建立数据库后，同步处理户籍地址
 */
public class BufferCertLocationTask extends
		SplashTask<String> {
	private final String serviceName = "BufferCertLocaltionService";

	private String location;
	private long templateId;
	private String assetsPath;
	private long extractId;
	private File targetDir;
	private Context context;
	
	/**
	 * @param location 数据
	 * @param templateId 模板名
	 * @param assetsPath 路径
	 * @param extractId 执行Id
	 * @param targetDir
	 */
	public BufferCertLocationTask(Context context, String location, long templateId, String assetsPath,
			long extractId, File targetDir) {

		this.location = location;
		this.templateId = templateId;
		this.assetsPath = assetsPath;
		this.extractId = extractId;
		this.targetDir = targetDir;
		this.context = context;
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
	public TaskResult<String> run() {
		SplashTaskResult<String> result = new SplashTaskResult<String>();
		// The order matters: if the data step throws ExecuteException, the zip step never runs.
		// extractId is handed to CertZipExtractTask as its templateId argument.
		try {
			// 数据缓存
			new BufferAssetsLocationTask(context,location,templateId).run();

			// 图片缓存
			new CertZipExtractTask(context,assetsPath,extractId,targetDir).run();
			
			result.setTaskResult(TaskResultType.Success);
		} catch (ExecuteException e) {
			e.printStackTrace();
			result.setTaskResult(TaskResultType.Warn);
		}
		return result;
	}

	@Override
	public void onFinished(
			Callback<TaskResult<String>> callback) {

	}

	@Override
	public boolean isCancellable() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		// Unlike the two tasks it wraps, this task reports itself as enabled.
		return true;
	}

}
