package rs.lib.task;

public interface Task$OnFinishListener {
	void onFinish(TaskEvent event);
}
