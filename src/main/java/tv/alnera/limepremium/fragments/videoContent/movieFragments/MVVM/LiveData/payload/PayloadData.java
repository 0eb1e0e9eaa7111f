/*
 * Holds the result of the payload request: on success a payload string and its raw row text, on
 * failure the inherited error message and success flag. It is put together by a Builder that
 * extends BaseData.Builder. That Builder overrides the base setters and build() with covariant
 * return types, so chained calls keep the PayloadData-specific setters available.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.payload;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.BaseData;

public class PayloadData extends BaseData {

    private String payload;
    private String rowData;

    public String getPayload() {
        return payload;
    }

    @Override
    public String getErrorMessage() {
        return super.getErrorMessage();
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess();
    }

    public String getRowData() {
        return rowData;
    }

    /**
     * Holds a single instance created with the builder; build() returns that same object, so
     * setter calls made afterwards still change it.
     */
    public static class Builder extends BaseData.Builder {

        PayloadData payloadData = new PayloadData();

        public Builder setPayload(String payload) {
            payloadData.payload = payload;

            return this;
        }

        public Builder setRowData(String rowData) {
            payloadData.rowData = rowData;

            return this;
        }

        @Override
        public Builder setErrorMessage(String errorMessage) {
            payloadData.errorMessage = errorMessage;

            return this;
        }

        @Override
        public Builder setIsSuccess(boolean isSuccess) {
            payloadData.isSuccess = isSuccess;

            return this;
        }

        @Override
        public PayloadData build() {
            return payloadData;
        }
    }

    /**
     * Used in the success log line; a newline separates the payload from rowData.
     */
    @Override
    public String toString() {
        return "PayloadData{" +
                "payload='" + payload + "'\n" +
                " rowData='" + rowData + "'" +
                '}';
    }
}
