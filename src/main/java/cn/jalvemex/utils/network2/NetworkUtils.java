/*
 * Wraps Android connectivity and Wi-Fi queries, and a run of the system ping program, as RxJava
 * Observables that each emit a single value. The connectivity and Wi-Fi methods look up their
 * system service as soon as they are called and build the answer from that service when
 * subscribed. ping runs the program on the subscribing thread, blocks until it exits, and turns
 * its text output into a PingResult2. The private helpers parse the ping output and format
 * addresses, and getChannelFromFrequency maps radio frequencies to channel numbers. The class
 * keeps no state between calls.
 */
package cn.jalvemex.utils.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import cn.jalvemex.log.AppLogger;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class NetworkUtils {
  /**
   * 网络是否可用
   */
  public static Observable<Boolean> isConnected(Context context) {
    // Observable.just evaluates getSystemService when isConnected is called, not on subscription.
    // The flatMap emits false when the service is missing or there is no connected active network.
    return Observable.just((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .flatMap(new Func1<ConnectivityManager, Observable<Boolean>>() {
          @Override public Observable<Boolean> call(ConnectivityManager connectivityManager) {
            if (connectivityManager != null) {
              NetworkInfo info = connectivityManager.getActiveNetworkInfo();
              if (info != null && info.isConnected()) {
                return Observable.just(true);
              } else {
                return Observable.just(false);
              }
            } else {
              return Observable.just(false);
            }
          }
        });
  }

  /**
   * Wifi是否可用
   */
  public static Observable<Boolean> isWifiConnected(Context context) {
    return Observable.just((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .flatMap(new Func1<ConnectivityManager, Observable<Boolean>>() {
          @Override public Observable<Boolean> call(ConnectivityManager connectivityManager) {
            if (connectivityManager != null) {
              NetworkInfo info = connectivityManager.getActiveNetworkInfo();
              // Emits true only when the active network is connected and its type is Wi-Fi; a
              // connected mobile network gives false.
              if (info != null
                  && info.isConnected()
                  && ConnectivityManager.TYPE_WIFI == info.getType()) {
                return Observable.just(true);
              } else {
                return Observable.just(false);
              }
            } else {
              return Observable.just(false);
            }
          }
        });
  }

  /**
   * 移动网络
   */
  public static Observable<Pair<Boolean, Integer>> getNetworkType(Context context) {
    return Observable.just((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .flatMap(new Func1<ConnectivityManager, Observable<Pair<Boolean, Integer>>>() {
          @Override public Observable<Pair<Boolean, Integer>> call(ConnectivityManager connectivityManager) {
            if (connectivityManager != null) {
              NetworkInfo info = connectivityManager.getActiveNetworkInfo();
              if (info != null
                  && info.isConnected()
                  && ConnectivityManager.TYPE_MOBILE == info.getType()) {
                // Subtypes not listed in the switch, LTE among them, leave the value at 0. A pair
                // of (true, 0) therefore means a connected mobile network outside the 2G and 3G
                // groups.
                int networkType = 0; //1-2G 2-3G
                switch (info.getSubtype()) {
                  case TelephonyManager.NETWORK_TYPE_CDMA:
                  case TelephonyManager.NETWORK_TYPE_1xRTT:
                  case TelephonyManager.NETWORK_TYPE_EDGE:
                  case TelephonyManager.NETWORK_TYPE_IDEN:
                  case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkType = 1;
                    break;
                  case TelephonyManager.NETWORK_TYPE_EVDO_0:
                  case TelephonyManager.NETWORK_TYPE_EVDO_A:
                  case TelephonyManager.NETWORK_TYPE_EVDO_B:
                  case TelephonyManager.NETWORK_TYPE_HSPA:
                  case TelephonyManager.NETWORK_TYPE_HSDPA:
                  case TelephonyManager.NETWORK_TYPE_HSPAP:
                  case TelephonyManager.NETWORK_TYPE_HSUPA:
                  case TelephonyManager.NETWORK_TYPE_UMTS:
                  case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = 2;
                    break;
                }
                return Observable.just(Pair.create(true, networkType));
              } else {
                // The pair (false, -1) covers a missing service, a disconnected network and any
                // connected network that is not mobile.
                return Observable.just(Pair.create(false, -1));
              }
            } else {
              return Observable.just(Pair.create(false, -1));
            }
          }
        });
  }

  public static Observable<WifiDetail> getWifiDetail(Context context) {
    // The WifiManager is fetched when getWifiDetail is called. If it is null, the first call on it
    // inside map throws and the error goes to onError.
    return Observable.just((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).map(new Func1<WifiManager, WifiDetail>() {
      @Override public WifiDetail call(WifiManager wifiManager) {
        WifiDetail detail = new WifiDetail();
        WifiInfo current = wifiManager.getConnectionInfo();
        if (current != null) {
          List<ScanResult> results = wifiManager.getScanResults();
          for (ScanResult result : results) {
            // A scan entry must match the current BSSID and SSID. The substring drops the first
            // and last characters of the connection's SSID, so a quoted name such as "home"
            // compares as home. If no entry matches, channel keeps its default of 0.
            if (result.BSSID.equalsIgnoreCase(current.getBSSID())) {
              if (result.SSID.equalsIgnoreCase(
                  current.getSSID().substring(1, current.getSSID().length() - 1))) {
                detail.channel = NetworkUtils.getChannelFromFrequency(result.frequency);
              }
            }
          }

          // ssid is stored as getSSID returns it, without the trimming used in the comparison
          // above.
          detail.ssid = current.getSSID();
          detail.ip = intToIp(current.getIpAddress());
          current.getBSSID();
        }

        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        if (dhcp != null) {
          // gateway stays null when no DHCP info is available.
          detail.gateway = intToIp(dhcp.gateway);
        }
        return detail;
      }
    });
  }

  /**
   * 执行系统 ping 命令并解析输出
   */
  public static Observable<PingResult2> ping(final String host, final int timeout, final int count) {
    // Emits one result; on any exception (no ping program, say) it logs and reports the error and
    // emits a failed result that carries it.
    return Observable.create(new Observable.OnSubscribe<PingResult2>() {
      @Override public void call(Subscriber<? super PingResult2> subscriber) {
        final PingResult2 pingResult = new PingResult2(host);
        // Converts milliseconds to whole seconds by integer division, so 3500 becomes 3. Any value
        // from -999 to 999 gives 0; only -1000 or less is raised to 1.
        final int timeOut = timeout / 1000 < 0
            ? 1
            : timeout / 1000;
        final int cnt = count < 0
            ? 1
            : count;
        // -w bounds the whole run in seconds: one packet a second for cnt packets plus timeOut
        // for the last reply. cnt may be 0 when count is 0.
        final String[] cmd = {
            "/system/bin/ping", "-c", String.valueOf(cnt), "-w", String.valueOf(cnt + timeOut), host
        };
        final Runtime runtime = Runtime.getRuntime();
        Process process = null;
        InputStream inputStream = null;
        try {
          // Running the program directly, with no shell, passes each array element as one
          // argument.
          process = runtime.exec(cmd);
          inputStream = process.getInputStream();
          BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
          StringBuilder builder = new StringBuilder();
          String str = "";
          // Only standard output is collected, and the loop ends when ping closes it, that is,
          // when the process exits.
          while ((str = reader.readLine()) != null) {
            builder.append(str).append("\n");
          }
          reader.close();
          inputStream.close();
          PingResult2 result = parsePingOutput(pingResult, builder.toString());
          subscriber.onNext(result);
        } catch (IOException e) {
          AppLogger.e(e);
          CrashReport.postCatchedException(e);
          subscriber.onNext(failed(pingResult, e));
        } catch (Exception e) {
          AppLogger.e(e);
          CrashReport.postCatchedException(e);
          subscriber.onNext(failed(pingResult, e));
        } finally {
          // Runs on both success and failure, so the child process is destroyed even when reading
          // or parsing throws.
          if (process != null) {
            process.destroy();
          }
        }
        // Reached after exactly one onNext on every path, so subscribers never see onError from
        // this Observable.
        subscriber.onCompleted();
      }
    });
  }

  /**
   * Marks the shared result as failed and stores the exception's toString as the message.
   */
  private static PingResult2 failed(PingResult2 result, Exception e) {
    result.status = 1;
    result.message = String.valueOf(e);
    return result;
  }

  private static PingResult2 parsePingOutput(PingResult2 result, String str) {
    if (TextUtils.isEmpty(str)) {
    }

    String errorMessage = null;
    // This check must precede the generic "% packet loss" branch, because that text also contains
    // "% packet loss".
    if (str.contains("100% packet loss")) {
      errorMessage = "100% packet loss";
    } else if (str.contains("unknown host")) {
      errorMessage = "unknown host";
    } else if (str.contains("% packet loss")) {
      // The header line "PING h (a.b.c.d) 56(84) bytes of data" yields "h (a.b.c.d) 56(84)". The
      // second space-separated token with its parentheses removed becomes "a.b.c.d". If " bytes of
      // data" is missing, substring throws and ping reports a failure.
      int start = str.indexOf("PING ");
      int end = str.indexOf(" bytes of data");
      String pingString = str.substring(start + 5, end);
      pingString = pingString.split(" ")[1].replace("(", "").replace(")", "");
      result.ip = pingString;

      // From "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms" it takes "1.2/3.4/5.6/0.7", so the first
      // three values fill min, avg and max and mdev is ignored. A missing marker sets errorMessage
      // to the whole output but keeps parsing.
      start = str.indexOf("/mdev = ");
      end = str.indexOf(" ms\n", start);
      if (start != -1 && end != -1) {
        String[] temp = str.substring(start + 8, end).split("/");
        result.minRtt = Double.parseDouble(temp[0]);
        result.avgRtt = Double.parseDouble(temp[1]);
        result.maxRtt = Double.parseDouble(temp[2]);
      } else {
        errorMessage = "Error: " + str;
      }

      // From "--- h ping statistics ---\n4 packets transmitted" it reads the text between the end
      // of "ics ---\n" and " packets ", which is "4".
      start = str.indexOf("ics ---\n");
      end = str.indexOf(" packets ");
      if (start != -1 && end != -1) {
        result.transmitted = Integer.parseInt(str.substring(start + 8, end));
      } else {
        errorMessage = "Error: " + str;
      }

      // In "4 packets transmitted, 3 received", the text after "ted, " and before " received" is
      // "3".
      start = str.indexOf("ted, ");
      end = str.indexOf(" received", start);
      if (start != -1 && end != -1) {
        result.received = Integer.parseInt(str.substring(start + 5, end));
      } else {
        errorMessage = "Error: " + str;
      }

      // Loss normally follows "received, ". When the summary contains errors, as in "4 packets
      // transmitted, 2 received, +2 errors, 50% packet loss", it follows "errors, ", giving 50.
      int markerLength;
      if (str.indexOf("errors, ") == -1) {
        start = str.indexOf("received, ");
        end = str.indexOf("% packet loss", start);
        markerLength = "received, ".length();
      } else {
        start = str.indexOf("errors, ");
        end = str.indexOf("% packet loss", start);
        markerLength = "errors, ".length();
      }

      if (start != -1 && end != -1) {
        result.packetLoss = Double.parseDouble(str.substring(start + markerLength, end));
      } else {
        errorMessage = "Error: " + str;
      }
    } else {
      // Reached when the output contains no packet loss line at all, including empty output.
      errorMessage = "unknown error in getPingStatus";
    }

    // 0 成功, 1 失败
    if (TextUtils.isEmpty(errorMessage)) {
      result.status = 0;
    } else {
      result.status = 1;
    }
    result.message = errorMessage;
    return result;
  }

  private static String intToIp(final int ip) {
    return (ip & 0xFF) + // d0
        "." + (ip >> 8 & 0xFF) + // d1
        "." + (ip >> 16 & 0xFF) + // d2
        "." + (ip >> 24 & 0xFF);// d3
  }

  /**
   * Covers 2.4 GHz channels 1 to 14 and the 5 GHz frequencies 5745 to 5825 in 20 MHz steps, which
   * map to channels 149 to 165. Any other frequency, including other 5 GHz channels, returns -1.
   */
  public static int getChannelFromFrequency(int frequency) {
    int channel = -1;
    switch (frequency) {
      case 2412: //2.4G
        channel = 1;
        break;
      case 2417:
        channel = 2;
        break;
      case 2422:
        channel = 3;
        break;
      case 2427:
        channel = 4;
        break;
      case 2432:
        channel = 5;
        break;
      case 2437:
        channel = 6;
        break;
      case 2442:
        channel = 7;
        break;
      case 2447:
        channel = 8;
        break;
      case 2452:
        channel = 9;
        break;
      case 2457:
        channel = 10;
        break;
      case 2462:
        channel = 11;
        break;
      case 2467:
        channel = 12;
        break;
      case 2472:
        channel = 13;
        break;
      case 2484:
        channel = 14;
        break;
      case 5745://5G
        channel = 149;
        break;
      case 5765:
        channel = 153;
        break;
      case 5785:
        channel = 157;
        break;
      case 5805:
        channel = 161;
        break;
      case 5825:
        channel = 165;
        break;
    }
    return channel;
  }
}
