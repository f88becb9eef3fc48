package com.quaroren.emailyzkz.module.camera;

/**
 * The first-run steps of the fragment camera (help guide, tip dialog, start hint), on top of
 * {@link TaskQueue}: a step that starts holds the chain until it is completed.
 */
public class StepChain extends TaskQueue {

    public interface Step extends TaskQueue.Task {
        boolean shouldSkip();

        boolean execute();
    }

    /**
     * Subclasses implement only shouldSkip and execute. canRun forwards to shouldSkip as is, and
     * tryExecute forwards to execute.
     */
    public abstract static class Adapter extends TaskQueue.QueuedTask implements Step {
        @Override
        public boolean canRun() {
            return shouldSkip();
        }

        @Override
        public boolean tryExecute() {
            return execute();
        }
    }

    public void addStep(Step step) {
        enqueue(step);
    }

    public void start() {
        dispatch();
    }

    /**
     * A step that started holds the chain, and completing it lets the next step run.
     */
    public void completeStep(Step step) {
        finishTask(step);
    }

    public void removeStep(Step step) {
        releaseTask(step);
    }
}
