package com.braletor.lib_billing.common.bean;

/**
 * An order of the user center, filled by JsonUtils.fromJson from the order's JSON keys
 * (iap_id, order_id, real_currency_amount in hundredths, cp_order_id, goods_name).
 */
public class Order {
    public String iapId;
    public String orderId;
    public int realCurrencyAmount;
    private String cpOrderId;
    private String goodsName;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
