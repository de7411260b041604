/*
 * Holds one joined item record with plain getters and setters. It groups a QMSItemWrapper, a
 * chosen finding, a narrative, a status, the creating user, the update text and a list of
 * findings. Every field stays null until it is set.
 */
package aero.inxelo.icarus.viewmodel;

import aero.inxelo.icarus.model.User;

import java.util.List;

public class QMSItemJoinedWrapper {

    private String itemJoinedId;

    private String narrative;

    private QMSItemWrapper item;

    /**
     * The single chosen finding is stored apart from allFindings, and nothing here checks that it
     * appears in that list.
     */
    private QMSItemFindingWrapper itemFinding;

    private User userCreated;
    /**
     * The update time is kept as a string rather than a Date, so any parsing or formatting happens
     * outside this class.
     */
    private String updated;

    private String status;

    private List<QMSItemFindingWrapper> allFindings;



    public String getItemJoinedId() {
        return itemJoinedId;
    }

    public void setItemJoinedId(String itemJoinedId) {
        this.itemJoinedId = itemJoinedId;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public QMSItemWrapper getItem() {
        return item;
    }

    public void setItem(QMSItemWrapper item) {
        this.item = item;
    }

    public QMSItemFindingWrapper getItemFinding() {
        return itemFinding;
    }

    public void setItemFinding(QMSItemFindingWrapper itemFinding) {
        this.itemFinding = itemFinding;
    }

    public User getUserCreated() {
        return userCreated;
    }

    public void setUserCreated(User userCreated) {
        this.userCreated = userCreated;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<QMSItemFindingWrapper> getAllFindings() {
        return allFindings;
    }

    public void setAllFindings(List<QMSItemFindingWrapper> allFindings) {
        this.allFindings = allFindings;
    }
}
