/*
 * Reply envelope with a code, a message and a list of CabCostPerticularsDatum entries.
 */
package com.SelreTro.Model;

import java.util.List;

public class CabCostPerticularsBean {

    public String code;
    public String message;
    public List<CabCostPerticularsDatum> data;

    public List<CabCostPerticularsDatum> getData() {
        return data;
    }
}
