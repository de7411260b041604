/*
 * Pairs a newsletter image's identifier with an image value held as a plain string. Neither is
 * checked, and both start null until set.
 */
package aero.inxelo.icarus.model;

public class NewsletterImage {
    private String newsletterImageId;
    private String image;

    public NewsletterImage() {
    }


    public String getNewsletterImageId() {
        return this.newsletterImageId;
    }

    public void setNewsletterImageId(String newsletterImageId) {
        this.newsletterImageId = newsletterImageId;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
