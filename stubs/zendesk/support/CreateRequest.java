package zendesk.support;

/** Stand-in for the support SDK's new-ticket form (not served). */
public final class CreateRequest {
    public String subject;
    public String description;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
