package com.selsavan.mobile.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A menu entry: a module app that holds permissions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Menu {

    private Integer instModuleAppId;

    public Integer getInstModuleAppId() {
        return instModuleAppId;
    }

    public void setInstModuleAppId(Integer instModuleAppId) {
        this.instModuleAppId = instModuleAppId;
    }
}
