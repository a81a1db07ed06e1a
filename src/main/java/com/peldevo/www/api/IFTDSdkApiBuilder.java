/*
 * Event-reporting contract in which every method except trackEvent takes one builder object from
 * the builder package. CustomEvent, SendAgentAttribute and the activity, ad, CCPA, level and
 * loading builders each set their action name in the constructor and expose setForwardAppsFlyer.
 * trackEvent instead takes the name, the category and that flag as plain arguments.
 */
package com.peldevo.www.api;

import com.peldevo.www.builder.CustomEvent;
import com.peldevo.www.builder.SendAgentAttribute;
import com.peldevo.www.builder.TrackActivity;
import com.peldevo.www.builder.TrackAd;
import com.peldevo.www.builder.TrackCCPA;
import com.peldevo.www.builder.TrackLevel;
import com.peldevo.www.builder.TrackLoading;
import com.peldevo.www.builder.TrackLogin;
import com.peldevo.www.builder.TrackProduct;
import com.peldevo.www.builder.TrackRegist;
import com.peldevo.www.builder.TrackRevenue;
import com.peldevo.www.builder.TrackReward;
import com.peldevo.www.builder.TrackTutorial;

/**
 * IFTDSdkApi extends this interface, so any implementation of IFTDSdkApi must provide all of these
 * methods.
 */
public interface IFTDSdkApiBuilder {

    /**
     * Builder-based overload, since IFTDSdkApi also declares a key/JSONObject form with the same
     * name; the SendAgentAttribute reports action sendagentattribute with a channel, an id and an
     * extension map.
     */
    void sendAttributeData(SendAgentAttribute sendagentattrbute);

    // 登录事件
    void logEventLogin(TrackLogin tracklogin);

    // 注册事件
    void logEventRegist(TrackRegist trackregist);

    // 关卡事件
    void trackLevel(TrackLevel tracklevel);

    // 活动事件
    void trackTakeActivity(TrackActivity trackactivity);

    // 完成新手引导事件
    void logEventCompletedTutorial(TrackTutorial tracktutorial);

    // 广告事件
    void trackAd(TrackAd trackad);

    /**
     * 上报事件
     * @param action 事件名称
     * @param ftdcategory 事件分类
     * @param isforwardappsflyer 是否转发给AppsFlyer
     */
    void trackEvent(String action, String ftdcategory, boolean isforwardappsflyer);

    // 自定义事件
    void logCustomEvent(CustomEvent customevent);

    // 加载事件
    void trackEventLoading(TrackLoading trackevent);

    // 商品事件
    void trackProduct(TrackProduct trackproduct);

    // 领取奖励事件
    void trackReceiveReward(TrackReward trackreward);

    // CCPA 授权事件
    void trackccpa(TrackCCPA trackccpa);

    // 内购事件
    void logEventPurchase(TrackRevenue trackrevenue);

}
