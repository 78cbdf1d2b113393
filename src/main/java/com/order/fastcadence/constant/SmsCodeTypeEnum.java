/*
 * Names the four purposes an SMS code can be sent for, each with a display label and a numeric
 * code from 1 to 4. Either value can be turned back into its constant through a linear lookup.
 */
package com.order.fastcadence.constant;

public enum SmsCodeTypeEnum {
    Register("注册", 1),
    FindPassword("找回密码", 2),
    ModifyPassword("修改密码", 3),
    ModifyMobile("修改手机号", 4);

    private String strValue;
    private int intValue;

    private SmsCodeTypeEnum(String strValue, int intValue) {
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

    /**
     * Scans values() in declaration order; for example, 3 returns ModifyPassword, while 0 or 5
     * matches nothing and returns null.
     */
    public static SmsCodeTypeEnum getEnumByInt(int intValue) {
        for (SmsCodeTypeEnum eme : SmsCodeTypeEnum.values()) {
            if (intValue == eme.getIntValue()) {
                return eme;
            }
        }
        return null;
    }

    public static SmsCodeTypeEnum getEnumByStr(String strValue) {
        for (SmsCodeTypeEnum eme : SmsCodeTypeEnum.values()) {
            // strValue must not be null, since equals is called on it and not on the label.
            if (strValue.equals(eme.getStrValue())) {
                return eme;
            }
        }
        return null;
    }
}
