package com.bridevan.sdk.order;

/**
 * FD 服务器返回的订单
 */
public class FDOrder {

    private String order;
    private String extension;
    private int payWay;

    /**
     * All three values are fixed here; there are no setters.
     */
    public FDOrder(String order, String extension, int payWay) {
        this.order = order;
        this.extension = extension;
        this.payWay = payWay;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }

    public int getPayWay() {
        return payWay;
    }
}
