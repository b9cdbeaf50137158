// Stand-in for iknow's BackgroundExecutor: runs each task on its own background thread after its delay.
package iknow.android.utils.thread;

public class BackgroundExecutor {

    public abstract static class Task {
        private final String id;
        private final long delay;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
        }

        public abstract void execute();
    }

    public static void execute(final Task task) {
        new Thread(() -> {
            try {
                Thread.sleep(task.delay);
            } catch (InterruptedException e) {
                return;
            }
            task.execute();
        }, "BackgroundExecutor-" + task.id).start();
    }
}
