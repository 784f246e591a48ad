/*
 * Jackson fills this open LMS course and ignores keys beyond its three fields; CourseListAdapter
 * shows its name and description in each row.
 */
package com.selsavan.mobile.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An open LMS course as getCourseListOfOpenLms sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Course {

    /**
     * The adapter never reads this; only the name and description reach the screen.
     */
    private Integer courseId;
    private String courseName;
    private String description;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
