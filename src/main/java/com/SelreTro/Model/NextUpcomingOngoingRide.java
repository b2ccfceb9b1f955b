/*
 * Wraps two ride summaries and two integer counts under the keys ongoing, upcoming, short and
 * long. It carries both Jackson 1 (codehaus) and Jackson 2 (fasterxml) annotations so either
 * library can bind it. Which annotations take effect depends on the mapper in use, since each
 * library reads only its own package.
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

@JsonPropertyOrder({
        "ongoing",
        "upcoming",
        "short",
        "long"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
public class NextUpcomingOngoingRide {

    @JsonProperty("ongoing")
    private NextOngoingRideDatum ongoing;
    @JsonProperty("upcoming")
    private NextOngoingRideDatum upcoming;
    // short and long are Java keywords, so the fields take other names and the keys come from
    // annotations. Being primitive, they are never null, so both keys are always written, and a
    // missing key reads as 0.
    @JsonProperty("short")
    private int shorts;
    @JsonProperty("long")
    private int longs;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("ongoing")
    public NextOngoingRideDatum getOngoing() {
        return ongoing;
    }

    @JsonProperty("ongoing")
    public void setOngoing(NextOngoingRideDatum ongoing) {
        this.ongoing = ongoing;
    }

    @JsonProperty("upcoming")
    public NextOngoingRideDatum getUpcoming() {
        return upcoming;
    }

    @JsonProperty("upcoming")
    public void setUpcoming(NextOngoingRideDatum upcoming) {
        this.upcoming = upcoming;
    }

    // For a Jackson 2 mapper, only these fasterxml annotations bind short and long, since the
    // field annotations are codehaus ones.
    @com.fasterxml.jackson.annotation.JsonProperty("short")
    public int getShorts() {
        return shorts;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("short")
    public void setShorts(int shorts) {
        this.shorts = shorts;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("long")
    public int getLongs() {
        return longs;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("long")
    public void setLongs(int longs) {
        this.longs = longs;
    }

    // Annotated for both libraries, so unmatched keys are collected and written back whichever
    // mapper is used.
    @JsonAnyGetter
    @com.fasterxml.jackson.annotation.JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    @com.fasterxml.jackson.annotation.JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Same as the setter but returns this, so several extra keys can be added in one chained
    // expression.
    public NextUpcomingOngoingRide withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
