package aero.inxelo.icarus.viewmodel;

import aero.inxelo.icarus.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Task filters. The users list starts empty, not null, so callers can add to it at once.
 */
public class TaskFilterViewModel {

    private List<User> users = new ArrayList<>();

    /**
     * Returns the stored list itself, so users added through it are sent with the filter.
     */
    public List<User> getUsers() {
        return users;
    }
}
