package aero.inxelo.icarus.model;

/**
 * Message counts for the current user. Both are primitive ints, so a missing count reads 0.
 */
public class MessageBoardCounter {
    private int nonRead;
    private int nonAccepted;

    public MessageBoardCounter() {
    }


    public int getNonRead() {
        return this.nonRead;
    }

    public int getNonAccepted() {
        return this.nonAccepted;
    }

}
