package aero.inxelo.icarus.model;

/**
 * Message board entry with the current user's read and accept state. Dates are plain
 * Strings shown as sent.
 */
public class MessageBoard {
    private String messageBoardId;
    private String messageBoardIdSign;
    /**
     * Id of this user's copy of the message; the read and accept calls take this id,
     * not messageBoardId.
     */
    private String messageBoardUserJoinedId;
    private String title;
    /**
     * HTML text, kept as received.
     */
    private String content;
    private String created;
    private User userAuthor;
    private String dateLastRead;
    private boolean accepted;
    private String dateAccepted;

    public MessageBoard() {
    }


    public String getMessageBoardId() {
        return this.messageBoardId;
    }

    public String getMessageBoardIdSign() {
        return this.messageBoardIdSign;
    }

    public String getMessageBoardUserJoinedId() {
        return this.messageBoardUserJoinedId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreated() {
        return this.created;
    }

    public User getUserAuthor() {
        return this.userAuthor;
    }

    public String getDateLastRead() {
        return this.dateLastRead;
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    public String getDateAccepted() {
        return this.dateAccepted;
    }

}
