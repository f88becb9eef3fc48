/*
 * Read-only id and name pair exposed as a NamedItem, filled by Gson through reflection.
 */
package com.quaroren.net.payment;

import com.quaroren.access.sdk.contact.NamedItem;

/**
 * Gson bean of a pay channel {id,name}.
 */
public class IPaymentTypeImp implements NamedItem {

    private int id;
    private String name;

    public IPaymentTypeImp() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

}
