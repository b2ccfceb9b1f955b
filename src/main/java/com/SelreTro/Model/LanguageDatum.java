/*
 * Binds one language entry with id, name and code through the org.codehaus Jackson annotations,
 * keeping all three as private Strings reached only through getters, setters and chaining
 * with-methods. Extra keys are captured into a private map on read and flattened back into the
 * object on write, and null values are left out of the output.
 */
package com.SelreTro.Model;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * JsonSerialize with NON_NULL is the codehaus form of the inclusion rule, so a null language_code
 * is omitted rather than written as null. The order list places id, name and code first.
 */
@JsonPropertyOrder({"language_id","language_name","language_code"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LanguageDatum {

    @JsonProperty("language_id")
    private String language_id;
    @JsonProperty("language_name")
    private String language_name;
    @JsonProperty("language_code")
    private String language_code;
    // Private and created per instance. The any-getter returns this same map, so a caller who
    // edits it changes what the next write emits.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     * The LanguageId
     */
    @JsonProperty("language_id")
    public String getLanguageId() {
        return language_id;
    }

    /**
     *
     * @param language_id
     * The language_id
     */
    @JsonProperty("language_id")
    public void setLanguageId(String language_id) {
        this.language_id = language_id;
    }

    public LanguageDatum withLanguageId(String language_id) {
        this.language_id = language_id;
        return this;
    }

    /**
     *
     * @return
     * The LanguageName
     */
    @JsonProperty("language_name")
    public String getLanguageName() {
        return language_name;
    }

    /**
     *
     * @param language_name
     * The language_name
     */
    @JsonProperty("language_name")
    public void setLanguageName(String language_name) {
        this.language_name = language_name;
    }

    public LanguageDatum withLanguageName(String language_name) {
        this.language_name = language_name;
        return this;
    }

    /**
     *
     * @return
     * The LanguageCode
     */
    @JsonProperty("language_code")
    public String getLanguageCode() {
        return language_code;
    }

    /**
     *
     * @param language_code
     * The language_code
     */
    @JsonProperty("language_code")
    public void setLanguageCode(String language_code) {
        this.language_code = language_code;
    }

    public LanguageDatum withLanguageCode(String language_code) {
        this.language_code = language_code;
        return this;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Each unknown key is put into the map, and a second occurrence of the same name replaces the
    // first value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public LanguageDatum withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
