/*
 * Each constant carries an explicit int code, 0 or 1, which getValue returns no matter where the
 * constant is declared.
 */
package com.obtetro.billing.type;

public enum ProductType {

    CONSUMABLE(0),
    SUBSCRIPTION(1);

    private final int value;

    ProductType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
