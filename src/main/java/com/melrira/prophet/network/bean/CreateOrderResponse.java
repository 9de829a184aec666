/*
 * Wraps a CreateOrderData payload in data beside the inherited code and message; toString prints
 * data, code and the quoted message.
 */
package com.melrira.prophet.network.bean;

public class CreateOrderResponse extends DataResponse {

    private CreateOrderData data;

    public CreateOrderData getData() {
        return data;
    }

    public void setData(CreateOrderData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
