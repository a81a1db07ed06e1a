/*
 * Describes a reward tracking event. The constructor fixes the inherited action to "trackreward",
 * and each setter stores one value and returns this, so a reward can be built in one chain. String
 * identifiers for the reward, its level, phase and activity come before four boxed amounts, and a
 * params map holds anything else. No defaults are applied, so unset fields stay null.
 */
package com.peldevo.www.builder;

import java.util.Map;

public class TrackReward  extends EventDataBase {

    private String rewardid;                        // 奖励ID
    private String rewardtype;                      // 奖励类型
    private String toplevelid;                      // 奖励所在的顶层级ID
    private String rewardlocation;                  // 奖励获取方式
    /**
     * Kept as a String rather than a Boolean, so whatever text is set is passed through unchanged,
     * with no conversion or default.
     */
    private String isfree;                          // 是否免费
    private String phaseid;                         // 奖励发生的阶段ID
    private String activityid;                      // 活动ID
    private String activitytype;                    // 活动类型
    private String activityprogressid;              // 活动进度ID

    /**
     * The four amounts are Integer so they can be left out, but their getters return int. For
     * example, calling getRewardcoin on a reward whose coin count was never set throws
     * NullPointerException instead of returning 0.
     */
    private Integer rewardcoin;                     // 奖励的金币数量
    private Integer rewarddiamond;                  // 奖励的钻石数量
    private Integer rewardstar;                     // 奖励的星星数量
    private Integer rewardprice;                    // 奖励的真实货币数量
    private Map<String, Object> params;

    public TrackReward() {
        // Only the action is assigned, and the forward flag is not touched, unlike in
        // TrackRevenue's constructor.
        this.action = "trackreward";
    }

    /**************************************      Getter & Setter   ************************************************/

    public String getRewardid() {
        return rewardid;
    }

    public TrackReward setRewardid(String rewardid) {
        this.rewardid = rewardid;
        return this;
    }

    public String getRewardtype() {
        return rewardtype;
    }

    public TrackReward setRewardtype(String rewardtype) {
        this.rewardtype = rewardtype;
        return this;
    }

    public String getToplevelid() {
        return toplevelid;
    }

    public TrackReward setToplevelid(String toplevelid) {
        this.toplevelid = toplevelid;
        return this;
    }

    public String getRewardlocation() {
        return rewardlocation;
    }

    public TrackReward setRewardlocation(String rewardlocation) {
        this.rewardlocation = rewardlocation;
        return this;
    }

    public String getIsfree() {
        return isfree;
    }

    public TrackReward setIsfree(String isfree) {
        this.isfree = isfree;
        return this;
    }

    public String getPhaseid() {
        return phaseid;
    }

    public TrackReward setPhaseid(String phaseid) {
        this.phaseid = phaseid;
        return this;
    }

    public String getActivityid() {
        return activityid;
    }

    public TrackReward setActivityid(String activityid) {
        this.activityid = activityid;
        return this;
    }

    public String getActivitytype() {
        return activitytype;
    }

    public TrackReward setActivitytype(String activitytype) {
        this.activitytype = activitytype;
        return this;
    }

    public String getActivityprogressid() {
        return activityprogressid;
    }

    public TrackReward setActivityprogressid(String activityprogressid) {
        this.activityprogressid = activityprogressid;
        return this;
    }

    public int getRewardcoin() {
        return rewardcoin;
    }

    /**
     * The amount setters take a primitive int, so once an amount is set it cannot be reset to null
     * through this class.
     */
    public TrackReward setRewardcoin(int rewardcoin) {
        this.rewardcoin = rewardcoin;
        return this;
    }

    public int getRewarddiamond() {
        return rewarddiamond;
    }

    public TrackReward setRewarddiamond(int rewarddiamond) {
        this.rewarddiamond = rewarddiamond;
        return this;
    }

    public int getRewardstar() {
        return rewardstar;
    }

    public TrackReward setRewardstar(int rewardstar) {
        this.rewardstar = rewardstar;
        return this;
    }

    public int getRewardprice() {
        return rewardprice;
    }

    public TrackReward setRewardprice(int rewardprice) {
        this.rewardprice = rewardprice;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Holds the caller's map itself, so later edits to that map change what this event carries.
     */
    public TrackReward setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Sets the inherited forward flag and returns TrackReward, so chaining keeps this class's
     * setters in reach.
     */
    public TrackReward setForwardAppsFlyer(boolean forwardAppsFlyer) {
        isForwardAppsFlyer = forwardAppsFlyer;
        return this;
    }
}
