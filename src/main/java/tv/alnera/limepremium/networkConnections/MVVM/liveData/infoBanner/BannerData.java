/*
 * Holds the fields of one info banner, readable through getters and filled through the nested
 * Builder. The Builder's constructor creates a single BannerData. Each setter writes straight into
 * that instance and returns the builder for chaining. build returns that same instance, so any
 * field left unset keeps its Java default: null for strings, zero for ints and false for the
 * boolean.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData.infoBanner;

public class BannerData {
    private int id;
    private String imageUrl;
    private String title;
    private String description;
    private boolean is_skipable;
    private int type;
    private String pack_id;
    private String detail_url;
    private int delay;
    private String buttonText;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isIs_skipable() {
        return is_skipable;
    }

    public int getType() {
        return type;
    }

    public String getPack_id() {
        return pack_id;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public int getDelay() {
        return delay;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * build does not copy. A setter called after build changes the banner already returned, and a
     * second build returns the same object.
     */
    public static class Builder {
        BannerData bannerData;

        /**
         * Each builder owns exactly one banner from the start, so a builder should be used for one
         * banner only.
         */
        public Builder() {
            this.bannerData = new BannerData();
        }

        public Builder setId(int id) {
            this.bannerData.id = id;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.bannerData.imageUrl = imageUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.bannerData.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.bannerData.description = description;
            return this;
        }

        public Builder setIs_skipable(boolean is_skipable) {
            this.bannerData.is_skipable = is_skipable;
            return this;
        }

        public Builder setType(int type) {
            this.bannerData.type = type;
            return this;
        }

        public Builder setPack_id(String pack_id) {
            this.bannerData.pack_id = pack_id;
            return this;
        }

        public Builder setDetail_url(String detail_url) {
            this.bannerData.detail_url = detail_url;
            return this;
        }

        public Builder setDelay(int delay) {
            this.bannerData.delay = delay;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.bannerData.buttonText = buttonText;
            return this;
        }
        /**
         * No validation is done; any combination of fields, including none at all, is accepted.
         */
        public BannerData build() {
            return this.bannerData;
        }
    }


}
