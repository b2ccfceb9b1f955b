/*
 * Reply envelope with a code, a message and a list of TransactionDatum entries.
 */
package com.SelreTro.Model;

import java.util.List;

public class MyTransactionBean {

    public String code;
    public String message;
    public List<TransactionDatum> data;

    public List<TransactionDatum> getData() {
        return data;
    }
}
