package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.data;

/**
 * One row of the description or roles list: a title and its text, for example "Year" and "2019".
 */
public class DescriptionItemCategory {

    private final String title;
    private final String description;

    public DescriptionItemCategory(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
