package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data;

/**
 * One person of a film's cast or crew. type is a member type of the config, for example "actor".
 */
public class Person {

    private long id;
    private String name;
    private String originalName;
    private String type;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
