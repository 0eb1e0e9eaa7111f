package tv.alnera.limepremium.fragments.promocode.network.activatePromoCode;

/**
 * Result of one activation: the server's success flag and message, or a locally built failure.
 */
public class ActivatePromoCodeData {

    private String message;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
