/*
 * Holds the search history result: a list of strings plus the success flag and error message
 * inherited from BaseData, all filled through the nested Builder.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.searchHistory;

import java.util.List;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.BaseData;

public class SearchHistoryData extends BaseData {
    /**
     * Stays null unless Builder.setText is called.
     */
    private List<String> textArray;

    public List<String> getTextArray() {
        return textArray;
    }

    public static class  Builder {
        /**
         * Each setter writes straight into this one instance, and build returns that same object.
         * Setters called after build therefore change a result that has already been handed out.
         */
        private final SearchHistoryData searchHistoryData;

        public Builder(){
            searchHistoryData = new SearchHistoryData();
        }

        public Builder setText (List<String> textArray){
            searchHistoryData.textArray = textArray;

            return this;
        }

        public Builder setErrorMessage(String errorMessage){
            searchHistoryData.errorMessage = errorMessage;

            return this;
        }

        public Builder setSuccess(boolean success){
            searchHistoryData.isSuccess = success;

            return this;
        }

        public SearchHistoryData build(){
            return searchHistoryData;
        }
    }
}
