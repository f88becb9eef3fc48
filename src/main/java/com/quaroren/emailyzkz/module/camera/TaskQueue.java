/*
 * Runs queued tasks one at a time, in the order they were added. dispatch takes tasks from the
 * front until one's tryExecute returns true, and that task becomes the current one and is marked
 * active. Tasks that return false are dropped. Every task must extend QueuedTask, because the
 * queue casts to it to read and write the active flag. finishTask clears the flag and moves to the
 * next task only when the finished task's canRun returns false.
 */
package com.quaroren.emailyzkz.module.camera;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueue {
    private Task current;// 正在执行的任务
    Queue<Task> pending = new LinkedList<>();// 待执行的任务
    private boolean idle;

    /**
     * 将任务排队到队列中去，将其添加到队列尾部，但不开始执行。
     * 
     * @param task 任务
     */
    public void enqueue(Task task) {
        pending.offer(task);
    }

    /**
     * 执行待执行的任务，当暂无任务执行或正在执行任务已经结束时调用，则开始执行待执行队列中的下一个任务。
     * 
     * 应该在添加一个Task到队列中，或者有Task完成结果确认时，调用dispatch以继续执行下一个任务。
     */
    public void dispatch() {
        dispatchNext();
    }

    private void dispatchNext() {
        // Keeps taking tasks while some are waiting and no current task is active.
        while (!pending.isEmpty() && (current == null || !((QueuedTask) current).active)) {
            Task task = pending.poll();// 取出任务

            // A task whose tryExecute returns false has already been removed by poll and is not
            // queued again.
            if (((QueuedTask) task).tryExecute()) { // 尝试执行任务。如果失败了，就继续执行下一个。
                current = task;
                ((QueuedTask) task).active = true;
                break;
            }
        }

        // idle is recomputed on every dispatch, so later work clears it again.
        // 如果未执行和待执行的都没有，则标识队列已经空闲下来了。
        idle = pending.isEmpty() && (current == null || !((QueuedTask) current).active);
    }

    /**
     * Reflects only the last dispatch. enqueue does not update it, so after enqueue it can stay
     * true until the next dispatch.
     */
    public boolean isIdle() {
        return idle;
    }

    /**
     * Clears the task's active flag without starting the next task, so a dispatch call must
     * follow. Nothing happens while no task has been current.
     */
    public void releaseTask(Task task) {
        if (current != null) {
            ((QueuedTask) task).active = false;
        }
    }

    public void finishTask(Task task) {
        ((QueuedTask) task).active = false;

        if (!task.canRun()) {
            dispatchNext();
        }
    }

    public static interface Task {
        boolean canRun();

        /**
         * 尝试执行任务
         * 
         * @return {@code true}为已开始执行，{@code false}为未执行
         */
        boolean tryExecute();
    }

    /**
     * The active flag is read and written only by TaskQueue.
     */
    public static abstract class QueuedTask implements Task {
        boolean active;
    }
}
