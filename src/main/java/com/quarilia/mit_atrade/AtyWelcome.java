/*
 * Splash activity that starts analytics and push registration, then checks the network and probes
 * each main and ts server in parallel. onCreate configures Tencent statistics and push logging
 * from the debug string resource, registers for push and, when online, launches one
 * ServerProbeTask per server URL. handleRegisterResult takes a registration Message, stores the
 * returned signature and flags in preferences, and either shows the risk agreement dialog or opens
 * the start page that openStartPage picks from the trade pattern and saved preferences.
 * collectDeviceInfo stores device details in fields and preferences, then hands off to
 * DeviceInfoThread.
 */
package com.quarilia.mit_atrade;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomGrayDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptional;
import com.quarilia.mit_atrade.market.activity.optional.OtcAtyOptional;
import com.quarilia.mit_atrade.market.activity.optional.TZPActiyOptional;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.OtcAtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.TZPActiyQuotation;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AtyWelcome extends AtyBase {
    /** 日志标志 **/
    static final String logTag = Logger.getTag(AtyWelcome.class);

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");

    String mainServerName = "";// 主链接地址的名称

    String tsServerName = "";// ts服务器的名称

    Handler handler;

    boolean started = false;

    boolean agreed = false;

    int successCount = 0;

    int failCount = 0;

    /**
     * Raised by the number of probe tasks launched in checkNetworkAndLoadServers; with two main
     * and three ts servers it becomes 5.
     */
    private int pendingTasks = 0;

    /**
     * Set in collectDeviceInfo and used there only to read the device id.
     */
    private TelephonyManager telephonyManager;

    /** 设备品牌信息 **/
    String brand;

    /** 设备型号 **/
    String model;

    /** 操作系统名称 **/
    String osName;

    /** 操作系统版本号 **/
    String osVersion;

    /** 设备唯一标识 **/
    String deviceId;

    /** 系统更新编号 **/
    String osBuildId;

    /** APP版本号 **/
    String appVersion;
    /** 首次使用APP标记 **/
    Boolean firstAgree;

    /** 分辨率 **/
    String resolution;

    /** 屏幕密度 **/
    String density;

    /** 服务器地址 **/
    String[] serverUrls;

    /** ts服务器地址 **/
    String[] tsServerUrls;

    /** 服务器检测结果信息 **/
    Map serverStatusMap, tsServerStatusMap;

    /**
     * Filled from the default display in collectDeviceInfo to derive resolution and density.
     */
    private DisplayMetrics displayMetrics;

    /**
     * 方法的功能：处理服务注册结果
     */
    void handleRegisterResult(Message message) {
        // Only message code 11111 is handled; any other what value is ignored.
        switch (message.what) {
            case 11111:
                // A null obj, and a failed reply without MSG, both end in the generic
                // registration-failed message.
                if (message.obj != null) {
                    Map result = (Map) message.obj;
                    if (ResponseUtil.isSuccess(result)) {
                        // The signature goes both to preferences and into the app config, so it is
                        // available in later launches and in the running session.
                        if (MapUtil.hasValue(result, "SIGNATURE")) {
                            PreferenceUtil.putString(this, "SIGNATURE", result.get("SIGNATURE").toString());
                            ATradeApp.appConfig.setSignature(result.get("SIGNATURE").toString());
                        }
                        if (MapUtil.hasValue(result, "RISKFLAG")) {
                            PreferenceUtil.putString(this, "RISKFLAG", result.get("RISKFLAG").toString());
                        }
                        // A always shows the dialog with false; B shows it with true only when
                        // firstAgree is false; any other value, including C and B after an earlier
                        // agreement, opens the start page. firstAgree comes from
                        // collectDeviceInfo, which must have run first.
                        if (MapUtil.hasValue(result, "AGREEFLAG")) {
                            PreferenceUtil.putString(this, "AGREEFLAG", result.get("AGREEFLAG").toString());
                            String agreeFlag = result.get("AGREEFLAG").toString();
                            if ("A".equals(agreeFlag)) {
                                showAgreementDialog(false);
                            } else if (!firstAgree && "B".equals(agreeFlag)) {
                                showAgreementDialog(true);
                            } else {
                                "C".equals(agreeFlag);
                                openStartPage();
                            }
                        } else {
                            // A successful reply without AGREEFLAG goes straight to the start
                            // page.
                            openStartPage();
                        }
                    } else if (ResponseUtil.hasMsg(result)) {
                        // Server-supplied text is preferred over the local failure string.
                        showMessage(result.get("MSG").toString());
                    } else {
                        showMessage(getString(R.string.regist_service_failed));
                    }
                } else {
                    showMessage(getString(R.string.regist_service_failed));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 方法的功能：用户风险协议
     */
    private void showAgreementDialog(Boolean mFirstAgree) {
        // The dialog body is a WebView loading the agreement page from ATradeApp.baseUrl; both
        // button listeners receive this activity and the same mFirstAgree value.
        CustomGrayDialogBuilder gDialog = new CustomGrayDialogBuilder(this);
        View risk_note_top = LayoutInflater.from(this).inflate(R.layout.risk_note, null);
        // 风险协议内容信息
        WebView wv = (WebView) risk_note_top.findViewById(R.id.custom_view);
        // Focus is requested so the WebView can take touch and key input inside the dialog.
        wv.requestFocus();
        wv.setFocusable(true);
        wv.setFocusableInTouchMode(true);
        wv.loadUrl(ATradeApp.baseUrl + "/xieyi/agree.html");
        wv.setHorizontalScrollBarEnabled(false);// 隐藏水平滚动条
        wv.setVerticalScrollBarEnabled(false);// 隐藏垂直滚动条
        gDialog.setContentView(risk_note_top);
        // 同意
        gDialog.setPositiveButton("同意", new AgreeListener(this, mFirstAgree));
        // 不同意
        gDialog.setNegativeButton("不同意", new DisagreeListener(this, mFirstAgree));
        gDialog.create().show();
    }

    /**
     * 方法的功能：展示信息
     *
     * @param text
     */
    void showMessage(String text) {
        // Each call builds a new dialog; the OK button's MessageOkListener receives this activity.
        CustomDialogBuilder dialog2 = new CustomDialogBuilder(this);
        dialog2.setMessage(text); // 提示信息
        dialog2.setTitle("信息提示"); // 标题
        dialog2.setPositiveButton("确定", new MessageOkListener(this)); // 确定按钮
        dialog2.create().show();
    }

    /**
     * 方法的功能：初始化信息统计
     *
     * @param isTestMode
     */
    private void initStatistics(boolean isTestMode) {// true-表示调试模式
        // Test mode sets instant sending while the setup calls run, then switches to periodic
        // sending; release mode uses batch sending.
        if (isTestMode) {
            boolean debug = true;
            com.tencent.stat.StatConfig.a(debug);
            com.tencent.stat.StatConfig.setStatSendStrategy(com.tencent.stat.StatReportStrategy.INSTANT);
            com.tencent.stat.StatConfig.z();
            com.tencent.stat.StatConfig.A();
            com.tencent.stat.StatConfig.B();
            com.tencent.stat.StatService.e(getApplicationContext());
            com.tencent.stat.StatConfig.o();
            com.tencent.stat.StatConfig.k();

            com.tencent.stat.StatConfig.setStatSendStrategy(com.tencent.stat.StatReportStrategy.PERIOD);
            com.tencent.stat.StatConfig.o();
        } else {
            com.tencent.stat.StatConfig.a(false);
            com.tencent.stat.StatConfig.q();
            com.tencent.stat.StatConfig.setStatSendStrategy(com.tencent.stat.StatReportStrategy.BATCH);
            com.tencent.stat.StatConfig.o();
        }
    }

    /**
     * 方法的功能：检查网络状态,并加载服务器配置信息
     */
    private void checkNetworkAndLoadServers() {
        // When offline only the message is shown and no probe starts.
        if (!ResponseUtil.isNetworkAvailable(this)) {
            showMessage(getString(R.string.network_not_available));
        } else {
            // The status maps are recreated here, so each run starts with empty results.
            serverStatusMap = new HashMap();
            tsServerStatusMap = new HashMap();
            serverUrls = getResources().getStringArray(R.array.server);
            // 关于我们-服务器设置保存的地址优先于 res 中的地址
            if (PreferenceUtil.contains(this, "Server")) {
                serverUrls = new String[] { PreferenceUtil.getString(this, "Server").replace("http://", "") };
            }
            // Both lists are counted before any task is launched.
            pendingTasks += serverUrls.length;
            tsServerUrls = getResources().getStringArray(R.array.ts_server);
            pendingTasks += tsServerUrls.length;

            for (int i = 0; i < serverUrls.length; i++) {
                // The third argument is 0 for the serverUrls loop and 1 for the tsServerUrls loop,
                // next to the index in that list; THREAD_POOL_EXECUTOR lets the probes run
                // concurrently instead of one after another.
                new ServerProbeTask(this, i, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            for (int i = 0; i < tsServerUrls.length; i++) {
                new ServerProbeTask(this, i, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * 方法的功能：动态选择打开首页
     */
    final void openStartPage() {
        // JQ, OTC, TZP and NFXG follow the same rule: a saved default start page of 1 opens the
        // quotation screen, and any other saved value opens the optional screen. Without that
        // preference, a preference named after the trade type opens the optional screen, and its
        // absence opens quotation. NFXG reuses the JQ screens.
        if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
            if (PreferenceUtil.contains(this, "jqDefaultStartPage")) {
                String startPageFlag = PreferenceUtil.getString(this, "jqDefaultStartPage");

                if ("1".equals(startPageFlag)) {
                    launchActivity(AtyQuotation.class, true);
                } else {
                    launchActivity(AtyOptional.class, true);
                }
            } else {
                if (PreferenceUtil.contains(this, TradeType.JQ.toString())) {
                    launchActivity(AtyOptional.class, true);
                } else {
                    launchActivity(AtyQuotation.class, true);
                }
            }
        } else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
            if (PreferenceUtil.contains(this, "otcDefaultStartPage")) {
                String startPageFlag = PreferenceUtil.getString(this, "otcDefaultStartPage");

                if ("1".equals(startPageFlag)) {
                    launchActivity(OtcAtyQuotation.class, true);
                } else {
                    launchActivity(OtcAtyOptional.class, true);
                }
            } else {
                if (PreferenceUtil.contains(this, TradeType.OTC.toString())) {
                    launchActivity(OtcAtyOptional.class, true);
                } else {
                    launchActivity(OtcAtyQuotation.class, true);
                }
            }
        } else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
            if (PreferenceUtil.contains(this, "tzpDefaultStartPage")) {
                String startPageFlag = PreferenceUtil.getString(this, "tzpDefaultStartPage");
                if ("1".equals(startPageFlag)) {
                    launchActivity(TZPActiyQuotation.class, true);
                } else {
                    launchActivity(TZPActiyOptional.class, true);
                }
            } else {
                if (PreferenceUtil.contains(this, TradeType.TZP.toString())) {
                    launchActivity(TZPActiyOptional.class, true);
                } else {
                    launchActivity(TZPActiyQuotation.class, true);
                }
            }
        } else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
            if (PreferenceUtil.contains(this, "nfxgDefaultStartPage")) {
                String startPageFlag = PreferenceUtil.getString(this, "nfxgDefaultStartPage");
                if ("1".equals(startPageFlag)) {
                    launchActivity(AtyQuotation.class, true);
                } else {
                    launchActivity(AtyOptional.class, true);
                }
            } else {
                if (PreferenceUtil.contains(this, TradeType.NFXG.toString())) {
                    launchActivity(AtyOptional.class, true);
                } else {
                    launchActivity(AtyQuotation.class, true);
                }
            }
        } else if (TradeType.GXTW.equals(ATradeApp.tradePattern)) {
            // GXTW opens the first page class from TabMenuConfig; any other pattern launches
            // nothing.
            launchActivity(TabMenuConfig.getPageClasses()[0], true);
        }
    }

    /**
     * 方法的功能：收集设备信息
     */
    public final void collectDeviceInfo() {
        // Version and firstAgree are read before the network check, so they are set even when
        // offline.
        appVersion = getResources().getString(R.string.versionName);
        firstAgree = PreferenceUtil.getBoolean(this, "FIRSTAGREEFLAG");
        telephonyManager = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);

        // When offline, the message is shown, nothing below is stored and DeviceInfoThread is not
        // started.
        if (!ResponseUtil.isNetworkAvailable(this)) {
            showMessage(getString(R.string.network_not_available));
        } else {
            // 设备品牌信息
            brand = Build.BRAND;
            PreferenceUtil.putString(this, "mBrand", brand);
            // 设备型号
            model = Build.MODEL;
            PreferenceUtil.putString(this, "mModel", model);

            // 操作系统名称
            osName = "Android";
            PreferenceUtil.putString(this, "mOs", osName);

            // 操作系统版本号
            osVersion = Build.VERSION.RELEASE;
            PreferenceUtil.putString(this, "mOsVersion", osVersion);

            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // 分辨率
            resolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
            PreferenceUtil.putString(this, "mResolution", resolution);

            // 屏幕密度
            density = "" + displayMetrics.density;
            PreferenceUtil.putString(this, "mMidu", density);

            // 设备唯一标识
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                deviceId = null;
            }
            // The fallback is the mUqid saved by an earlier launch, otherwise brand followed by a
            // random UUID; the result is saved, so later launches reuse the same id.
            if (deviceId == null || "".equals(deviceId.trim())) {
                if (PreferenceUtil.contains(this, "mUqid")) {
                    deviceId = PreferenceUtil.getString(this, "mUqid");
                } else {
                    UUID uuid = UUID.randomUUID();
                    deviceId = brand + uuid.toString();
                }
            }
            PreferenceUtil.putString(this, "mUqid", deviceId);
            osBuildId = Build.ID;
            PreferenceUtil.putString(this, "mOsid", osBuildId);
            // Started with this activity once every field above is filled.
            DeviceInfoThread videoPlay = new DeviceInfoThread(this);
            videoPlay.start();
        }
    }

    /**
     * 返回键事件
     */
    @Override
    public void onBackPressed() {
        // The whole app exits after the normal back handling.
        super.onBackPressed();
        ATradeApp.getInstance().exitApp();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // The debug string resource selects the test or release statistics setup, and the same
        // flag later toggles push debug logging.
        if ("true".equals(getResources().getString(R.string.debug))) {
            initStatistics(true);
        } else {
            initStatistics(false);
        }
        // The analytics key is read from the TA_APPKEY meta-data; a missing package or an
        // analytics start failure is only logged, and start-up continues.
        try {
            // 1.初始化腾讯云分析
            com.tencent.stat.StatService.startStatService(AtyWelcome.this, getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("TA_APPKEY"),
                    "2.0.2");
            com.tencent.stat.StatService.trackCustomEvent(this, "onCreate", "");

        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(logTag, "读取META-DATA发生异常 " + e.getMessage());
            e.printStackTrace();
        } catch (com.tencent.stat.MtaSDkException e) {
            Logger.error(logTag, "初始化腾讯云分析发生异常 " + e.getMessage());
            e.printStackTrace();
        }
        // 2.设置推送测试模式
        if ("true".equals(getResources().getString(R.string.debug))) {
            // 开启信鸽推送日志到控制台(debug)
            XGPushConfig.enableDebug(this, true);
        } else {
            XGPushConfig.enableDebug(this, false);// (release)
        }
        // 3.信鸽推送注册
        XGPushManager.registerPush(getApplicationContext(), new PushRegisterListener(this));

        // 检测服务器
        handler = new WelcomeHandler(this);
        // Runs after handler is assigned, so a WelcomeHandler already exists before any probe is
        // launched; server checking is the last start-up step.
        checkNetworkAndLoadServers();
    }
}
