package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data;

/**
 * One restriction of a stream: its code and the message to show.
 */
public class RestrictionData {

    private String code;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
