/*
 * Holds a verification state as three strings, a code, a tip text and an icon URL, each stored and
 * returned unchanged.
 */
package com.telvanor.bean;

/**
 * 验证状态辅助Bean
 */
public class ValidateStateBean {

    /**
     * No defaults: each field is null until its setter runs.
     */
    private String stateCode;
    private String stateTip;
    private String stateIconUrl;

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateTip() {
        return stateTip;
    }

    public void setStateTip(String stateTip) {
        this.stateTip = stateTip;
    }

    public String getStateIconUrl() {
        return stateIconUrl;
    }

    public void setStateIconUrl(String stateIconUrl) {
        this.stateIconUrl = stateIconUrl;
    }
}
