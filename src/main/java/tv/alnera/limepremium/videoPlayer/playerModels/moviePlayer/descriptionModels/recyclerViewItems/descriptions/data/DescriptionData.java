/*
 * Holds a movie's full description text and its list of categories, filled in through the nested
 * Builder, which writes straight into one instance and hands that same instance back from build().
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.data;

import java.util.List;

public class DescriptionData {
    private String description;
    private List<DescriptionItemCategory> descriptionItemCategoryList;

    public String getDescription() {
        return description;
    }

    public List<DescriptionItemCategory> getDescriptionItemCategoryList() {
        return descriptionItemCategoryList;
    }

    public static class Builder {
        private DescriptionData descriptionData;

        public Builder() {
            descriptionData = new DescriptionData();
        }

        public Builder setDescription(String description) {
            descriptionData.description = description;
            return this;
        }

        public Builder setDescriptionItemCategoryList(List<DescriptionItemCategory> list) {
            descriptionData.descriptionItemCategoryList = list;
            return this;
        }

        /**
         * Returns the instance being edited rather than a copy, so setter calls made after build()
         * still change the returned object; fields never set stay null.
         */
        public DescriptionData build() {
            return descriptionData;
        }
    }
}
