/*
 * Carries a partner_id together with its password_status as a two-key JSON object, with a getter,
 * a setter and a chaining with-method for each. Any other keys are collected into a map on read
 * and written back out after the two named keys.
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

/**
 * With NON_NULL, an object built as new GetPasswordStatus().withDriverId(id) serialises to just a
 * partner_id key, because password_status is still null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "password_status",
        "partner_id"
})
public class GetPasswordStatus {

    @JsonProperty("password_status")
    public String password_status;
    @JsonProperty("partner_id")
    public String partner_id;


    /**
     *
     * @return
     *     The PasswordStatus
     */
    @JsonProperty("password_status")
    public String getPasswordStatus() {
        return password_status;
    }

    /**
     *
     * @param password_status
     *     The password_status
     */
    @JsonProperty("password_status")
    public void setPasswordStatus(String password_status) {
        this.password_status = password_status;
    }

    public GetPasswordStatus withPasswordStatus(String password_status) {
        this.password_status = password_status;
        return this;
    }
    /**
     *
     * @return
     *     The DriverId
     */
    @JsonProperty("partner_id")
    public String getDriverId() {
        return partner_id;
    }

    /**
     *
     * @param partner_id
     *     The partner_id
     */
    @JsonProperty("partner_id")
    public void setDriverId(String partner_id) {
        this.partner_id = partner_id;
    }

    public GetPasswordStatus withDriverId(String partner_id) {
        this.partner_id = partner_id;
        return this;
    }


    // Keys other than password_status and partner_id land here through setAdditionalProperty, so
    // input with extra keys still binds instead of failing. @JsonIgnore stops the map from being
    // written as a nested object.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public GetPasswordStatus withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
