/*
 * Carries the data for one dashboard view: a message count, lists of flight numbers, aircraft,
 * airports and personal tasks, and a deactivation flag. Each value is only stored and returned,
 * and the lists are kept as the references passed in.
 */
package aero.inxelo.icarus.model;

import java.util.List;

public class DashboardMobile {

    public DashboardMobile() {
    }

    /**
     * Defaults to 0 and accepts any int, including negatives, because the setter does no check.
     */
    private int nonAcceptedMessages;

    /**
     * Null until set, so callers must handle a missing list as well as an empty one.
     */
    private List<FlightNumber> listFlightNumbers;
    private List<Aircraft> listAircrafts;
    private List<Airport> listAirports;
    private List<TaskPersonal> tasks;
    /**
     * False until set, so a new instance reads as not deactivated.
     */
    private boolean deactivated;

    public int getNonAcceptedMessages() {
        return this.nonAcceptedMessages;
    }

    public void setNonAcceptedMessages(int nonAcceptedMessages) {
        this.nonAcceptedMessages = nonAcceptedMessages;
    }

    public List<FlightNumber> getListFlightNumbers() {
        return listFlightNumbers;
    }

    public void setListFlightNumbers(List<FlightNumber> listFlightNumbers) {
        this.listFlightNumbers = listFlightNumbers;
    }

    public List<Aircraft> getListAircrafts() {
        return listAircrafts;
    }

    public void setListAircrafts(List<Aircraft> listAircrafts) {
        this.listAircrafts = listAircrafts;
    }

    public List<Airport> getListAirports() {
        return listAirports;
    }

    public void setListAirports(List<Airport> listAirports) {
        this.listAirports = listAirports;
    }

    public List<TaskPersonal> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskPersonal> tasks) {
        this.tasks = tasks;
    }

    public boolean isDeactivated() {
        return deactivated;
    }

    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
    }

}
