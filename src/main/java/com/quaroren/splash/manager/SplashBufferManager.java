/*
 * Runs a batch of SplashTask objects on a five-thread pool and folds their outcomes into one
 * TaskResultImplVoid for a ResultListener. Each task is wrapped in a TaskCallable, which times the
 * run and keeps any ExecuteException, and then in a TaskFuture. The TaskFuture turns that kept
 * exception into the future's failure and calls the task's onFinished when done. start launches a
 * background thread that submits every future and then waits on them in list order. A Fatal
 * result, a -2 mapped error or a timeout stops collection and cancels the cancellable tasks.
 */
package com.quaroren.splash.manager;

import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.splash.entity.TaskResultImplVoid;
import com.quaroren.splash.manager.TaskResultType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 *  多线程执行各种耗时操作，并在所有线程执行完毕之后给出结果。
 *  如果有致命错误，中途会结束执行！其他可取消的线程会被取消
 *  
 *  各种耗时操作需要继承SplashTask。
 *  
 *  SplashTask调用流程：
 * 
 		步骤1：addTask<T>(...) 
 		
 		步骤2：start();
 		
 		步骤3：结果回调： setListener();
 		
 		步骤4：stop();
 */
public class SplashBufferManager {

	/**
	 * Runs one SplashTask and records how long it took; an ExecuteException is kept so that the
	 * future completes with it as its failure.
	 */
	static class TaskCallable<T> implements Callable {

		private SplashTask<T> task;
		/**
		 * Set only when run throws ExecuteException; TaskFuture.set reads it to fail the future
		 * instead of storing the null result.
		 */
		private ExecuteException error;
		private long startTime;
		private long elapsedTime;

		@Override
		public Object call() {
			return runTask();
		}

		public TaskCallable(SplashTask<T> task) {
			this.task = task;
		}

		/**
		 * 执行任务
		 */
		public TaskResult<T> runTask() {
			TaskResult<T> ret = null;
			if (task != null) {
				Log.w("SplashBufferManager", "task run :" + task.getName()+"thread id " + Thread.currentThread().getId());
				startTime = System.currentTimeMillis();
				// Pool threads are reused, so this priority and name stay on the thread for
				// whatever it runs next.
				Thread.currentThread().setPriority(task.getPriority());
				Thread.currentThread().setName(task.getName());
				try {
					ret = task.run();
				} catch (ExecuteException e) {
					e.printStackTrace();
					error = e;
				}
				elapsedTime = System.currentTimeMillis() - startTime;;
			}
			// Null when there is no task or run threw; a null result is never treated as fatal.
			return ret;
		}

		SplashTask<T> getTask() {
			return task;
		}

		public long getElapsedTime() {
			return elapsedTime;
		}

		public String getTaskName() {
			return task != null ? task.getName() : "";
		}
	}

	
	 public interface ResultListener{
		void onResult(TaskResultImplVoid result);
	}

	/**
	 * FutureTask whose get methods hand back the TaskResult and which routes a recorded
	 * ExecuteException into the failure path.
	 */
	static class TaskFuture<T> extends FutureTask implements
			Callback<TaskResult<T>> {

		@Override
		public Object get() throws InterruptedException, ExecutionException {
			return getResult();
		}

		@Override
		public Object get(long timeout, TimeUnit unit)
				throws InterruptedException, ExecutionException,
				TimeoutException {
			return getResult(timeout, unit);
		}

		private TaskCallable<T> task;

		public TaskFuture(TaskCallable<T> taskCallable) {
			super(taskCallable);
			task = taskCallable;
		}

		public TaskResult<T> getResult() throws InterruptedException,
				ExecutionException {
			return (TaskResult) super.get();
		}

		protected void setException(Throwable throwable) {
			super.setException(throwable);
		}

		/**
		 * FutureTask.run passes call's return value here. A recorded ExecuteException instead
		 * fails the future, so get throws ExecutionException with that cause, which ErrorMapper
		 * unwraps.
		 */
		@Override
		protected void set(Object v) {
			if (task != null && task.error != null) {
				super.setException(task.error);
			} else {
				super.set(v);
			}
		}

		/**
		 * Also runs after cancellation, on the thread that completed or cancelled the future.
		 */
		@Override
		protected void done() {
			if (task != null) {
				SplashTask<T> t = task.getTask();
				if (t != null) {
					t.onFinished(this);
				}
			}
		}

		/**
		 * False without a task, so collectResults does not wait on such a future.
		 */
		boolean isEnabled() {
			boolean enabled = false;
			if (task != null) {
				SplashTask<T> t = task.getTask();
				if (t != null) {
					enabled = t.isEnabled();
				}
			}
			return enabled;
		}

		/**
		 * True without a task, so such a future is cancelled on abort.
		 */
		boolean isCancellable() {
			boolean cancellable = true;
			if (task != null) {
				SplashTask<T> t = task.getTask();
				if (t != null) {
					cancellable = t.isCancellable();
				}
			}
			return cancellable;
		}

		public TaskResult<T> getResult(long timeout, TimeUnit unit)
				throws InterruptedException, ExecutionException,
				TimeoutException {
			return (TaskResult) super.get(timeout, unit);
		}

		public String getTaskName() {
			return task != null ? task.getTaskName() : "";
		}

		public long getElapsedTime() {
			return task != null ? task.getElapsedTime() : 0;
		}
	}

