package responses;

/**
 * Usage preview of one number for the current period: data, calls and SMS, each possibly absent.
 */
public final class GetUsageSummaryPreviewResponse {

    private Usage data;
    private Usage calls;
    private Usage sms;

    public Usage data() {
        return data;
    }

    public Usage calls() {
        return calls;
    }

    public Usage sms() {
        return sms;
    }

    @Override
    public String toString() {
        return "GetUsageSummaryPreviewResponse{data=" + data + ", calls=" + calls + ", sms=" + sms + "}";
    }

    public static final class Usage {

        private Float provided;
        private Boolean providedUnlimitedAmount;
        private Float used;
        private Split usageSplit;
        private Float price;

        public Float provided() {
            return provided;
        }

        public Boolean providedUnlimitedAmount() {
            return providedUnlimitedAmount;
        }

        public Float used() {
            return used;
        }

        public Split usageSplit() {
            return usageSplit;
        }

        public Float price() {
            return price;
        }

        @Override
        public String toString() {
            return "Usage{provided=" + provided + ", providedUnlimitedAmount=" + providedUnlimitedAmount
                    + ", used=" + used + ", usageSplit=" + usageSplit + ", price=" + price + "}";
        }

        public static final class Split {

            private Float unlimitedUsed;
            private Float limitedProvided;
            private Float limitedUsed;

            public Float unlimitedUsed() {
                return unlimitedUsed;
            }

            public Float limitedProvided() {
                return limitedProvided;
            }

            public Float limitedUsed() {
                return limitedUsed;
            }

            @Override
            public String toString() {
                return "Split{unlimitedUsed=" + unlimitedUsed + ", limitedProvided=" + limitedProvided
                        + ", limitedUsed=" + limitedUsed + "}";
            }
        }
    }
}
