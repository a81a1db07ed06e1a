/*
 * Hosts the Unity player inside a FrameLayout and passes Android lifecycle, memory, configuration,
 * focus, key and motion events on to it. At startup it also sets up ads, analytics, notifications
 * and Google login. Public methods report device, version, network and identity details, save the
 * game level and start sharing. Two kinds of state are shared between methods: the device id
 * cached in SharedPreferences under applicationUniqueID, and the notification type and id that
 * CheckOpenByNotification records and the two getters hand out once. mUnityPlayer is created in
 * onCreate, and every later callback depends on it.
 */
package com.zalrivex.wordpopy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.draletro.ad.AdManager;
import com.zalrivex.wordpopy.googlelogin.GoogleLoginPlugin;
import com.zalrivex.wordpopy.wordnotify.LogUtil;
import com.zalrivex.wordpopy.wordnotify.WordNotificationUtil;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;
import com.alsarix.statisticslib.CommUtil;
import com.alsarix.statisticslib.EventLogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    private static final int PERMISSION_REQUEST_CODE = 123456;
    protected UnityPlayer mUnityPlayer;
    /**
     * Set by a "local_notify_action" intent and cleared by getClickNotificationType, so each click
     * is reported only once; null means there is nothing pending.
     */
    private String clickNotificationType = null;
    private int clickNotificationID =0;
    /**
     * Set at the end of onCreate and cleared after the first onResume that resumes Unity.
     */
    boolean normalCreate = false;
    // Setup activity layout
    @Override public void onCreate (Bundle savedInstanceState)
    {
        // A window feature has to be requested before content is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The returned command line is written back into the "unity" extra so the player reads the
        // possibly rewritten value.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        String androidId = getAndroidId();
        EventLogUtil.firebaseAnalyticsSetUserId(getApplication(), androidId);
        EventLogUtil.logEvent(getApplicationContext(), "Start Game");

        // The first-launch check comes before setAppLaunched further down, so the new-user event
        // is logged only on that first launch.
        if (DataUtil.isAppFirstLaunch(this)) {
            com.alsarix.statisticslib.EventLogUtil.logFabricEvent("New User Start Game");
        }
        getWindow().setFormat(PixelFormat.RGBX_8888);

        setContentView(R.layout.main_layout);
        FrameLayout unityFrame = findViewById(R.id.unity);
        mUnityPlayer = new UnityPlayer(this);
        unityFrame.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Runs after the Unity view is attached. getAndroidId is called a second time here and now
        // reads back the id cached by the call above.
        AdManager.getInstance().init(this, findViewById(R.id.container), getAndroidId());
        DataUtil.setAppLaunched(getApplicationContext());

        normalCreate = true;


        CheckOpenByNotification();
        WordNotificationUtil.requestNotificationPermission();
        GoogleLoginPlugin.getInstance().init();
    }

    public void HideSplash()
    {
        LogUtil.d("come in HideSplash");
    }

    // When Unity player unloaded move task to background
    @Override public void onUnityPlayerUnloaded() {
        // Moving the task to the background keeps it alive instead of finishing the activity.
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted() {
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the latest intent so later lookups see it, then hand it to Unity
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        // The check runs again on the new intent, so a notification tapped while the activity is
        // running is also logged and recorded.
        CheckOpenByNotification();
    }

    @Override
    public void onDestroy ()
    {

        // Ads are torn down first and the Unity player is destroyed before super.onDestroy. The
        // Crashlytics log is guarded so that a failure there cannot skip the teardown.
        AdManager.getInstance().onDestroy();
        try
        {
            FirebaseCrashlytics.getInstance().log("UnityPlayerActivity onDestroy");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // In resizable multi-window mode the player pauses only when the activity is no longer
        // visible. Otherwise pausing is left to onPause.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }

        try
        {
            mUnityPlayer.pause();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This mirrors onStop: resuming here applies only when resizable windows are allowed.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        try
        {
            mUnityPlayer.resume();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override protected void onPause()
    {
        AdManager.getInstance().onPause();
        try
        {
            super.onPause();
            FirebaseCrashlytics.getInstance().log("UnityPlayerActivity onPause");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The multi-window mode is saved before the check so that onResume can tell whether it has
        // changed to true.
        MultiWindowSupport.saveMultiWindowMode(this);
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;

        // This point is reached only when resizable windows are not allowed; in that case the
        // player pauses on every onPause.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume()
    {
        AdManager.getInstance().onResume();
        try {
            super.onResume();
            FirebaseCrashlytics.getInstance().log("UnityPlayerActivity onResume");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // When resizing is not allowed, the player always resumes. When it is allowed, it resumes
        // only if the saved mode changed to true; otherwise onStart has already handled it.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
        {

        } else if (!MultiWindowSupport.isMultiWindowModeChangedToTrue(this)) {
            return;
        }
        mUnityPlayer.resume();
        normalCreate = false;
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed on as low memory; other trim levels are
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-character key events go straight to Unity. All other events take the normal
        // dispatch path, which reaches onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key notifies the ad manager first and is still passed on to Unity afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            AdManager.getInstance().onBackPressed();
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result goes to the login plugin, which gets only the request code and the
        // data intent.
        GoogleLoginPlugin.getInstance().onActivityResult(requestCode, intent);
    }

    private void delayRun(Runnable runnable, long delay_ms) {
        // Posts to the main looper, so the runnable runs on the UI thread even when delayRun is
        // called from another thread.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(runnable, delay_ms);
    }

    public boolean isApkInstalled(String packageName)
    {
        return CommUtil.isAppInstalled(getApplicationContext(), packageName);
    }

    private void GetAppName()
    {
        try {
            Context context = getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception exception) {
            Log.e("VertionInfo", "Exception", exception);
        }
    }

    public void setGameLevel(int level)
    {
        DataUtil.setAppBackStartGameLevel(getApplicationContext(), level);
    }

    private String transLocation(String sta)
    {
        return sta;
    }

    public int getVersionCode()
    {
        return 100;
    }

    public String getVersionName()
    {
        return "3.1.2";
    }

    public boolean isBuildRelease()
    {
        return true;
    }

    /**
     * Logs how the activity was opened, based on the intent action. A missing intent or action
     * does nothing. Of the three recognised actions, only "local_notify_action" stores state for
     * the getters.
     */
    private void CheckOpenByNotification() {

            Intent intent=getIntent();
            if(intent==null){
                return ;
            }
            String action=intent.getAction();
            if(action==null){

                return ;
            }
            if(action.equals("notification_clicked")){
                Map<String,String> params=new HashMap<>();
                int delayDay=0;

                try{
                    // The "delay" extra holds milliseconds and is turned into whole days by
                    // integer division. For example, "172800000" gives 172800000/1000/86400 = 2,
                    // and 1.5 days is truncated to 1. A missing or non-numeric extra makes
                    // parseLong throw NumberFormatException, so the value stays 0.
                    delayDay=(int)(Long.parseLong(intent.getStringExtra("delay"))/1000/(3600*24));
                }catch (NumberFormatException ex){
                    ex.printStackTrace();
                }

                params.put("senddate","" + delayDay);
                com.alsarix.statisticslib.EventLogUtil.logEvent(getApplicationContext(),"local_notice_back",params);
                Log.v("Notication","action be clicked:"+delayDay);
            }
            else if (action.equals("top_notification_click") ) {
            com.alsarix.statisticslib.EventLogUtil.logFabricEvent("Top Notification Clicked");
            }else if (action.equals("local_notify_action")) {
              String nNotifyMessage = null;
              String nNotifyType = null;
              int nNotifyID = 0;
              try {
                  nNotifyID = intent.getIntExtra("id", 0);
                  nNotifyMessage = intent.getStringExtra("message");
                  nNotifyType = intent.getStringExtra("type");
              } catch (Exception ex) {
                  ex.printStackTrace();
              }
              Map<String, String> params = new HashMap<>();
              // Builds content as "id#message". For example, id 5 with no message gives "5#null".
              params.put("content", nNotifyID + "#" + nNotifyMessage);
              params.put("type", nNotifyType + "");
              EventLogUtil.logEvent(getApplication(), "Notification Clicked", params);

              clickNotificationType = nNotifyType;
              // A missing type is stored as an empty string rather than null, so
              // getClickNotificationType still reports the click.
              if (clickNotificationType == null) clickNotificationType = "";
              clickNotificationID = nNotifyID;
          }
    }

    public String getImeiData() {
        //获取用户手机的IMEI  需要权限  android.permission.READ_PHONE_STATE
        String IMEI="unknown";
        try{
            // Any Throwable, such as a SecurityException when the phone-state permission is
            // missing, leaves the result as "unknown". A successful call may still return null.
            TelephonyManager telephonyManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Log.i("DEVICEID", "getImeiData: "+telephonyManager.getDeviceId());
            IMEI =telephonyManager.getDeviceId();
        }catch (Throwable t){

        }
        return IMEI;
    }

    public String getAndroidId() {
        // The cached or freshly read id is replaced with a new random "uuid" id, which is also
        // cached, when every character of it is '0'.
        String androidId = getAndroidIdOld();
        try {
            if (isZero(androidId)) {
                androidId = getAndroidIdNew();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Lookup order is: the cached applicationUniqueID, then Settings.Secure.ANDROID_ID, then a
     * random UUID with a "uuid" prefix. Whatever is found is written to the cache, so later calls
     * return the same value.
     */
    public String getAndroidIdOld() {
        SharedPreferences preferences = getSharedPreferences("FOTO_WORD_CRUSH", Context.MODE_PRIVATE);

        /**
         * 获取设备在APP安装后持久化的androidId
         */
        String applicationUniqueID = preferences.getString("applicationUniqueID", "");

        String androidId = "";

        if (TextUtils.isEmpty(applicationUniqueID)) { //不存在androidId

            androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            if (TextUtils.isEmpty(androidId)) {//获取到的ANDROID_ID为空，生成一个新的uuid

                String uuid = "uuid" +  UUID.randomUUID().toString();
                LogUtil.d("获取到uuid:" + uuid);

                writeCache(preferences, uuid);
                return uuid;

            } else {//已经获取到ANDROID_ID

                LogUtil.d("获取到androidId:" + androidId);
                writeCache(preferences, androidId);
                return androidId;
            }
        } else {

            LogUtil.d(applicationUniqueID.contains("uuid") ? "获取的是uuid" : "获取的是androidid" + applicationUniqueID);
            return applicationUniqueID;
        }

    }
    /**
     * 判断字符串是否由字符"0"组成
     */
    private static boolean isZero(String str) {
        // Returns false at the first character that is not '0'. It reaches true only after
        // checking every character.
        for (int i = 0; i < str.length(); i++) {
            if (!("" + str.charAt(i)).equals("0") ) {
                return false;
            }
        }
        return true;
    }
    private String getAndroidIdNew() {
        SharedPreferences preferences = getSharedPreferences("FOTO_WORD_CRUSH", Context.MODE_PRIVATE);

        // A new random id is created and written over the cache on each call, so any earlier
        // cached id is replaced.
        String uuid = "uuid" +  UUID.randomUUID().toString();
        LogUtil.d("获取到uuid:" + uuid);
        writeCache(preferences, uuid);
        return uuid;

    }
    private void writeCache(SharedPreferences preferences, String androidId) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("applicationUniqueID", androidId);
        // commit writes synchronously, so the id is stored by the time the caller gets it back.
        edit.commit();
    }
    /**
     * Read-once: returns the pending type and clears it, so a second call returns null until the
     * next notification click.
     */
    public String getClickNotificationType(){
        String type=clickNotificationType==null?null:(""+clickNotificationType);
        clickNotificationType=null;
        return type;
    }
    public int getClickNotificationId(){
        // Also read-once: after each read the id goes back to 0.
        int id=clickNotificationID;
        clickNotificationID=0;
        return id;
    }
    public void shareGameCapture(String content, String imagePath){
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("text/plain");//设置分享内容的类型
        // Text is attached only when it is non-empty.
        if (!TextUtils.isEmpty(content)) {
            share_intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        try {
            File f = new File(imagePath);
            // The image is attached only when the file exists. Any exception, such as a null path
            // or a file outside the provider's configured paths, is caught, and the share still
            // starts without the image.
            if (f.exists()) {
                // From Android 7 a file:// Uri may not leave the app: the image goes as a content://
                // Uri of the app's FileProvider, which the receiver may read.
                share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f));
                // Without this flag, the receiving app could not open the content Uri.
                share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(share_intent);
    }
    /**
     * Returns its input unchanged. It is protected, so a subclass can rewrite the Unity command
     * line before onCreate stores it.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }
    public void logException(String ex){
        com.alsarix.statisticslib.EventLogUtil.logException(ex);
    }
    public boolean isNetEnable(){
        // True for any network type CommUtil reports other than NETWORK_NONE.
        return  CommUtil.getNetworkType(getApplicationContext()) != CommUtil.NETWORK_NONE;
    }
    public void ShakeSlight(){
        Vibrator vib = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds: wait 10, vibrate 10, wait
        // 10, vibrate 10. The -1 means it plays once without repeating.
        vib.vibrate( new long[] {10, 10, 10,10}, -1);
    }
    public String GetAndroidGaid() {
        String gaid="Unknown";
        try {
            // This library call blocks and throws when made on the main thread. That failure, or
            // any other, is caught and leaves "Unknown" as the result.
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            Log.e("GAID",idInfo.getId());
            gaid= idInfo.getId();
        } catch (Throwable e) {
        }
        return gaid;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public  String GetDeviceRegion() {
        // This and getCountry both return the country code of the default Locale, not a location
        // taken from the network or SIM.
        return Locale.getDefault().getCountry();
    }
    public int getDeviceWidth(){
        // Pixel sizes come from the application resources' display metrics and change when the
        // orientation changes.
        return getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }
    public int getDeviceHeight(){
        return getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public String getVersion() {
        String localVersion = null;
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Joins the version name and code with a dot. For example, name "2.0" and code 7 give
            // "2.0.7". The result stays null if the package lookup fails.
            localVersion = packageInfo.versionName + "." + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    public String getPhoneBrand() {
        return Build.BRAND;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public int getBuildLevel() {
        // Returns the numeric API level; getBuildVersion returns the user-visible release string.
        return Build.VERSION.SDK_INT;
    }

    public String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
