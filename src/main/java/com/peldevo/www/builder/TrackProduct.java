/*
 * Holds the fields of one product or prop tracking event. The constructor sets the inherited
 * action to "trackproduct", and every setter assigns one field and returns this for chaining. The
 * section markers group the accessors into basic, optional, level and business parameters. The
 * accessors for prop level, prop source, the two times, change event and item id come after those
 * groups. No field has a default or a check, so anything not set stays null.
 */
package com.peldevo.www.builder;

import java.util.Map;

public class TrackProduct extends EventDataBase {

    private String type;
    private String proptype;
    private String propid;
    private String propname;
    /**
     * The counts are boxed Integers while getPropnum and getPropnewnum return int, so reading
     * either one before its setter throws NullPointerException on unboxing. For example, new
     * TrackProduct().getPropnum() fails instead of returning 0.
     */
    private Integer propnum;
    private Integer propnewnum;
    private String scene;
    private String levelid;
    private String userlevel;
    private String itemid;
    private String uniqueid;
    private String source;
    private String abtest;
    private String toplevelid;
    private String inlevel;
    private String proplevel;
    private String propsource;
    /**
     * The same rule holds for the start and end times: getPropstarttime and getPropendtime unbox
     * the Long and fail if the setter was never called.
     */
    private Long propstarttime;
    private Long propendtime;
    private String changeevent;
    private Map<String, Object> params;

    /**
     * Only the action is assigned here, and the inherited forward flag is left to the base class.
     * TrackRevenue's constructor, by contrast, sets that flag.
     */
    public TrackProduct() {
        this.action = "trackproduct";
    }

    //---------------------------------------  基础参数   ---------------------------------------------------------------//
    public String getType() {
        return type;
    }

    public TrackProduct setType(String type) {
        this.type = type;
        return this;
    }

    public String getProptype() {
        return proptype;
    }

    public TrackProduct setProptype(String proptype) {
        this.proptype = proptype;
        return this;
    }

    public String getPropid() {
        return propid;
    }

    public TrackProduct setPropid(String propid) {
        this.propid = propid;
        return this;
    }

    public String getPropname() {
        return propname;
    }

    public TrackProduct setPropname(String propname) {
        this.propname = propname;
        return this;
    }

    public int getPropnum() {
        return propnum;
    }

    public TrackProduct setPropnum(int propnum) {
        this.propnum = propnum;
        return this;
    }

    public int getPropnewnum() {
        return propnewnum;
    }

    public TrackProduct setPropnewnum(int propnewnum) {
        this.propnewnum = propnewnum;
        return this;
    }

    public String getScene() {
        return scene;
    }

    public TrackProduct setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public String getLevelid() {
        return levelid;
    }

    public TrackProduct setLevelid(String levelid) {
        this.levelid = levelid;
        return this;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public TrackProduct setUserlevel(String userlevel) {
        this.userlevel = userlevel;
        return this;
    }

    //---------------------------------------  可选参数   ---------------------------------------------------------------//

    public String getUniqueid() {
        return uniqueid;
    }

    public TrackProduct setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
        return this;
    }

    public String getSource() {
        return source;
    }

    public TrackProduct setSource(String source) {
        this.source = source;
        return this;
    }

    public String getAbtest() {
        return abtest;
    }

    public TrackProduct setAbtest(String abtest) {
        this.abtest = abtest;
        return this;
    }
    //---------------------------------------  Other   ---------------------------------------------------------------//
    /**
     * 顶层级ID
     */
    public String getToplevelid() {
        return toplevelid;
    }

    public TrackProduct setToplevelid(String toplevelid) {
        this.toplevelid = toplevelid;
        return this;
    }

    /**
     * 运行时层级，事件发生时所在的层级
     */
    public String getInlevel() {
        return inlevel;
    }

    public TrackProduct setInlevel(String inlevel) {
        this.inlevel = inlevel;
        return this;
    }

    //---------------------------------------  业务参数   ---------------------------------------------------------------//
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Keeps the caller's map itself, not a copy, so entries added to it after this call still
     * become part of the event.
     */
    public TrackProduct setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Assigns the inherited isForwardAppsFlyer flag and returns TrackProduct instead of the base
     * type, so the chain can go on with this class's setters.
     */
    public TrackProduct setForwardAppsFlyer(boolean forwardAppsFlyer) {
        isForwardAppsFlyer = forwardAppsFlyer;
        return this;
    }

    public String getProplevel() {
        return proplevel;
    }

    public TrackProduct setProplevel(String proplevel) {
        this.proplevel = proplevel;
        return this;
    }

    public String getPropsource() {
        return propsource;
    }

    public TrackProduct setPropsource(String propsource) {
        this.propsource = propsource;
        return this;
    }

    public long getPropstarttime() {
        return propstarttime;
    }

    /**
     * Takes a primitive long, so this setter can never store null. Only a TrackProduct on which it
     * was never called holds null here.
     */
    public TrackProduct setPropstarttime(long propstarttime) {
        this.propstarttime = propstarttime;
        return this;
    }

    public long getPropendtime() {
        return propendtime;
    }

    public TrackProduct setPropendtime(long propendtime) {
        this.propendtime = propendtime;
        return this;
    }

    public String getChangeevent() {
        return changeevent;
    }

    /**
     * The String setters accept null, which simply clears the field again, because the assignment
     * is stored unchanged.
     */
    public TrackProduct setChangeevent(String changeevent) {
        this.changeevent = changeevent;
        return this;
    }

    public String getItemid() {
        return itemid;
    }

    public TrackProduct setItemid(String itemid) {
        this.itemid = itemid;
        return this;
    }


}
