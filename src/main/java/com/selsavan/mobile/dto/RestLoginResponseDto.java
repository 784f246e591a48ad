/*
 * LoginActivity.LoginTask parses the login reply into this, and the result goes to
 * LoginService.loginSuccessHandler. PrefHelper.storeSharedPreference copies most of its fields
 * into the session file: the token as accessToken, the role, the name, the institute code and id,
 * the student token, the user id and the public-user flag. Unknown keys are ignored, so extra
 * server fields do not break parsing.
 */
package com.selsavan.mobile.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.base.hib.InstModuleApp;

import java.util.List;

/**
 * The server's answer to a login.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestLoginResponseDto {

    /**
     * Stored as accessToken. PrefHelper.isUserLoggedIn treats any non-empty value as logged in.
     */
    private String jwtToken;
    private String role;
    /**
     * May be blank; storeSharedPreference then stores the identifier the user typed instead.
     */
    private String userName;
    /**
     * Boxed so that an absent value stays null. storeSharedPreference then writes no key at all
     * rather than 0, and PrefHelper.getUserId returns null.
     */
    private Integer userId;
    /**
     * Stored under the key instId, with the same null handling as userId.
     */
    private Integer loggedInInstId;
    private String instCode;
    private String logoPath;
    private String studentToken;
    /**
     * Boxed. storeSharedPreference tests it with Boolean.TRUE.equals, so null is stored as false.
     */
    private Boolean isPublicUser;
    /**
     * storeSharedPreference does not write this to the session file.
     */
    private Boolean isReadmissionSetting;
    private List<InstModuleApp> instModuleApps;

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getLoggedInInstId() {
        return loggedInInstId;
    }

    public void setLoggedInInstId(Integer loggedInInstId) {
        this.loggedInInstId = loggedInInstId;
    }

    public String getInstCode() {
        return instCode;
    }

    public void setInstCode(String instCode) {
        this.instCode = instCode;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getStudentToken() {
        return studentToken;
    }

    public void setStudentToken(String studentToken) {
        this.studentToken = studentToken;
    }

    public Boolean getIsPublicUser() {
        return isPublicUser;
    }

    public void setIsPublicUser(Boolean isPublicUser) {
        this.isPublicUser = isPublicUser;
    }

    public Boolean getIsReadmissionSetting() {
        return isReadmissionSetting;
    }

    public void setIsReadmissionSetting(Boolean isReadmissionSetting) {
        this.isReadmissionSetting = isReadmissionSetting;
    }

    public List<InstModuleApp> getInstModuleApps() {
        return instModuleApps;
    }

    public void setInstModuleApps(List<InstModuleApp> instModuleApps) {
        this.instModuleApps = instModuleApps;
    }
}
