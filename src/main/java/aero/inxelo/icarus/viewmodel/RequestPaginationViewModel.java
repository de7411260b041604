package aero.inxelo.icarus.viewmodel;

/**
 * Asks for one page of a list. Both values are fixed when constructed and sent as given.
 */
public class RequestPaginationViewModel {

    private int page;
    private int rowsPerPage;

    public RequestPaginationViewModel(int page, int rowsPerPage) {
        this.page = page;
        this.rowsPerPage = rowsPerPage;
    }
}
