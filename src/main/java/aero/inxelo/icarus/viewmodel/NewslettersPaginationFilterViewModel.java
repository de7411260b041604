/*
 * Pairs a pagination request with newsletter filter settings in one holder object with plain
 * getters and setters; both fields stay null until they are set.
 */
package aero.inxelo.icarus.viewmodel;

public class NewslettersPaginationFilterViewModel {

    private RequestPaginationViewModel pagination;
    private NewsletterFilterViewModel filters;

    public RequestPaginationViewModel getPagination() {
        return pagination;
    }

    public void setPagination(RequestPaginationViewModel pagination) {
        this.pagination = pagination;
    }

    public NewsletterFilterViewModel getFilters() {
        return filters;
    }

    public void setFilters(NewsletterFilterViewModel filters) {
        this.filters = filters;
    }
}
