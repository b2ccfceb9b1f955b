/*
 * Holds the cost and payment figures of one trip as a Jackson bean whose five JSON keys are all
 * bound to String fields. Amounts keep their sent text, and no total is computed or checked here;
 * for example, final_cost_with_tax is not derived from final_cost. Null fields are skipped on
 * output, the remaining keys are written in the listed order, and unknown keys pass through the
 * catch-all map.
 */
package com.SelreTro.Model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "final_cost_with_tax",
        "payment_mode",
        "due",
        "paid_amount",
        "final_cost"
})
public class TripCostBreakUpInfoDatum {

    @JsonProperty("final_cost_with_tax")
    public String final_cost_with_tax;
    @JsonProperty("payment_mode")
    public String payment_mode;
    @JsonProperty("due")
    public String due;
    @JsonProperty("paid_amount")
    public String paid_amount;
    @JsonProperty("final_cost")
    public String final_cost;
    // Ignored as a field, so its entries appear flat through the any-getter rather than nested
    // under their own key.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The final_cost_with_tax
     */
    @JsonProperty("final_cost_with_tax")
    public String getFinalCostWithTax() {
        return final_cost_with_tax;
    }

    /**
     * @param final_cost_with_tax The final_cost_with_tax
     */
    @JsonProperty("final_cost_with_tax")
    public void setFinalCostWithTax(String final_cost_with_tax) {
        this.final_cost_with_tax = final_cost_with_tax;
    }

    // Mutates and returns this instance, not a copy, so withDue("0").withPaid_amount("500") sets
    // both fields on the same object in one expression.
    public TripCostBreakUpInfoDatum withFinalCostWithTax(String final_cost_with_tax) {
        this.final_cost_with_tax = final_cost_with_tax;
        return this;
    }

    /**
     * @return The payment_mode
     */
    @JsonProperty("payment_mode")
    public String getPaymentMode() {
        return payment_mode;
    }

    /**
     * @param payment_mode The payment_mode
     */
    @JsonProperty("payment_mode")
    public void setPaymentMode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public TripCostBreakUpInfoDatum withPaymentMode(String payment_mode) {
        this.payment_mode = payment_mode;
        return this;
    }

    /**
     * @return The due
     */
    @JsonProperty("due")
    public String getDue() {
        return due;
    }

    /**
     * @param due The due
     */
    @JsonProperty("due")
    public void setDue(String due) {
        this.due = due;
    }

    public TripCostBreakUpInfoDatum withDue(String due) {
        this.due = due;
        return this;
    }

    /**
     * @return The paid_amount
     */
    @JsonProperty("paid_amount")
    public String getPaid_amount() {
        // The accessor name keeps the underscore, yet the annotation still maps it to the
        // paid_amount key, so Java callers use getPaid_amount while the JSON sees paid_amount.
        return paid_amount;
    }

    /**
     * @param paid_amount The paid_amount
     */
    @JsonProperty("paid_amount")
    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public TripCostBreakUpInfoDatum withPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
        return this;
    }

    /**
     * @return The final_cost
     */
    @JsonProperty("final_cost")
    public String getFinal_cost() {
        return final_cost;
    }

    /**
     * @param final_cost The final_cost
     */
    @JsonProperty("final_cost")
    public void setFinal_cost(String final_cost) {
        this.final_cost = final_cost;
    }

    public TripCostBreakUpInfoDatum withFinal_cost(String final_cost) {
        this.final_cost = final_cost;
        return this;
    }

    // Returns the live map, so a caller that changes it changes what is serialized next.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Receives each incoming key that has no declared property; a second value for the same name
    // overwrites the first.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Returns this for chaining, so extras can be added after the with-setters in one expression.
    public TripCostBreakUpInfoDatum withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
