package net.selsavan.eisdigital.enums;

/**
 * The institute setting forms whose rows InstFormConfigDao reads.
 */
public enum ConfigFormName {
    lms_module_setting
}
