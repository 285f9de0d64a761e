/*
 * Payment order details handed through PayPlugin.pay to the channel adapter; plain fields with
 * accessors and no checks on the values.
 */
package com.fendatro;

/**
 * 支付订单信息
 */
public class PayParams {
    /**
     * Amount as a float; any value is kept as set, including zero or a negative number.
     */
    private float price;
    /**
     * Stays null until setOrderID is called.
     */
    private String orderID;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Purchase quantity; it stays 0 until setBuyNum is called.
     */
    private int buyNum;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExtension() {
        return extension;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }


    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
