/*
 * Keeps one long-lived, signed HTTP GET open to the poll URL on its own thread and splits the byte
 * stream into brace-balanced JSON messages for handlerCometMessage. initComet starts the thread
 * unless one is alive. Its loop calls connectComet until canStartComet fails or killComet clears
 * isComet, pausing 15 seconds after each ended connection. CatchRequire messages go straight to
 * EventBus. Chat messages are stored and counted, and when the app runs in the background they are
 * shown as one system notification.
 */
package com.ixvelio.tutu.core.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.config.AppConfig;
import com.ixvelio.tutu.app.utils.DeviceUtils;
import com.ixvelio.tutu.app.utils.MobclickAgentUtils;
import com.ixvelio.tutu.app.utils.NetUtils;
import com.ixvelio.tutu.app.utils.SafetyUtils;
import com.ixvelio.tutu.app.utils.Utils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.db.LetterDBDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.entity.dto.LetterDTO;
import com.ixvelio.tutu.entity.dto.NotificationDTO;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;
import com.ixvelio.tutu.entity.event.CometEvent;
import com.ixvelio.tutu.entity.event.CometLetterEvent;
import com.ixvelio.tutu.entity.event.NotificationEvent;
import com.ixvelio.tutu.enums.NotifyType;
import com.ixvelio.tutu.ui.activity.MainActivity;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 长连接服务核心
 */
public class CometCore {
  public static String TAG = CometCore.class.getSimpleName();

  /**
   * Guards singleton creation, the start check in initComet and the teardown in killComet.
   */
  private static Object lockObject = new Object();

  private static CometCore instance;
  /**
   * These statics only grow, so notification texts count every chat message and distinct sender
   * nickname since the class loaded, including ones received in the foreground.
   */
  private static ArrayList<String> ServiceName = new ArrayList<>();
  private static int ServiceNum = 0;
  private static int MessageNum = 0;

  private static NotificationManager nm;
  /**
   * Built on the first background chat message and reused afterwards. Later messages change its
   * texts in place and re-post it with id 0, so a single entry is replaced rather than stacked.
   */
  private static Notification notification;
  /**
   * 底层消息连接
   */
  private volatile HttpURLConnection conn = null;
  /**
   * 长连接线程
   */
  private Thread cometThread = null;

  /**
   * 标识处于长连接状态
   */
  private volatile Boolean isComet = true;

  private CometCore() {

  }

  /**
   * 获取长连接单例
   *
   * @return CometCore
   */
  public static CometCore instance() {
    synchronized (lockObject) {
      if (instance == null) {
        instance = new CometCore();
      }
    }

    return instance;
  }

  /**
   * 初始化消息长连接
   */
  public void initComet() {
    try {
      synchronized (lockObject) {
        // A live thread is left alone so a second call cannot open a parallel connection. isComet
        // is reset to true because killComet leaves it false.
        if (cometThread == null || !cometThread.isAlive()) {
          isComet = true;
          cometThread = new Thread(cometRunnable);
          cometThread.setName("Comet Thread");
          Log.i(TAG, "start cometThread");
          cometThread.start();
        }
      }
    } catch (Exception e) {
      MobclickAgentUtils.reportAppErrorToMobcliAgent(e);
    }
  }

