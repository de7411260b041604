/*
 * Pairs a pagination request with task filter settings in one holder object, with the same shape
 * as the newsletter pagination filter; both fields stay null until set.
 */
package aero.inxelo.icarus.viewmodel;

public class TaskPaginationFilterViewModel {

    private RequestPaginationViewModel pagination;
    private TaskFilterViewModel filters;

    public RequestPaginationViewModel getPagination() {
        return pagination;
    }

    public void setPagination(RequestPaginationViewModel pagination) {
        this.pagination = pagination;
    }

    public TaskFilterViewModel getFilters() {
        return filters;
    }

    public void setFilters(TaskFilterViewModel filters) {
        this.filters = filters;
    }
}
