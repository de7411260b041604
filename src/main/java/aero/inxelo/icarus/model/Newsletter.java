/*
 * Read-only holder for one newsletter with its author, category, image and attachments. It has
 * only a no-argument constructor and getters, so its fields can be filled only by reflection, as a
 * JSON reader does, and callers just read them.
 */
package aero.inxelo.icarus.model;

import java.util.List;

/**
 * Newsletter as read from the server, with the current user's read and accept state.
 * Dates are plain Strings shown as sent, and the attachments list is returned as stored.
 */
public class Newsletter {
    private String newsletterId;
    /**
     * Separate from newsletterId; nothing here derives one from the other.
     */
    private String newsletterUserJoinedId;
    private String title;
    /**
     * HTML text, kept as received.
     */
    private String content;
    private String created;
    private String updated;
    /**
     * Stored next to newsletterImage, and this class picks neither, so a caller decides which one
     * to show and must handle either being null.
     */
    private String imageUrl;
    private NewsletterCategory newsletterCategory;
    private NewsletterImage newsletterImage;
    private User userAuthor;
    /**
     * A primitive, so an absent value reads false. Nothing here keeps it in step with
     * dateAccepted, which stays null instead.
     */
    private boolean accepted;
    private String dateAccepted;
    private String dateRead;
    private List<NewsletterAttachment> newsletterAttachments;

    public Newsletter() {
    }


    public String getNewsletterId() {
        return this.newsletterId;
    }

    public String getNewsletterUserJoinedId() {
        return this.newsletterUserJoinedId;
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

    public String getUpdated() {
        return this.updated;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public NewsletterCategory getNewsletterCategory() {
        return this.newsletterCategory;
    }

    public NewsletterImage getNewsletterImage() {
        return this.newsletterImage;
    }

    public User getUserAuthor() {
        return this.userAuthor;
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    public String getDateAccepted() {
        return this.dateAccepted;
    }

    public String getDateRead() {
        return this.dateRead;
    }

    public List<NewsletterAttachment> getNewsletterAttachments() {
        return this.newsletterAttachments;
    }

}