	/**
	 * Guards tasks and started; collectResults holds it for the whole wait, so addTask blocks
	 * until collection ends.
	 */
	private final ReentrantLock taskLock = new ReentrantLock();

	/**
	 * Core and maximum size are both five and the queue is unbounded, so a sixth task waits
	 * instead of being rejected.
	 */
	private ThreadPoolExecutor executor = (ThreadPoolExecutor) ThreadPools
			.newFixedThreadPool(5);
	
	private List<TaskFuture<?>> tasks = new ArrayList<TaskFuture<?>>();
	private boolean started;
	private SplashBufferManager.ResultListener listener;

	/**
	 * 添加任务
	 */
	public <T> Callback<TaskResult<T>> addTask(SplashTask<T> task) {
		taskLock.lock();
		try {
			// Tasks can only be added before start, because executeAll walks the list exactly
			// once.
			if (started) {
				throw new IllegalStateException("splash has run can't addtask");
			}
			TaskFuture<T> f = new TaskFuture(new TaskCallable(task));
			tasks.add(f);
			return f;
		} finally {
			taskLock.unlock();
		}
	}

	/**
	 * 执行所有任务
	 */
	private TaskResultImplVoid executeAll() {
		for (TaskFuture<?> t : tasks) {
			executor.execute(t);
		}
		return collectResults();
	}

	public void stop() {
		// shutdownNow interrupts running tasks and drops queued ones; any later submission is
		// rejected by the executor.
		started = false;
		executor.shutdownNow();
	}

	/**
	 * 启动并开新线程收集结果
	 */
	public void start() {
		taskLock.lock();
		try {
			if (started) {
				throw new RuntimeException("splash has run");
			}

			new Thread() {
				public void run() {
					try {
						// The flag is set inside the new thread, so a second start called
						// straight after the first may not see it.
						started = true;
						TaskResultImplVoid triv = executeAll();
						if (listener != null) {
							// The listener runs on this background thread, not on the thread that
							// called start.
							listener.onResult(triv);
						}
					} catch (CancellationException e) {
						e.printStackTrace();
					}
				};
			}.start();

		} finally {
			taskLock.unlock();
		}
	}

	/**
	 * 收集最终结果
	 */
	private TaskResultImplVoid collectResults() {
		TaskResultImplVoid vtaskResult = new TaskResultImplVoid();
		taskLock.lock();
		try {

			boolean aborted = false;
			// Waits in add order with a 10 s limit per task, not overall. For example, three
			// enabled tasks of 8 s each, running in parallel, finish after about 8 s in total.
			for (TaskFuture<?> t : tasks) {
				try {
					// Disabled tasks are still submitted; only the wait and the fatal check are
					// skipped.
					if (t.isEnabled()) {
						Object result = t.getResult(10000, TimeUnit.MILLISECONDS);
						Log.w("SplashBufferManager", "task:"+t.getTaskName()+" runtime:"+formatElapsed(t.getElapsedTime()));
						if (result != null) {
							TaskResultType trt = ((TaskResult) result)
									.getTaskResult();
							// Only Fatal aborts; any other result type, Warn included, lets
							// collection go on.
							if (trt != null && trt.equals(TaskResultType.Fatal)) {
								vtaskResult.setTaskResult(TaskResultType.Fatal);
								vtaskResult.setErrorCode(((TaskResult) result)
										.getErrorCode());
								aborted = true;
								break;
							}
						}
					}
				} catch (InterruptedException e) {
					// An interrupt is swallowed and the loop moves on to the next task.
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
					// Only -2 (HTTP 401 or 403 underneath) aborts, reported as Warn with code -1;
					// other failures are ignored.
					if (ErrorMapper.toErrorCode(e) == -2) {
						vtaskResult.setTaskResult(TaskResultType.Warn);
						vtaskResult.setErrorCode(-1);
						aborted = true;
						break;
					}
				} catch (TimeoutException e) {
					// The timed-out task keeps running unless it is cancellable.
					vtaskResult.setTaskResult(TaskResultType.Warn);
					vtaskResult.setErrorCode(-3);// 客户端请求超时
					aborted = true;
					break;
				}
			}

			if (aborted) {
				// Finished futures are also passed to cancel, which has no effect on them.
				for (TaskFuture<?> t : tasks) {
					if (t.isCancellable()) {
						t.cancel(true);
					}
				}
			} else {
				// Success only means no abort; some tasks may still have failed or been
				// interrupted.
				vtaskResult.setTaskResult(TaskResultType.Success);
			}

			return vtaskResult;
		} finally {
			taskLock.unlock();
		}
	}

	/**
	 * 1234 gives "1 s 234 ms" and 250 gives "250 ms"; 0, as for a missing task, gives an empty
	 * string.
	 */
	private String formatElapsed(long elapsedMillis) {
		if (elapsedMillis > 0) {
			if (elapsedMillis < 1000) {
				return elapsedMillis + " ms";
			} else {
				return elapsedMillis / 1000 + " s " + elapsedMillis % 1000 + " ms";
			}
		}
		return "";
	}

	public void setListener(SplashBufferManager.ResultListener listener) {
		// Read once, after all results are collected.
		this.listener = listener;
	}
}
