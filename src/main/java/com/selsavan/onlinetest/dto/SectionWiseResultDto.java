package com.selsavan.onlinetest.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A section's part of a test result. The app reads none of its fields, so the JSON's are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionWiseResultDto implements Serializable {
}
