// Stand-in for Yandex Metrica's Revenue: a purchase report (price, product, quantity, store receipt).
package com.yandex.metrica;

import java.util.Currency;

/**
 * Carries a price in micros, a currency, a quantity, a product ID, a payload and a receipt of data
 * and signature. Each is set through a builder and read back as a public field.
 */
public class Revenue {
    public final long priceMicros;
    public final Currency currency;
    public final Integer quantity;
    public final String productID;
    public final String payload;
    public final Receipt receipt;

    private Revenue(Builder builder) {
        priceMicros = builder.priceMicros;
        currency = builder.currency;
        quantity = builder.quantity;
        productID = builder.productID;
        payload = builder.payload;
        receipt = builder.receipt;
    }

    public static Builder newBuilderWithMicros(long priceMicros, Currency currency) {
        return new Builder(priceMicros, currency);
    }

    public static class Builder {
        private final long priceMicros;
        private final Currency currency;
        private Integer quantity;
        private String productID;
        private String payload;
        private Receipt receipt;

        private Builder(long priceMicros, Currency currency) {
            this.priceMicros = priceMicros;
            this.currency = currency;
        }

        public Builder withProductID(String productID) {
            this.productID = productID;
            return this;
        }

        public Builder withQuantity(Integer quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder withReceipt(Receipt receipt) {
            this.receipt = receipt;
            return this;
        }

        public Builder withPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public Revenue build() {
            return new Revenue(this);
        }
    }

    public static class Receipt {
        public final String data;
        public final String signature;

        private Receipt(Builder builder) {
            data = builder.data;
            signature = builder.signature;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String data;
            private String signature;

            private Builder() {
            }

            public Builder withData(String data) {
                this.data = data;
                return this;
            }

            public Builder withSignature(String signature) {
                this.signature = signature;
                return this;
            }

            public Receipt build() {
                return new Receipt(this);
            }
        }
    }
}
