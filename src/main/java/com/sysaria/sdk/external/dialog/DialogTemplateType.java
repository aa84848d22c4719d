/*
 * Lists the eight screens a user-center dialog can show, each paired with a distinct integer that
 * serves as its cache key.
 */
package com.sysaria.sdk.external.dialog;

public enum DialogTemplateType {
    USER_CENTER_LAYOUT(1),
    FORGET_PASSWORD_LAYOUT(2),
    CHANGE_PASSWORD_LAYOUT(3),
    UPGRADE_LAYOUT(4),
    LOGIN_LAYOUT(5),
    REGISTER_LAYOUT(6),
    PROTOCOL_LAYOUT(7),
    POLICY_LAYOUT(8);

    int type;
    DialogTemplateType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
