package app.model2;

/**
 * How purchases are paid, from the configured "transactionMethod": VodafoneER charges through the
 * operator's request, any other method goes through the household payment gateway. Each method
 * keeps the gateway and payment method ids fetched for it on the first purchase.
 */
public enum PaymentMethod {
    VodafoneER,
    Default;

    public int paymentGatewayId = -1;
    public int paymentMethodId = -1;
    public boolean firstGatewayCallMade;

    /**
     * The method of that configured name, ignoring case; Default for any other or no name.
     */
    public static PaymentMethod fromMethod(String method) {
        return VodafoneER.name().equalsIgnoreCase(method) ? VodafoneER : Default;
    }

    public int getPaymentGatewayId() {
        return paymentGatewayId;
    }

    public void setPaymentGatewayId(int paymentGatewayId) {
        this.paymentGatewayId = paymentGatewayId;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public boolean isFirstGatewayCallMade() {
        return firstGatewayCallMade;
    }

    public void setFirstGatewayCallMade(boolean firstGatewayCallMade) {
        this.firstGatewayCallMade = firstGatewayCallMade;
    }
}
