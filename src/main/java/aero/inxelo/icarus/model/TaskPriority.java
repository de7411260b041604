package aero.inxelo.icarus.model;

/**
 * Holds a task priority code, which stays null until Gson fills it.
 */
public class TaskPriority {
    private String code;

    public TaskPriority() {
    }


    public String getCode() {
        return this.code;
    }

}
