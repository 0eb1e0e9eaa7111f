package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data;

/**
 * URLs of one screenshot in a big and a small size. Both are null until set.
 */
public class ScreenShot {

    private String big;
    private String small;

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }
}
