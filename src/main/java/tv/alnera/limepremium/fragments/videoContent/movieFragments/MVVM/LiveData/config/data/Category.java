package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data;

import java.util.List;

/**
 * One film category from the config: id, title, path and the ids of its genres.
 */
public class Category {

    private long id;
    private String title;
    private String path;
    private List<Integer> genres;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setGenres(List<Integer> genres) {
        this.genres = genres;
    }
}
