/*
 * Response bean for paying an order. The caller passes an action code to BaseBean, and the result,
 * message and a Data payload are then filled through setters. Data carries the order's price
 * figures as strings, arrays of selected gifts and coupons, money items, pay channels and address
 * lines, plus chef, user and combo details. Its array fields and needMoney start as empty
 * instances, not null, so code reading a freshly built Data can loop over them without null
 * checks.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class PayOrderBean extends BaseBean {

    /**
     * Null until setData is called.
     */
    private Data data;
    private String result;
    private String message;

    /**
     * The action code is handed straight to BaseBean; this class keeps no copy of it.
     */
    public PayOrderBean(String actionCode) {
        super(actionCode);
    }

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance needs an outer PayOrderBean, for example bean.new
     * Data().
     */
    public class Data {
        /**
         * Empty array by default. setList replaces it with whatever is passed, including null, so
         * the no-null guarantee holds only until a setter is used.
         */
        private PayOrderList[] list = new PayOrderList[0];//选择的礼物以及优惠券
        private String prompt;//底部弹框用
        /**
         * Created up front so getNeedMoney returns an object even when no value was ever set.
         */
        private PayOrderNeedMoney needMoney = new PayOrderNeedMoney();
        /**
         * Money values here and below are strings, so any arithmetic needs parsing by the caller.
         */
        private String totalMoney;
        private PayOrderPayChannel[] payChannel = new PayOrderPayChannel[0];
        private String orderMoney;
        private PayOrderMoney[] money = new PayOrderMoney[0];//礼物和优惠券金额
        /**
         * Address lines as a plain string array, empty by default.
         */
        private String[] address = new String[0];
        private String chefName;
        private String chefImg;
        private String userName;
        private String userTime;//订单时间
        private String chefMoney;//厨师金额

        /**
         * Returns the internal array itself, so changes the caller makes to its elements show up
         * in this Data.
         */
        public PayOrderList[] getList() {
            return list;
        }

        public void setList(PayOrderList[] list) {
            this.list = list;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public PayOrderNeedMoney getNeedMoney() {
            return needMoney;
        }

        public void setNeedMoney(PayOrderNeedMoney needMoney) {
            this.needMoney = needMoney;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public PayOrderPayChannel[] getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(PayOrderPayChannel[] payChannel) {
            this.payChannel = payChannel;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }

        public PayOrderMoney[] getMoney() {
            return money;
        }

        public void setMoney(PayOrderMoney[] money) {
            this.money = money;
        }

        public String[] getAddress() {
            return address;
        }

        public void setAddress(String[] address) {
            this.address = address;
        }

        public String getChefName() {
            return chefName;
        }

        public void setChefName(String chefName) {
            this.chefName = chefName;
        }

        public String getChefImg() {
            return chefImg;
        }

        public void setChefImg(String chefImg) {
            this.chefImg = chefImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getChefMoney() {
            return chefMoney;
        }

        public void setChefMoney(String chefMoney) {
            this.chefMoney = chefMoney;
        }

        /**
         * Each getter from here on is paired with a field declared just below it, not at the top
         * of the class.
         */
        public String getComboNumStr() {
            return comboNumStr;
        }

        public void setComboNumStr(String comboNumStr) {
            this.comboNumStr = comboNumStr;
        }

        /**
         * Starts null, unlike the arrays above.
         */
        private String comboNumStr;

        public String getComboName() {
            return comboName;
        }

        public void setComboName(String comboName) {
            this.comboName = comboName;
        }

        private String comboName;//菜单名称
        public String getComboDishes() {
            return comboDishes;
        }

        public void setComboDishes(String comboDishes) {
            this.comboDishes = comboDishes;
        }

        private String comboDishes;
        public String getComboMoney() {
            return comboMoney;
        }

        public void setComboMoney(String comboMoney) {
            this.comboMoney = comboMoney;
        }

        private String comboMoney;//套餐价格

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        private String partnerName;

        public String getIsViewFoodType() {
            return isViewFoodType;
        }

        public void setIsViewFoodType(String isViewFoodType) {
            this.isViewFoodType = isViewFoodType;
        }

        /**
         * Kept as a string, not a boolean; this class does not define which values mean show or
         * hide.
         */
        private String isViewFoodType;//是否显示上菜时间

        public String getUserTime() {
            return userTime;
        }

        public void setUserTime(String userTime) {
            this.userTime = userTime;
        }
    }

}
