/*
 * Holds the order_id string returned when an order is created.
 */
package com.melrira.prophet.network.bean

data class CreateOrderData(
    var order_id: String
)
