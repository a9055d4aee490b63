/*
 * Hosts the Flutter UI and answers calls on the "common_plugin" method channel, sending each
 * method name to native helpers for device identifiers, push and messaging setup, calendar and
 * water reminders, attention monitoring, vibration, payments, uploads and remote configuration.
 * configureFlutterEngine creates the channel, hands it to FlutterBridge so native code can reach
 * Dart, and routes every incoming call through dispatchMethodCall. Launch intents parked on the
 * App singleton are replayed when Flutter asks through showTempIntent, while new intents carrying
 * path and bundle extras become router URLs pushed to Flutter. A static running flag is set in
 * onCreate and cleared in onDestroy.
 */
package com.dradera.app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.llgic.huiyou.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.dradera.app.App;
import com.dradera.app.model.CalendarBaseModel;
import com.dradera.app.model.DrinkWaterEvaluationModel;
import com.dradera.app.model.FlutterAppData;
import com.dradera.app.model.OmcMenuResult;
import com.dradera.app.model.OmcParamResult;
import com.dradera.app.model.UserDataModel;
import com.dradera.menu.model.NewMenuDataModel;

import app.widget.BaseActivity;
import app.push.ImPushNotifier;
import com.dradera.app.im.message.IMInformationMessage;
import com.dradera.app.im.message.IMProclamationRefreshMessage;
import com.dradera.app.im.message.IMStudyHouseMessage;
import com.dradera.app.im.push.ImOppoPush;
import app.manager.AppUsageMonitor;
import app.manager.CalendarReminder;
import app.manager.FeedbackPlayer;
import app.manager.FlutterBridge;
import app.manager.FlutterDataManager;
import app.manager.OssUploadTask;
import app.manager.PayManager;
import app.manager.PetShowManager;
import app.manager.PhotoPickerHelper;
import app.manager.PropCache;
import app.manager.SourceManager;
import app.manager.WaterReminderManager;
import app.manager.WebUrlManager;
import app.menu.OmcConfigStore;
import client.core.app.network.crypto.SecretKeyProvider;
import app.util.ChannelUtils;
import app.util.DeviceIdentity;
import app.util.EmptyUtils;
import app.util.InputUtils;
import app.util.InstalledAppUtils;
import app.util.PermissionRequester;
import app.util.ProcessUtils;
import app.util.ToastHelper;
import app.util.TrackUtils;
import app.util.UrlRouter;
import app.widget2.WidgetManager;
import app.widget.clockin.ClockInWidgetManager;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.core.common.util.NavigationBarUtils;
import app.core.common.util.ScreenUtils;
import app.analytics.ActionUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity
{
	/**
	 * Static, so it holds whatever the most recent onCreate or onDestroy of any instance wrote.
	 */
	public static boolean running = false;

	// 将密钥种子转为逗号分隔的字节值
	public static String buildAesKey() {
		byte[] aseBs = SecretKeyProvider.toKeyBytes("YOUR_AES_KEY_SEED");
		StringBuilder aesKey = new StringBuilder();
		// Each signed byte is written in decimal followed by a comma and a space, so bytes {12,
		// -3} give "12, -3, " with a trailing separator.
		for(int i = 0; i < aseBs.length; i++)
			aesKey.append(aseBs[i] + ", ");
		String key = aesKey.toString();
		return key;
	}

	public static boolean isRunning(){
		return running;
	}

	/**
	 * Set when the instance is constructed, in epoch milliseconds.
	 */
	public long startTime = System.currentTimeMillis();

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onResume(){
		super.onResume();
		handlePendingIntent();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is forwarded only when both path and bundle are non-empty; the router URL
		// is built for the "flutter" target and sent with the optional webFrom extra through
		// FlutterBridge.
		String path = intent.getStringExtra("path");
		String bundle = intent.getStringExtra("bundle");
		String webFrom = intent.getStringExtra("webFrom");
		if(!TextUtils.isEmpty(path) && !TextUtils.isEmpty(bundle)){
			String urlData = UrlRouter.buildRouterUrl(path, bundle, "flutter");
			FlutterBridge.getInstance().route(urlData, webFrom);
		}
	}

	/**
	 * Decided in onCreate by whether any activity resolves the home intent; picks both the toast
	 * wording and whether a confirmed back press opens the launcher.
	 */
	public boolean canReturnHome = true;
	/**
	 * Time of the first press of a pending double press; 0 means none is pending, so the next
	 * press always starts a new window.
	 */
	public long lastBackPressTime = 0;
	/**
	 * A press more than 2000 ms after the recorded one only shows a toast and records the time,
	 * with no reply to Flutter; a press inside the window replies true after starting the
	 * launcher, or false when no home screen exists, and resets the timer. Example: presses at
	 * 10000 and 11500 ms complete the second step, but presses at 10000 and 12500 ms each just
	 * show the toast.
	 */
	public final void handleBackPress(MethodChannel.Result result) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastBackPressTime > 2000) {
			ToastHelper.showMessage(canReturnHome ? "再按一次返回桌面" : "再按一次退出程序");
			lastBackPressTime = currentTime;
		} else {
			boolean handled;
			if (canReturnHome) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				// A failure to start the launcher is swallowed so the analytics call and the
				// channel reply still happen.
				try {
					startActivity(home);
				} catch (Exception ignored) {
				}
				// Lets the analytics agent save its data before the process may end; both branches
				// do this.
				MobclickAgent.onKillProcess(this);
				handled = true;
			} else {
				MobclickAgent.onKillProcess(this);
				handled = false;
			}
			result.success(handled);
			lastBackPressTime = 0;
		}
	}

	public final void handlePendingIntent() {
		Intent pendingIntent = App.getInstance().getIntent();

		if (pendingIntent != null) {
			pendingIntent.getComponent();
		}
	}

	public final void registerActivityCallbacks() {
	}

	/**
	 * 监听方式
	 */
	public final void registerListener(){
		// Each initScreenShot request runs this registration again. The second hook forwards the
		// content URI to FlutterBridge.userScreenShot on the UI thread, because Flutter channel
		// messages must be sent from the platform's main thread.
		g.f0.a.c_2.a.a(new g.f0.a.b_2.a() {
			@Override
			public void a(String filePath) {

			}

			@Override
			public void b(String contentUri) {
				ThreadUtils.runOnUiThread(() -> FlutterBridge.getInstance().userScreenShot(contentUri));
			}
		});
	}

	@Override
	public void configureFlutterEngine(FlutterEngine flutterEngine) {
		LogUtils.debug("flutterengine", "Flutter engine start");
		super.configureFlutterEngine(flutterEngine);
		// The channel name must match the one the Dart side opens.
		final MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "common_plugin");
		channel.setMethodCallHandler((call, result) -> dispatchMethodCall(call, result));
		LogUtils.debug("flutterengine", "Flutter engine start2");

		// FlutterBridge keeps this channel; onNewIntent and the screenshot hook reach Dart through
		// it.
		FlutterBridge.getInstance().setChannel(channel);
		LogUtils.debug("flutterengine", "Flutter engine start3");
	}

	/**
	 * Behaviour is chosen by call.method and unknown names fall through with no reply. Several
	 * cases (onLoginOut, nativeRoute, timerListener, propNumUpdate and others) also never call
	 * result, while the rest reply with a value. Arguments are cast directly, so a Dart caller
	 * sending the wrong type or omitting a key gets a ClassCastException or NullPointerException
	 * thrown from the handler.
	 */
	public final void dispatchMethodCall(MethodCall call,
									MethodChannel.Result result) {
		switch (call.method) {
			case "getChannel":
				String channel = ChannelUtils.getChannel();
				// A null or empty channel is normalised to "" so Dart never receives null.
				if (TextUtils.isEmpty(channel)) {
					result.success("");
				} else {
					result.success(channel);
				}
				break;
			case "getUmLinkId":
				// An empty map is passed as the base that SourceManager turns into the reply.
				result.success(SourceManager.getInstance().toJsonWithSources(new HashMap()));
				break;
			case "showTempIntent":
				// Order of priority: a parked launch intent is started with a fade and cleared so
				// it fires once; otherwise a parked conversation is returned as a map of targetId
				// and type, but only when the stored token belongs to the current user. In every
				// other path the parked conversation fields are cleared and Dart gets true only if
				// an intent was started.
				boolean intentSuc = false;
				if (App.getInstance().getIntent() != null) {
					startActivity(App.getInstance().getIntent());
					overridePendingTransition(R.anim.alphain, R.anim.hold);
					App.getInstance().setIntent(null);
					intentSuc = true;
				} else if (!TextUtils.isEmpty(App.getInstance().getChannel())) {
					if(FlutterDataManager.getInstance().isCurrentUser(App.getInstance().getToken())){
						Map<String, String> intentParms = new HashMap<>();
						intentParms.put("targetId", App.getInstance().getChannel());
						intentParms.put("type", App.getInstance().getConversationType().getName());
						result.success(intentParms);
						App.getInstance().setChannel("");
						App.getInstance().setToken("");
						App.getInstance().setConversationType(Conversation.ConversationType.NONE);
						// The map reply has already been sent, so returning here stops a second
						// reply with the boolean below.
						return;
					} else {
						App.getInstance().setChannel("");
						App.getInstance().setToken("");
						App.getInstance().setConversationType(Conversation.ConversationType.NONE);
					}
				}
				result.success(intentSuc);
				break;
			case "rongYunPushInit":
				// The app's custom message classes are registered with the IM client and the
				// ImOppoPush platform is added before replying true.
				RongIMClient.registerMessageType(IMInformationMessage.class);
				RongIMClient.registerMessageType(IMProclamationRefreshMessage.class);
				RongIMClient.registerMessageType(IMStudyHouseMessage.class);
				RongPushClient.addPushPlatform(this, new ImOppoPush());
				result.success(true);
				break;
			case "onLoginOut":
				WidgetManager.refreshAllWidgets(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
				// Widgets are refreshed first, then stored user data is cleared with null, then
				// push is set up again for the top activity; no reply is sent.
				FlutterDataManager.getInstance().updateUserData(null);
				ImPushNotifier.initPush(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
				break;
			case "nativeRoute":
				if (call.arguments instanceof Map) {
					Map<String, String> argument = (Map) call.arguments;
					if (EmptyUtils.isNotEmpty(argument)) {
						String path = argument.get("path");
						String bundle = argument.get("bundle");
						// Built with an empty target where onNewIntent passes "flutter", and
						// opened through UrlRouter from this activity.
						String url = UrlRouter.buildRouterUrl(path, bundle, "");
						UrlRouter.getInstance().openUrl(this, url, null, "");
					}
				}
				break;
			case "getNetState":
				result.success(App.getInstance().getTabIndex());
				break;
			case "getBuildTime":
				// Both build details are fixed strings inside the class, not values read at
				// runtime.
				result.success("2024-12-19 11:35");
				break;
			case "getGitRecord":
				result.success("a5376e6492ae1d272469314aa2e0fe0500aea59d");
				break;
			case "getUniqueId":
				String uniqueId = DeviceIdentity.getInstance().getUniqueId();
				// Same normalisation as getChannel; the IMEI, Android ID and OAID cases below
				// repeat it.
				if (TextUtils.isEmpty(uniqueId)) {
					result.success("");
				} else {
					result.success(uniqueId);
				}
				break;
			case "getImei":
				String imeiInfo = DeviceIdentity.getInstance().getImei();
				if (TextUtils.isEmpty(imeiInfo)) {
					result.success("");
				} else {
					result.success(imeiInfo);
				}
				break;
			case "getUmApmId":

				result.success(UMConfigure.getUMIDString(this));
				break;
			case "getAndroidId":
				String androidId = DeviceIdentity.getInstance().getAndroidId();
				if (TextUtils.isEmpty(androidId)) {
					result.success("");
				} else {
					result.success(androidId);
				}
				break;
			case "getOaid":
				String oaidInfo = DeviceIdentity.getInstance().getOaid2();
				if (TextUtils.isEmpty(oaidInfo)) {
					result.success("");
				} else {
					result.success(oaidInfo);
				}
				break;
			case "isAllScreenDevice":
				result.success(ScreenUtils.isAllScreenDevice(this));
				break;
			case "navigationBarExist":
				result.success(NavigationBarUtils.isNavigationBarExist(this));
				break;
			case "getNavigationHeight":
				// Height is converted from pixels to dp, the unit Flutter lays out in; for example
				// 126 px at density 3.0 gives 42.
				result.success(com.blankj.utilcode.util.SizeUtils.px2dp(NavigationBarUtils.getNavigationBarHeight(this)));
				break;
			case "timerListener":
				if (call.arguments instanceof Map) {
					Map<String, Object> timerMap = (Map<String, Object>) call.arguments;
					// Expects an int duration and a boolean isFinish; a finished timer also
					// switches monitoring off.
					int useTime = (int) timerMap.get("duration");
					boolean isFinish = (boolean) timerMap.get("isFinish");
					AppUsageMonitor.getInstance().setUsageTime(useTime);
					if (isFinish) {
						AppUsageMonitor.getInstance().setSwitchOn(false);
					}
				}
				break;
			case "openAndroidNotificationSet":
				InstalledAppUtils.openNotificationSettings(this);
				break;
			case "androidNotificationIsOpen":
				result.success(InstalledAppUtils.isNotificationEnabled(this));
				break;
			case "timerStatusChange":
				// The argument must be a bare Boolean; null fails on unboxing.
				boolean on = (boolean) call.arguments;
				AppUsageMonitor.getInstance().setSwitchOn(on);
				break;
			case "gotoAndroidAppSetting":
				com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
				break;
			case "checkReadPhonePermission":
				checkPhonePermission();
				break;
			case "delPunchCalendar":
				// String.valueOf turns a null argument into "null", which passes the emptiness
				// check, so only an empty string is filtered.
				String titleCode = String.valueOf(call.arguments);
				if (!TextUtils.isEmpty(titleCode)) {
					CalendarReminder.getInstance().cancelReminder(titleCode);
				}
				break;
			case "addPunchCalendar":
				// The argument's toString is parsed as JSON, so Dart must send a JSON string; a
				// map's toString is not JSON.
				CalendarBaseModel data = JsonUtils.getInstance().fromJson(call.arguments.toString(), CalendarBaseModel.class);
				CalendarReminder.getInstance().addReminder(data);
				break;
			case "updateDrinkWaterRemind":
				// Skipped silently unless both calendar permissions are granted; a greeting event
				// is inserted before reminders are scheduled, and weekend mode is on only when
				// weekend_mode equals 1.
				if (PermissionUtils.isGranted(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
					DrinkWaterEvaluationModel.Data drinkData = JsonUtils.getInstance().fromJson(call.arguments.toString(), DrinkWaterEvaluationModel.Data.class);
					WaterReminderManager.getInstance().insertGreetingEvent();
					WaterReminderManager.getInstance().scheduleReminders(drinkData.getDrink_water_remind(), (drinkData.getWeekend_mode() == 1));
				}
				break;
			case "startDelAppCalendar":
				CalendarReminder.getInstance().addTestReminder();
				break;
			case "deleteUser":
				WaterReminderManager.getInstance().insertGreetingEvent();
				CalendarReminder.getInstance().addTestReminder();
				break;
			case "createNotification":
				if (call.arguments instanceof Map) {
					Map<String, String> pushMap = (Map) call.arguments;
					PushNotificationMessage message = new PushNotificationMessage();
					message.setTargetUserName(pushMap.get("pushTitle"));
					message.setPushContent(pushMap.get("pushContent"));
					message.setTargetId(pushMap.get("targetId"));
					message.setToId(pushMap.get("toUid"));
					// Defaults to a private conversation; "group" or any value ending in ".group"
					// selects a group. The empty-string reply is sent even when the arguments are
					// not a map.
					RongPushClient.ConversationType type = RongPushClient.ConversationType.PRIVATE;
					String conversationType = pushMap.get("conversationType");
					if (InputUtils.isNotEmpty(conversationType)) {
						if (conversationType.endsWith(".group") || TextUtils.equals("group", conversationType)) {
							type = RongPushClient.ConversationType.GROUP;
						}
					}
					message.setConversationType(type);
					ImPushNotifier.showNotification(this, message);
				}
				result.success("");
				break;
			case "userDataRefresh":
				UserDataModel model = JsonUtils.getInstance().fromJson(call.arguments.toString(), UserDataModel.class);
				// A model that EmptyUtils treats as empty is ignored, leaving stored user data
				// unchanged.
				if (EmptyUtils.isNotEmpty(model)) {
					FlutterDataManager.getInstance().updateUserData(model);
				}
				break;
			case "initPush":
				PushAgent.getInstance(this).setResourcePackageName("com.dradera.app");
				break;
			case "flutterPayResult":
				//支付回调
				PayManager.getInstance().onPayResult(call.arguments);
				break;
			case "actionUpload":
				if (call.arguments instanceof Map) {
					Map<String, String> actionMap = (Map) call.arguments;
					// Only action "1" continues. Without a logged-in user, app data holding just
					// the uid is stored with false as the second flag, where initAppData passes
					// true.
					if (!TextUtils.equals(actionMap.get("action"), "1")) {
						return;
					}
					String userId = actionMap.get("userId");
					if (!FlutterDataManager.getInstance().isLoggedIn()) {
						FlutterAppData appData = new FlutterAppData();
						appData.userData = new UserDataModel();
						appData.userData.setUid(userId);
						FlutterDataManager.getInstance().setAppData(appData, false);
					}
					ActionUtil.onLogin();
				}
				break;
			case "appData":
				initAppData(call.arguments);
				// Push setup runs after initAppData has stored the app data.
				ImPushNotifier.initPush(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
				break;
			case "openAndroidAlbum":
				//相册
				PhotoPickerHelper.getInstance().pickPhotos(this, call.arguments, result);
				break;
			case "initScreenShot":
				registerListener();
				break;
			case "appBuryingPointEvent":
				// True is sent before the arguments are checked, so Dart sees success even for an
				// empty map; a platform other than "analytics" or "um" records nothing.
				result.success(true);
				if (call.arguments instanceof Map) {
					Map<String, String> map = (Map<String, String>) call.arguments;
					if (!EmptyUtils.isNotEmpty(map)) {
						return;
					}
					String eventKey = map.get("key");
					String pageName = map.get("name");
					String json = map.get("param");
					String platform = map.get("platform");
					if ("analytics".equals(platform)) {
						TrackUtils.trackEvent(eventKey, pageName, json);
					} else if ("um".equals(platform)) {
						TrackUtils.trackUmeng(eventKey, pageName, json);
					} else if ("all".equals(platform)) {
					}
				}
				break;
			case "attentionPermissionSet":
				Intent intent = null;
				// True opens overlay-permission settings and false opens usage-access settings,
				// the two permissions attentionPermission reports.
				if ((boolean) call.arguments) {
					intent = new Intent();
					intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				} else {
					intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
				}
				startActivity(intent);
				break;
			case "attentionChange":
				if ((boolean) call.arguments)
					AppUsageMonitor.getInstance().startAttentionService(this);
				else
					AppUsageMonitor.getInstance().stopAttentionService(this);
				break;
			case "attentionPermission":
				// Replies with a two-element list: overlay permission first, usage access second.
				result.success(Arrays.asList(InstalledAppUtils.hasOverlayPermission(this), InstalledAppUtils.hasUsageAccess(this)));
				break;
			case "enterWhiteListSetting":
				PermissionRequester.openAutoStartSettings(this);
				break;
			case "installApp":
				if (call.arguments instanceof String) {
					// Only a string argument reaches openPage; anything else is ignored without a
					// reply.
					openPage(call.arguments.toString());
				}
				break;
			case "vibrate":
				// 振动
				Map<String, Object> argument = (Map) call.arguments;
				// A missing isStop, or a missing isInterval when not stopping, fails on unboxing;
				// isInterval is passed to vibrateAlarm.
				if ((Boolean) argument.get("isStop")) {
					FeedbackPlayer.getInstance().cancelVibration();
				} else {
					boolean isInterval = (Boolean) argument.get("isInterval");
					FeedbackPlayer.getInstance().vibrateAlarm(isInterval);
				}
				break;
			case "setWallpaper":
				if (call.arguments instanceof Map) {
					Map<String, Object> param = (Map) call.arguments;
				}
				break;
			case "showToast":
				if (call.arguments instanceof Map)
					ToastHelper.showMessage((String) ((Map) call.arguments).get("msg"));
				break;
			case "backToDesk":
				handleBackPress(result);
				break;
			case "propNumUpdate":
				if (call.arguments instanceof Map) {
					Map argumentsMap = (Map) call.arguments;
					// propId is turned into a string so numeric and text ids share a key, e.g. 7
					// and "7" both become "7"; num must arrive as an int.
					String id = String.valueOf(argumentsMap.get("propId"));
					int num = (int) argumentsMap.get("num");
				    PropCache.getInstance().setPropNum(id, num);
				}
				break;
			case "propMapUpdate":
				if (call.arguments instanceof Map) {
					PropCache.getInstance().setAll((Map) call.arguments);
				}
				break;
			case "jumpTomatoClockVc":
				// Without a logged-in user only an error toast is shown; otherwise web URLs are
				// loaded before the activity starts.
				if (FlutterDataManager.getInstance().isLoggedIn()) {
					WebUrlManager.getInstance().loadUrls();
					com.blankj.utilcode.util.ActivityUtils.startActivity(TomatoClockActivity.class);
				} else
					ToastHelper.showMessage("数据错误");
				break;
				case "updatePunchWidget":
					ClockInWidgetManager.getInstance().refreshWidgets();
				break;
				case "imageReview":
				OssUploadTask.getInstance().startUpload(call.arguments, result);
				break;
				case "sendOnlineMenu":
					OmcMenuResult omcMenuResult=new OmcMenuResult();
					// As with addPunchCalendar, the argument's toString must be JSON; the parsed
					// menu is wrapped in an OmcMenuResult before saving.
					NewMenuDataModel menuData= JsonUtils.getInstance().fromJson(call.arguments.toString(), NewMenuDataModel.class);
					omcMenuResult.setData(menuData);
					OmcConfigStore.saveMenuResult(omcMenuResult);
				break;
				case "sendOnlineParam":
					OmcParamResult paramResult=new OmcParamResult();
					OmcParamResult.Data data1=new OmcParamResult.Data();

					// Parameters are parsed into a plain HashMap and saved before loadUrls runs,
					// so the reload sees the new parameters.
					HashMap map=JsonUtils.getInstance().fromJson(call.arguments.toString(),HashMap.class);

					data1.setParameters(map);
					paramResult.setData(data1);
					OmcConfigStore.saveOmcParams(paramResult);
					WebUrlManager.getInstance().loadUrls();
					break;
		}
	}

	public final void checkPhonePermission() {

	}

	public final void openPage(String pageName) {
		// Null or empty names return at once; exceptions from the launch are only printed.
		if (InputUtils.isNullOrEmpty(pageName)) {
			return;
		}
		try {
			ProcessUtils.launch(this, pageName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a map whose "data" entry is a HashMap. Each field is copied with String.valueOf, so
	 * an absent key becomes the text "null" rather than null, and debugMode is false when absent.
	 * Saved pet levels are loaded even when the argument is not a map.
	 */
	public final void initAppData(Object object) {
		if (object instanceof Map) {
			Map<String, Object> map = (HashMap<String, Object>)object;
			HashMap appData = (HashMap) map.get("data");
			if (EmptyUtils.isNotEmpty(appData)) {
				FlutterAppData flutterData = new FlutterAppData();
				flutterData.appId = String.valueOf(appData.get("appId"));
				flutterData.version = String.valueOf(appData.get("version"));
				flutterData.userAgent = String.valueOf(appData.get("userAgent"));
				flutterData.host = String.valueOf(appData.get("host"));
				flutterData.omcHost = String.valueOf(appData.get("omcHost"));
				flutterData.ossHost = String.valueOf(appData.get("ossHost"));
				flutterData.aesPublicKey = String.valueOf(appData.get("aesPublicKey"));
				Object debugModel = appData.get("debugMode");
				flutterData.debugMode = (debugModel != null && (boolean) debugModel);
				flutterData.curTime = String.valueOf(appData.get("curTime"));
				Object userData = appData.get("userInfo");
				if (EmptyUtils.isNotEmpty(userData)) {
					// The nested channel map is written to JSON and read back to build a
					// UserDataModel without copying fields one by one.
					String json = JsonUtils.getInstance().toJson(userData);
					flutterData.userData = JsonUtils.getInstance().fromJson(json, UserDataModel.class);
				}

				FlutterDataManager.getInstance().setAppData(flutterData, true);
			}
		}
		PetShowManager.getInstance().loadSavedLevels();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		BaseActivity.initStatusBar(this);
		com.gyf.immersionbar.ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white)
		  .statusBarDarkFont(false)
		  .init();
		// Deferred services are started before running is set.
		App.getInstance().startDeferredServices();
		running = true;
		registerActivityCallbacks();
		// 检查是否可以返回桌面
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		// resolveActivity returns null when no launcher exists; handleBackPress then replies false
		// instead of opening the home screen.
		canReturnHome = homeIntent.resolveActivity(getPackageManager()) != null;
		Log.d("qidongla","启动1");
		buildAesKey();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Called after the superclass so the picker started by openAndroidAlbum receives its
        // result and can answer its pending channel call.
        PhotoPickerHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

}
