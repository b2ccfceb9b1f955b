/*
 * Holds a provider's corporate name, two URLs and a city id as JSON-bound strings under Jackson 2,
 * and keeps unrecognised keys in additionalProperties so they survive a read-then-write round
 * trip. Besides the plain setters it offers with-methods that set a value and return the same
 * object, so a record can be filled in one chained expression.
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
 * corp_office_url is not in the order list, so it is written after the three listed keys; null
 * values are omitted from the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "corporate_name",
        "corp_app_url",
        "biz_city_id"
})
public class ProviderDatum {

    @JsonProperty("corporate_name")
    public String corporate_name;
    @JsonProperty("corp_app_url")
    public String corp_app_url;
    @JsonProperty("corp_office_url")
    public String corp_office_url;
    @JsonProperty("biz_city_id")
    public String biz_city_id;
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("corporate_name")
    public String getCorporateName() {
        return corporate_name;
    }

    @JsonProperty("corporate_name")
    public void setCorporateName(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    // Changes this instance and returns it rather than a new copy, so chained calls all act on one
    // object; every with-method in this class works the same way.
    public ProviderDatum withCorporateName(String corporate_name) {
        this.corporate_name = corporate_name;
        return this;
    }

    @JsonProperty("corp_app_url")
    public String getCorpAppUrl() {
        return corp_app_url;
    }

    @JsonProperty("corp_app_url")
    public void setCorpAppUrl(String corp_app_url) {
        this.corp_app_url = corp_app_url;
    }

    public ProviderDatum withCorpAppUrl(String corp_app_url) {
        this.corp_app_url = corp_app_url;
        return this;
    }

    @JsonProperty("corp_office_url")
    public String getCorpOfficeUrl() {
        return corp_office_url;
    }
    @JsonProperty("corp_office_url")
    public void setCorpOfficeUrl(String corp_office_url) {
        this.corp_office_url = corp_office_url;
    }

    public ProviderDatum withCorpOfficeUrl(String corp_office_url) {
        this.corp_office_url = corp_office_url;
        return this;
    }

    @JsonProperty("biz_city_id")
    public String getBizCityId() {
        return biz_city_id;
    }

    @JsonProperty("biz_city_id")
    public void setBizCityId(String biz_city_id) {
        this.biz_city_id = biz_city_id;
    }

    public ProviderDatum withBizCityId(String biz_city_id) {
        this.biz_city_id = biz_city_id;
        return this;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Chaining form of setAdditionalProperty: an existing name is overwritten, and the entry is
    // written out as a top-level key by the any-getter.
    public ProviderDatum withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
