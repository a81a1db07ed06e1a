/*
 * Models a revenue tracking event, and it is the only builder here whose constructor turns on the
 * forward flag. Prices are boxed Integers read through int getters. The three flag getters, by
 * contrast, turn a missing value into false.
 */
package com.peldevo.www.builder;

import java.util.Map;

public class TrackRevenue extends EventDataBase {

    private String channel;          // 渠道
    private String itemid; // 道具ID
    private String itemname; // 道具名称
    /**
     * getUsdprice and getPrice unbox these fields, so reading either one before it is set throws
     * NullPointerException.
     */
    private Integer usdprice;
    private Integer price;
    private String currency;            // 币种
    private Boolean istrial;            // 是否试用，true ： 是，false ： 否； 默认 false
    private Boolean istest;             // 是否测试内购，true ： 是，false ： 否； 默认 false
    private Boolean isscalp;            // 是否内购刷取, true ： 是，false ： 否； 默认 false
    private Map<String, Object> params;



    public TrackRevenue() {
        this.action = "trackrevenue";
        // Runs after the action is assigned and goes through this class's own setter, so every new
        // TrackRevenue starts with isForwardAppsFlyer true. A caller must call
        // setForwardAppsFlyer(false) to turn it off.
        this.setForwardAppsFlyer(true);

    }

    /**************************************      Getter & Setter   ************************************************/

    /*-----------------  基础参数   ---------------*/

    public String getChannel() {
        return channel;
    }

    public TrackRevenue setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getItemid() {
        return itemid;
    }

    public TrackRevenue setItemid(String itemid) {
        this.itemid = itemid;
        return this;
    }

    public String getItemname() {
        return itemname;
    }

    public TrackRevenue setItemname(String itemname) {
        this.itemname = itemname;
        return this;
    }

    public int getUsdprice() {
        return usdprice;
    }

    public TrackRevenue setUsdprice(int usdprice) {
        this.usdprice = usdprice;
        return this;
    }

    public int getPrice() {
        return price;
    }

    public TrackRevenue setPrice(int price) {
        this.price = price;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public TrackRevenue setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    /*-----------------  其他参数   ---------------*/

    public boolean isIstrial() {
        // The null check short-circuits before unboxing, so an unset istrial gives false and
        // throws no exception.
        return !(istrial == null) && istrial;
    }

    public TrackRevenue setIstrial(boolean istrial) {
        this.istrial = istrial;
        return this;
    }

    public boolean isIstest() {
        // Uses the same null-to-false rule as isIstrial, written as a conditional. Only a stored
        // true makes this getter, or isIsscalp below, return true.
        return istest == null ? false : istest;
    }

    public TrackRevenue setIstest(boolean istest) {
        this.istest = istest;
        return this;
    }

    public boolean isIsscalp() {
        return isscalp == null ? false : isscalp;
    }

    public TrackRevenue setIsscalp(boolean isscalp) {
        this.isscalp = isscalp;
        return this;
    }

    /*-----------------  业务参数   ---------------*/

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Stores the given map itself, so later changes to it by the caller change this event's
     * params.
     */
    public TrackRevenue setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public TrackRevenue setForwardAppsFlyer(boolean forwardAppsFlyer) {
        isForwardAppsFlyer = forwardAppsFlyer;
        return this;
    }


}
