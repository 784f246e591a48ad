/*
 * Holds the title, description and code of the splash validation reply. It is Serializable so it
 * can travel as an Intent extra, and JSON keys it lacks are skipped.
 */
package com.selsavan.mobile.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The server's answer to splashCallValidation, handed to WelcomeMessageActivity as an extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SplashValidationResponseDto implements Serializable {

    private String title;
    private String description;
    /**
     * Boxed, so a reply without a code leaves it null, and any comparison that unboxes it throws
     * NullPointerException.
     */
    private Integer responseCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }
}
