/*
 * Jackson fills this holder for one module app of an institute through its setters, skipping JSON
 * keys it has no field for. MasterService.saveAllInstModuleApp stores its id and name, tagging
 * each row with an institute id that the caller passes in.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A module of the app that the institute has enabled, with the permissions that go with it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstModuleApp {

    private Integer instModuleAppId;
    private String moduleName;
    /**
     * Null when the JSON has no permission list; MasterService.saveAllInstPermissionApp returns
     * without saving anything for a null list.
     */
    private List<PermissionApp> permissionApps;

    public Integer getInstModuleAppId() {
        return instModuleAppId;
    }

    public void setInstModuleAppId(Integer instModuleAppId) {
        this.instModuleAppId = instModuleAppId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<PermissionApp> getPermissionApps() {
        return permissionApps;
    }

    public void setPermissionApps(List<PermissionApp> permissionApps) {
        this.permissionApps = permissionApps;
    }
}