  /**
   * 长连接Runnable Thread
   */
  private final Runnable cometRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        // One connection a pass; after a failed or ended one, connectComet pauses and the loop
        // connects again while isComet holds. The connection is only opened on the comet thread,
        // with no open conn and a network available.
        while (isComet) {
          if (!canStartComet()) {
            Log.d(TAG, "不满足长连接连接条件");
            // Leaving the loop ends the thread; only a later initComet starts connecting again.
            break;
          }
          connectComet();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * 开启长连接
   */
  private void connectComet() {
    try {
      URL url = new URL(HttpUrlContants.API_URL_POLL);
      Log.d(TAG, "长连接地址: " + HttpUrlContants.API_URL_POLL);
      conn = (HttpURLConnection) url.openConnection();
      // Both timeouts are 99999 ms. A stream silent for longer makes read throw, which ends this
      // attempt like any other failure.
      conn.setConnectTimeout(99999);// 设置连接主机超时
      conn.setReadTimeout(99999);// 设置从主机读取数据超时
      conn.setDoInput(true);
      conn.setDoOutput(false);
      conn.setUseCaches(false); // 设置是否使用缓存
      conn.setRequestMethod("GET");
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Charset", "UTF-8");
      // 设置请求头参数
      conn.setRequestProperty("Content-Type", "application/json");

      // Expects a stored login: if getAppAuthInfo() returns null this throws, the catch prints it,
      // and the finally block still pauses before the next attempt. Missing user info falls back
      // to an empty UserInfoDTO, and a missing key to "".
      UserInfoDTO userinfo = ObjectUtils.defaultIfNull(AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo(), new UserInfoDTO());
      conn.setRequestProperty("X-DeviceId", DeviceUtils.getDeviceId());

      String authkey = ObjectUtils.defaultIfNull(AuthCore.getAuthCore().getAppAuthInfo().getAuthKey(), "");
      String uid = userinfo.getUid();

      // String.valueOf turns a null uid into the text "null", and the signature is built from that
      // same text, so header and sign match.
      conn.setRequestProperty("X-Uid", String.valueOf(uid));
      String timestampString = String.valueOf(System.currentTimeMillis());
      conn.setRequestProperty("X-Timestamp", timestampString);
      conn.setRequestProperty("X-Sign", SafetyUtils.generateSign(timestampString, authkey, String.valueOf(uid)));

      // This call sends the request and waits for the status; the check below reads the status the
      // connection already holds.
      Log.i(TAG, "长连接状态码：" + String.valueOf(conn.getResponseCode()));
      // Any status other than 200 ends this attempt. The finally block still pauses for the retry
      // while isComet is true.
      if (conn.getResponseCode() != 200) {
        return;
      }
      Log.i(TAG, "长连接成功");
      InputStream is = conn.getInputStream();
      int ch;
      int matchJson = 0;
      ByteArrayOutputStream bais = new ByteArrayOutputStream();
      // 按花括号配对从流中切分出完整的 JSON 消息
      while ((ch = is.read()) != -1) {
        // Bytes are compared one at a time. Multi-byte UTF-8 characters use only bytes above 0x7F,
        // which never equal a brace, and each message is decoded as UTF-8 only once it is
        // complete.
        char c = (char) ch;
        Log.d(TAG, "Heart Content: " + c + ", Current Time: " + System.currentTimeMillis());
        if (c == '{') {
          matchJson++;
        }
        // Bytes outside any braces are dropped. For x{"a":{"b":1}}y the depth runs 1, 2, 1, 0,
        // emitting {"a":{"b":1}} while x and y are skipped.
        if (matchJson > 0) {
          bais.write(ch);
        }
        if (c == '}') {
          matchJson--;
          if (matchJson == 0) {
            String res = new String(bais.toByteArray(), "UTF-8");
            handlerCometMessage(res);
            bais.reset();
          }
        }
      }
      Log.d(TAG, "长连接 Complete");
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // conn must be cleared before the retry, because canStartComet refuses to connect while conn
      // is set. killComet sets isComet false to end the retries, which the thread's loop runs.
      if (isComet) {
        Log.d(TAG, "长连接失败:重新连接");
        if (conn != null) {
          conn.disconnect();
          conn = null;
        }
        // 长连接失败:重新连接
        try {
          Thread.sleep(15000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 长连接接收通知消息序列化 并发送广播
   *
   * @param message 消息实例
   */
  @SuppressLint("NewApi")
  public static void handlerCometMessage(String message) {
    // Runs on the comet thread once per complete JSON object; only the CatchRequire and Message
    // types do anything, and other types are ignored.
    Log.d(TAG, "长连接通知消息: " + message);
    // Malformed JSON makes Gson throw here. The exception reaches connectComet's catch, which
    // drops that connection and leads to the retry pause.
    NotificationDTO mNotify = new Gson().fromJson(message, NotificationDTO.class);
    if (mNotify != null) {
      switch (NotifyType.getMessageTypeByValue(mNotify.getNotifyType())) {
        case CatchRequire:
          // 抢单消息
          CometEvent comentEvent = new CometEvent(mNotify);
          EventBus.getDefault().post(comentEvent);
          break;
        case Message:
          // 聊天消息
          LetterDTO letterInfo = new Gson().fromJson(mNotify.getNotiData(), LetterDTO.class);
          if (letterInfo != null) {
            // The letter is stored and the sender's unread count updated before the event is
            // posted, so subscribers reading the database already see it.
            LetterDBDAO.getLetterDBDAO().insertOrUpdate(letterInfo);
            NotificationDBDAO.getNotificationDBDAO()
                .updateUnreadCount(letterInfo.getFromUid(), false, letterInfo.getContent());
            CometLetterEvent letterEvent = new CometLetterEvent();
            letterEvent.setLetterInfo(letterInfo);
            EventBus.getDefault().post(letterEvent);
            // Example: letters from A, A, then B leave MessageNum at 3 and two nicknames in
            // ServiceName.
            MessageNum++;
            if (!ServiceName.contains(letterInfo.getFromNick())) {
              ServiceNum++;
              ServiceName.add(letterInfo.getFromNick());
            }

            // When isBackgroundRunning reports false the method returns here with the counters
            // already raised, posting neither a system notification nor a NotificationEvent.
            if (!Utils.isBackgroundRunning()) {
              return;
            }
            // 创建通知栏
            Context context = AppConfig.getAppConfig().getAppContext();
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, MainActivity.class);// 点击时跳转
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
            String title = "";
            String text = "";
            // The first notification is built with sound, vibration and lights. Later messages
            // skip the builder and only update ticker, title and text on the stored object.
            if (notification == null) {
              Notification.Builder notifyBuilder = new Notification.Builder(context);
              notifyBuilder.setAutoCancel(true);// 打开通知后消失
              notifyBuilder.setTicker(
                  "助理" + letterInfo.getFromNick() + ":" + letterInfo.getContent());
              notifyBuilder.setSmallIcon(R.drawable.default_head_icon);
              title = "助理" + letterInfo.getFromNick();
              notifyBuilder.setContentTitle(title);
              text = "" + letterInfo.getContent();
              notifyBuilder.setContentText(text);
              notifyBuilder.setDefaults(
                  Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
              notifyBuilder.setWhen(System.currentTimeMillis());// 通知产生的时间，会在通知信息里显示
              notifyBuilder.setContentIntent(pi);
              notification = notifyBuilder.build();
              nm.notify(0, notification);
            } else {
              // Example: two nicknames and MessageNum 3 give "兔兔助理" with "有2个客服给您发过来3条新消息"; one
              // nickname A and MessageNum 2 give "助理A(2条新消息)".
              if (ServiceName.size() > 1) {
                title = "兔兔助理";
                text = "有" + ServiceName.size() + "个客服给您发过来" + MessageNum + "条新消息";
              } else if (MessageNum > 1) {
                title = "助理" + letterInfo.getFromNick() + "(" + MessageNum + "条新消息)";
                text = letterInfo.getContent();
              } else {
                title = "助理" + letterInfo.getFromNick();
                text = letterInfo.getContent();
              }
              notification.tickerText =
                  "助理" + letterInfo.getFromNick() + ":" + letterInfo.getContent();
              notification.setLatestEventInfo(context, title, text, pi);
              nm.notify(0, notification);
            }
            EventBus.getDefault().post(new NotificationEvent());
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * 满足长连接开启条件
   *
   * @return boolean
   */
  public boolean canStartComet() {
    // Only the comet thread itself may connect, and only with no open connection and a connection
    // reported by NetUtils; from any other thread this returns false.
    return conn == null && Thread.currentThread() == getCometThread() && NetUtils
        .isConnectedWithToast(AppConfig.getAppConfig().getAppContext());
  }

  /**
   * 销毁长连接
   */
  public void killComet() {
    // isComet is cleared first so the retry block skips its pause. The connection is dropped next,
    // ending any blocked read, and then the thread is stopped if still alive.
    try {
      synchronized (lockObject) {
        Log.d(TAG, "销毁长连接");
        isComet = false;
        if (conn != null) {
          conn.disconnect();
          conn = null;
        }
        if (cometThread.isAlive()) {
          cometThread.stop();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取长连接线程
   *
   * @return Thread
   */
  public Thread getCometThread() {
    return cometThread;
  }
}
