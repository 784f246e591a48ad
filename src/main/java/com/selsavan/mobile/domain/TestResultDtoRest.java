/*
 * Carries one user's test result as a plain bean whose fields are read and written only through
 * matching get/set pairs, with no logic between them. The Jackson annotation lets it be filled
 * from JSON that has extra keys, and Serializable lets it be passed as a serialized object. No
 * field is derived from another here: counts, scores, percentages and durations are stored exactly
 * as set, so whatever fills the object must keep them consistent.
 */
package com.selsavan.mobile.domain;

import com.selsavan.onlinetest.dto.SectionWiseResultDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Jackson skips JSON properties that have no matching field instead of raising an error, so a
 * response with extra keys still binds to this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TestResultDtoRest implements Serializable {
    /**
     * Every numeric field uses a wrapper type and starts as null, so unboxing a getter result into
     * a primitive throws NullPointerException until the matching setter has been called.
     */
    private Integer userId;
    private String role;
    private String rollNo;
    private Integer otTestResultId;
    private String testMode;
    /**
     * outOfPoint, point and percentage are stored independently; setting point does not recompute
     * percentage, so a caller that changes one must set the others itself.
     */
    private Float outOfPoint;
    /**
     * The count fields are never checked against each other, and nothing here enforces that
     * totalCurrect, totalWrong, partialCorrect and notAttempt add up to totalQuestion.
     */
    private Integer totalCurrect;
    private Integer totalWrong;
    private Integer totalQuestion;
    private Integer notAttempt;
    private Integer otTestId;
    private Float point;
    private Float percentage;
    private Integer rank;
    private String comment;
    private String attendance;
    private String result;
    /**
     * startTime and endTime are kept as raw strings, and testDuration is a Float held alongside
     * its string form strTestDuration; none of them are parsed or cross-checked here, so the
     * caller must set all four consistently.
     */
    private String startTime;
    private String endTime;
    private Float testDuration;
    private String strTestDuration;
    /**
     * Both list fields are stored and handed out by reference: the setter keeps the caller's list
     * and the getter returns that same list, so a change made through either side is visible to
     * the other.
     */
    private List<TestResultSubjectDtoRest> testResultSubjectDtoRests;
    private String testName;
    private String dot;
    private String description;
    private Integer otTestConfigId;
    /**
     * Byte wrappers limit these values to -128 through 127 and allow null; the setters assign them
     * without any range check.
     */
    private Byte configResultScorePoint;
    private Byte configResultScorePercentage;
    private Integer partialCorrect;
    /**
     * The Boolean getters are named get rather than is, which Jackson still maps to the properties
     * showRevisionAfterTest and showRevisionForTest; a null value used directly in an if condition
     * throws NullPointerException on unboxing.
     */
    private Boolean showRevisionAfterTest;
    private Boolean showRevisionForTest;
    private List<SectionWiseResultDto> sectionWiseResultDtos;

    /**
     * contactName, contactNo and msg are three separate private String fields declared together,
     * each with its own get/set pair.
     */
    private String contactName, contactNo, msg;

    private Integer otTestAssignId;

    public Integer getOtTestAssignId() {
        return otTestAssignId;
    }

    public void setOtTestAssignId(Integer otTestAssignId) {
        this.otTestAssignId = otTestAssignId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public Integer getOtTestResultId() {
        return otTestResultId;
    }

    public void setOtTestResultId(Integer otTestResultId) {
        this.otTestResultId = otTestResultId;
    }

    public Integer getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(Integer totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public Float getOutOfPoint() {
        return outOfPoint;
    }

    public void setOutOfPoint(Float outOfPoint) {
        this.outOfPoint = outOfPoint;
    }

    public Integer getTotalCurrect() {
        return totalCurrect;
    }

    public void setTotalCurrect(Integer totalCurrect) {
        this.totalCurrect = totalCurrect;
    }

    public Integer getTotalWrong() {
        return totalWrong;
    }

    public void setTotalWrong(Integer totalWrong) {
        this.totalWrong = totalWrong;
    }

    public Integer getNotAttempt() {
        return notAttempt;
    }

    public void setNotAttempt(Integer notAttempt) {
        this.notAttempt = notAttempt;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Float getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(Float testDuration) {
        this.testDuration = testDuration;
    }

    public String getStrTestDuration() {
        return strTestDuration;
    }

    public void setStrTestDuration(String strTestDuration) {
        this.strTestDuration = strTestDuration;
    }

    public Float getPoint() {
        return point;
    }

    public void setPoint(Float point) {
        this.point = point;
    }

    public Float getPercentage() {
        return percentage;
    }

    public void setPercentage(Float percentage) {
        this.percentage = percentage;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<TestResultSubjectDtoRest> getTestResultSubjectDtoRests() {
        return testResultSubjectDtoRests;
    }

    public void setTestResultSubjectDtoRests(List<TestResultSubjectDtoRest> testResultSubjectDtoRests) {
        this.testResultSubjectDtoRests = testResultSubjectDtoRests;
    }

    public Integer getOtTestId() {
        return otTestId;
    }

    public void setOtTestId(Integer otTestId) {
        this.otTestId = otTestId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestMode() {
        return testMode;
    }

    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }

    public String getDot() {
        return dot;
    }

    public void setDot(String dot) {
        this.dot = dot;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getOtTestConfigId() {
        return otTestConfigId;
    }

    public void setOtTestConfigId(Integer otTestConfigId) {
        this.otTestConfigId = otTestConfigId;
    }

    public Byte getConfigResultScorePoint() {
        return configResultScorePoint;
    }

    public void setConfigResultScorePoint(Byte configResultScorePoint) {
        this.configResultScorePoint = configResultScorePoint;
    }

    public Byte getConfigResultScorePercentage() {
        return configResultScorePercentage;
    }

    public void setConfigResultScorePercentage(Byte configResultScorePercentage) {
        this.configResultScorePercentage = configResultScorePercentage;
    }

    public List<SectionWiseResultDto> getSectionWiseResultDtos() {
        return sectionWiseResultDtos;
    }

    public void setSectionWiseResultDtos(List<SectionWiseResultDto> sectionWiseResultDtos) {
        this.sectionWiseResultDtos = sectionWiseResultDtos;
    }

    public Integer getPartialCorrect() {
        return partialCorrect;
    }

    public void setPartialCorrect(Integer partialCorrect) {
        this.partialCorrect = partialCorrect;
    }

    public Boolean getShowRevisionAfterTest() {
        return showRevisionAfterTest;
    }

    public void setShowRevisionAfterTest(Boolean showRevisionAfterTest) {
        this.showRevisionAfterTest = showRevisionAfterTest;
    }

    public Boolean getShowRevisionForTest() {
        return showRevisionForTest;
    }

    public void setShowRevisionForTest(Boolean showRevisionForTest) {
        this.showRevisionForTest = showRevisionForTest;
    }

}
