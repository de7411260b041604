/*
 * Describes one task: its description, actions taken, note, status, priority, due, extension and
 * closure dates, linked meeting and responsible users. Each date is held twice, once as a Date and
 * once as a preformatted string. The two copies are set independently, so a caller that changes
 * one must update the other. Nothing here checks values or links fields together.
 */
package aero.inxelo.icarus.model;

import java.util.Date;
import java.util.List;

public class TaskPersonal {
    private String actionsTaken;
    /**
     * Independent of closedOnDate and taskStatus. Setting it true neither records a closing date
     * nor changes the status, so callers must keep them consistent.
     */
    private boolean closed;
    /**
     * The setter stores the Date reference itself. Because Date is mutable, later changes to that
     * object also change what getClosedOnDate returns.
     */
    private Date closedOnDate;
    /**
     * Not computed from closedOnDate. It holds whatever string was last set and goes stale if only
     * the Date is updated.
     */
    private String closedOnDateFormatted;
    private String description;
    private Date dueDate;
    private String dueDateExtensionFormatted;
    private String dueDateFormatted;
    /**
     * Kept alongside dueDate rather than replacing it, so both the original due date and its
     * extension stay available.
     */
    private Date dueDateExtension;
    private String meetingId;
    private String meetingIdSign;
    private String note;
    /**
     * A single user stored separately from responsibleUsers. Neither setter touches the other
     * field, so this user need not appear in the list.
     */
    private User responsibleUser;
    /**
     * The setter keeps the caller's list reference, so later edits to that list show through
     * getResponsibleUsers.
     */
    private List<User> responsibleUsers;
    private String taskIdSign;
    private String taskItemId;
    private TaskPriority taskPriority;
    private TaskStatus taskStatus;

    public TaskPersonal() {
    }

    public String getTaskItemId() {
        return taskItemId;
    }

    public void setTaskItemId(String taskItemId) {
        this.taskItemId = taskItemId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDueDateFormatted() {
        return dueDateFormatted;
    }

    public void setDueDateFormatted(String dueDateFormatted) {
        this.dueDateFormatted = dueDateFormatted;
    }

    public String getDueDateExtensionFormatted() {
        return dueDateExtensionFormatted;
    }

    public void setDueDateExtensionFormatted(String dueDateExtensionFormatted) {
        this.dueDateExtensionFormatted = dueDateExtensionFormatted;
    }

    public String getClosedOnDateFormatted() {
        return closedOnDateFormatted;
    }

    public void setClosedOnDateFormatted(String closedOnDateFormatted) {
        this.closedOnDateFormatted = closedOnDateFormatted;
    }

    public Date getDueDate() {
        return this.dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public Date getDueDateExtension() {
        return this.dueDateExtension;
    }

    public void setDueDateExtension(Date dueDateExtension) {
        this.dueDateExtension = dueDateExtension;
    }

    public Date getClosedOnDate() {
        return this.closedOnDate;
    }

    public void setClosedOnDate(Date closedOnDate) {
        this.closedOnDate = closedOnDate;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public List<User> getResponsibleUsers() {
        return this.responsibleUsers;
    }

    public void setResponsibleUsers(List<User> responsibleUsers) {
        this.responsibleUsers = responsibleUsers;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingIdSign() {
        return meetingIdSign;
    }

    public void setMeetingIdSign(String meetingIdSign) {
        this.meetingIdSign = meetingIdSign;
    }

    public String getTaskIdSign() {
        return taskIdSign;
    }

    public void setTaskIdSign(String taskIdSign) {
        this.taskIdSign = taskIdSign;
    }

    public String getActionsTaken() {
        return actionsTaken;
    }

    public void setActionsTaken(String actionsTaken) {
        this.actionsTaken = actionsTaken;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public TaskPriority getTaskPriority() {
        return taskPriority;
    }

    public void setTaskPriority(TaskPriority taskPriority) {
        this.taskPriority = taskPriority;
    }

    public User getResponsibleUser() {
        return responsibleUser;
    }

    public void setResponsibleUser(User responsibleUser) {
        this.responsibleUser = responsibleUser;
    }
}
