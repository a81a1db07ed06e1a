package com.draletro.ad;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Replies to the game: each ad event goes to the game object RewardVideoPlugin.UNITY_OBJECT, to the method
 * of the same name, as JSON with the ad's type, network, unitId (the id the game asked for) and
 * adUnitId (the one that served).
 */
public class MessageChannel {

    public void showAd(String type, String network, String unitId, String adUnitId) {
        send("showAd", type, network, unitId, adUnitId);
    }

    public void closeAd(String type, String network, String unitId, String adUnitId) {
        send("closeAd", type, network, unitId, adUnitId);
    }

    public void earnedReward(String type, String network, String unitId, String adUnitId) {
        send("earnedReward", type, network, unitId, adUnitId);
    }

    public void showAdFail(String type, String network, String unitId, String adUnitId) {
        send("showAdFail", type, network, unitId, adUnitId);
    }

    private void send(String method, String type, String network, String unitId, String adUnitId) {
        Map<String, String> msg = new HashMap<>();
        msg.put("type", type);
        msg.put("network", network);
        msg.put("unitId", unitId);
        msg.put("adUnitId", adUnitId);
        UnityPlayer.UnitySendMessage(RewardVideoPlugin.UNITY_OBJECT, method, new JSONObject(msg).toString());
    }
}
