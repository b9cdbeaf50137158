/*
 * Result of api/order/create; the order's id sits one level down, in order_info.
 */
package com.solladex.base.entity;

public class OrderDetail {

    private OrderInfo order_info;

    public OrderInfo getOrder_info() {
        return order_info;
    }

    public static class OrderInfo {

        private String id;

        public String getId() {
            return id;
        }
    }
}
