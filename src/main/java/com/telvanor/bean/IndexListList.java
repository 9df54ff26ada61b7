/*
 * Holds one entry of an index listing as plain text fields that together describe a chef, a combo,
 * money amounts, a partner, map coordinates, a button and a status. Every field starts null and is
 * read and written only through its getter and setter, which store and return values unchanged. No
 * method parses or converts a value, so numeric fields such as the coordinates or money amounts
 * reach callers as text.
 */
package com.telvanor.bean;

public class IndexListList {
    private String chefId;
    private String chefName;
    private String bigImg;
    private String chefImg;
    private String chefGrade;
    private String description;
    private String cnt;
    /**
     * chefDistance and chefDistanceStr are set independently, and neither is computed from the
     * other here.
     */
    private String chefDistance;
    private String chefDistanceStr;
    private String ueStr;
    private String comboName;
    /**
     * totalMoney is stored apart from foodMoney and moneyStr. This class does not compute any of
     * them or check them against the others.
     */
    private String totalMoney;
    private String partnerId;
    private String partnerName;
    private String moneyStr;
    private String button;
    private String type;
    private String url;
    /**
     * comboNum is text, so comparing or counting with it needs parsing by the caller.
     */
    private String comboNum;
    private String option;
    private String bigImgTitle;
    /**
     * url and url2 are separate fields, and neither falls back to the other when it is null.
     */
    private String url2;
    private String comboId;
    private String foodMoney;
    /**
     * bigImgArray is a single String rather than an array, and this class does not split it.
     */
    private String bigImgArray;
    /**
     * longitude and latitude are strings that are not checked for range or format, so a blank or
     * non-numeric value passes through as is.
     */
    private String longitude;
    private String latitude;
    /**
     * button and buttonName are separate fields, each with its own setter, so setting one leaves
     * the other unchanged.
     */
    private String buttonName;
    /**
     * status starts null, like every field here, so callers should check it for null before
     * comparing it.
     */
    private String status;
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChefName() {
        return chefName;
    }

    public void setChefName(String chefName) {
        this.chefName = chefName;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getChefImg() {
        return chefImg;
    }

    public void setChefImg(String chefImg) {
        this.chefImg = chefImg;
    }

    public String getChefGrade() {
        return chefGrade;
    }

    public void setChefGrade(String chefGrade) {
        this.chefGrade = chefGrade;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getChefDistanceStr() {
        return chefDistanceStr;
    }

    public void setChefDistanceStr(String chefDistanceStr) {
        this.chefDistanceStr = chefDistanceStr;
    }

    public String getUeStr() {
        return ueStr;
    }

    public void setUeStr(String ueStr) {
        this.ueStr = ueStr;
    }

    public String getComboNum() {
        return comboNum;
    }

    public void setComboNum(String comboNum) {
        this.comboNum = comboNum;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getBigImgTitle() {
        return bigImgTitle;
    }

    public void setBigImgTitle(String bigImgTitle) {
        this.bigImgTitle = bigImgTitle;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getFoodMoney() {
        return foodMoney;
    }

    public void setFoodMoney(String foodMoney) {
        this.foodMoney = foodMoney;
    }

    public String getBigImgArray(){
        return this.bigImgArray;
    }
    public void setBigImgArray(String bigImgArray){
        this.bigImgArray=bigImgArray;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getChefId() {
        return chefId;
    }

    public void setChefId(String chefId) {
        this.chefId = chefId;
    }

    public String getChefDistance() {
        return chefDistance;
    }

    public void setChefDistance(String chefDistance) {
        this.chefDistance = chefDistance;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getMoneyStr() {
        return moneyStr;
    }

    public void setMoneyStr(String moneyStr) {
        this.moneyStr = moneyStr;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
}
