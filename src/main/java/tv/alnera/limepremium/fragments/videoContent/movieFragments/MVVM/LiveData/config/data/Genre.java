package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data;

/**
 * One genre from the config: id, path and display name.
 */
public class Genre {

    private long id;
    private String path;
    private String genreName;

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }
}
