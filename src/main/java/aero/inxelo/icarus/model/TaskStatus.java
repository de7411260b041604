package aero.inxelo.icarus.model;

/**
 * Holds a task status code, null until Gson or setCode fills it.
 */
public class TaskStatus {
    private String code;

    public TaskStatus() {
    }


    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
