package net.selsavan.eisdigital.enums;

/**
 * The institute setting properties whose rows InstFormConfigDao reads.
 */
public enum ConfigPropName {
    show_downloaded_video_eis_user,
    show_downloaded_video_public_user
}
