/*
 * Common result fields for loaded data: a success flag, an error message and a status code, which
 * observers can only read.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData;

public class BaseData {

    protected String errorMessage;
    protected int statusCode;
    protected boolean isSuccess;

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Fills one shared instance, and build() returns that same object each time. This builder has
     * no status setter, so statusCode stays 0 unless a subclass builder sets it.
     */
    public static class Builder {

        private final BaseData baseData = new BaseData();

        public Builder setErrorMessage(String errorMessage) {
            baseData.errorMessage = errorMessage;
            return this;
        }

        public Builder setIsSuccess(boolean isSuccess) {
            baseData.isSuccess = isSuccess;
            return this;
        }

        public BaseData build() {
            return baseData;
        }
    }
}
