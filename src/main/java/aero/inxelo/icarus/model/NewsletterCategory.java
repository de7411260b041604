/*
 * Pairs a newsletter category's identifier with its name. Both strings start null, and the setters
 * store whatever they are given, including null.
 */
package aero.inxelo.icarus.model;

public class NewsletterCategory {
    private String newsletterCategoryId;
    private String name;

    public NewsletterCategory() {
    }


    public String getNewsletterCategoryId() {
        return this.newsletterCategoryId;
    }

    public void setNewsletterCategoryId(String newsletterCategoryId) {
        this.newsletterCategoryId = newsletterCategoryId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
