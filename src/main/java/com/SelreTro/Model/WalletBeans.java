/*
 * Reply envelope with a code, a message and a list of WalletDatum entries.
 */
package com.SelreTro.Model;

import java.util.List;

public class WalletBeans {

    public String code;
    public String message;
    public List<WalletDatum> data;

    public List<WalletDatum> getData() {
        return data;
    }
}
