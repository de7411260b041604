package aero.inxelo.icarus.utilities;

import aero.inxelo.icarus.model.TaskStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The statuses a task can be given, built once so every getTaskStatusList call returns the same
 * list in the same order: assigned, in-progress, incompleted, completed.
 */
public class TaskStatusUtil {

    private List<TaskStatus> taskStatusList;

    public TaskStatusUtil() {
        taskStatusList = new ArrayList<>();
        taskStatusList.add(createTaskStatus("assigned"));
        taskStatusList.add(createTaskStatus("in-progress"));
        taskStatusList.add(createTaskStatus("incompleted"));
        taskStatusList.add(createTaskStatus("completed"));
    }

    public List<TaskStatus> getTaskStatusList() {
        return taskStatusList;
    }

    private TaskStatus createTaskStatus(String code) {
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setCode(code);
        return taskStatus;
    }
}
