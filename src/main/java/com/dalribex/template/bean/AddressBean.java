/*
 * Holds one waypoint address string, readable through its getter.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 途经点地址
 */
public class AddressBean implements Serializable {
    private String adress;

    public String getAdress() {
        return adress;
    }
}
