/*
 * Jackson fills one permission from JSON and ignores unknown keys. It carries no institute id, so
 * MasterService.saveAllInstPermissionApp adds the id it is given to each row.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One permission within a module app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PermissionApp {

    private Integer permissionAppId;
    /**
     * Points back to the owning module app. findAllPermittedMenus joins on this value and on
     * inst_id, so a module whose permissions carry another id is left out of the menu.
     */
    private Integer instModuleAppId;
    private String permissionName;

    public Integer getPermissionAppId() {
        return permissionAppId;
    }

    public void setPermissionAppId(Integer permissionAppId) {
        this.permissionAppId = permissionAppId;
    }

    public Integer getInstModuleAppId() {
        return instModuleAppId;
    }

    public void setInstModuleAppId(Integer instModuleAppId) {
        this.instModuleAppId = instModuleAppId;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }
}
