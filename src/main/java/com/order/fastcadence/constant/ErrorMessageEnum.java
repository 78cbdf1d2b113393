/*
 * Maps result codes to their message text in both directions. The single constant pairs code 0
 * with its text, and both static lookups scan values() in order, returning the first match or null
 * when nothing matches.
 */
package com.order.fastcadence.constant;

public enum ErrorMessageEnum {
    Success("请求成功", 0);

    private String strValue;
    private int intValue;

    private ErrorMessageEnum(String strValue, int intValue) {
        this.strValue = strValue;
        this.intValue = intValue;
    }

    public String getStrValue() {
        return this.strValue;
    }
    public void setStrValue(String strValue) {
       this.strValue = strValue;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public static ErrorMessageEnum getEnumByInt(int intValue) {
        for (ErrorMessageEnum eme : ErrorMessageEnum.values()) {
            if (intValue == eme.getIntValue()) {
                return eme;
            }
        }
        return null;
    }

    public static ErrorMessageEnum getEnumByStr(String strValue) {
        for (ErrorMessageEnum eme : ErrorMessageEnum.values()) {
            // A null strValue throws NullPointerException here, because equals is called on the
            // argument rather than on the stored text.
            if (strValue.equals(eme.getStrValue())) {
                return eme;
            }
        }
        return null;
    }
}
