/*
 * Runs a network diagnosis as one RxJava chain whose stages fill the shared params map and the
 * timestamped log, and push progress to the activity. The chain checks connectivity, records the
 * mobile network type or, on wifi, the router details, a subnet device count and a gateway ping.
 * It then fetches the exit IP, pings the API host and starts the TIMAvManager speed test. When
 * that test finishes, today's and yesterday's log files are uploaded one by one, and params is
 * posted as JSON to the service. start() begins the run; cancel() and isRunning() work through the
 * two stored subscriptions.
 */
package cn.jalvemex.view.profile.network;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jalvemex.model.net.response.NetWorkUserIpRespMsg;
import cn.jalvemex.utils.JsonUtils;
import cn.jalvemex.utils.network2.NetworkUtils;
import cn.jalvemex.utils.network2.PingResult2;
import cn.jalvemex.utils.network2.WifiDetail;
import cn.jalvemex.utils.upload.CosUploader;

import com.tencent.av.PingResult;
import com.tencent.av.ServerInfo;
import com.tencent.av.TIMAvManager;
import com.tencent.av.TIMPingCallBack;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 网络诊断的逻辑处理
 */
public class NetworkDiagnosisPresenter {

  /**
   * Result map that every stage writes into and that is serialized to JSON for saveDiagnosis; keys
   * used are user_lid, network_type, wifi_param, internet_param and qav_tim_param, with the nested
   * maps created on first use.
   */
  HashMap<String, Object> params = new HashMap<>();
  /**
   * Accumulates one timestamped line per appendLog call, each ending in a newline.
   */
  StringBuilder logBuilder = new StringBuilder();

  /**
   * Holds the main diagnosis chain built in checkInternet; together with networkSubscription it
   * drives isRunning and is what cancel stops.
   */
  protected Subscription pingSubscription;
  protected Subscription networkSubscription;
  protected NetworkDiagnosticActivity activity;
  protected Context context;
  /**
   * Square brackets are not pattern letters, so each log line starts with the bracketed timestamp
   * itself.
   */
  SimpleDateFormat timeFormat = new SimpleDateFormat("[yyyy/MM/dd:HH:mm:ss]");
  protected XlhService service;

  /**
   * The context comes from the application rather than the activity, so the NetworkUtils calls do
   * not depend on the activity.
   */
  public NetworkDiagnosisPresenter(NetworkDiagnosticActivity activity,
      XlhService service) {
    this.activity = activity;
    this.service = service;
    context = XlhApplication.getAppContext();
  }

  /**
   * The timestamp and the text are joined without a separator, so callers start their text with a
   * bracketed tag.
   */
  private void appendLog(String log) {
    logBuilder.append(timeFormat.format(new Date()) + log + "\n");
  }

  //开始进行网络诊断
  public void start() {
    String loginId = UserInfoManager.getInstance().getUserLid2();
    // The user id is recorded only when non-empty, so an anonymous run sends params without
    // user_lid.
    if (TextUtils.isEmpty(loginId) == false) {
      params.put("user_lid" , loginId);
    }

    updateProgress(2);
    // The diagnosis proper starts inside this callback, and its outcome is only logged: an offline
    // result still goes on to checkInternet, which records whatever the later stages find.
    networkSubscription = NetworkUtils.isConnected(context)
        .subscribe(new Action1<Object>() {
          @Override
          public void call(Object object) {
            handleNetworkState((Boolean) object);
          }

          public void handleNetworkState(Boolean hasNetwork) {
            if (hasNetwork) {
              appendLog("[网络]已开启");
            } else {
              appendLog("[网络]未开启");
            }
            // Progress moves from 2 to 10 before the type check, which then reports 15, 18, 20, 25
            // and 75, and saveDiagnosis finally sets 100.
            updateProgress(10);
            checkInternet();
          }
        });
  }

  //测试当前网络状况
  private void checkInternet() {
    // The subscribeOn placed after the exit-IP stage moves subscription of everything above it,
    // including getNetworkType, the wifi scan and getUserIp, to an IO thread. Each stage therefore
    // calls updateProgress, which switches to the main thread before touching the activity. Ping
    // and speed-test stages run on whatever thread emits their inputs.
    pingSubscription = NetworkUtils.getNetworkType(context)
        .map(new Func1<Pair<Boolean, Integer>, Boolean>() {
          @Override
          public Boolean call(Pair<Boolean, Integer> pair) {
            return handleNetworkType(pair);
          }

          // Returns true only for a non-null pair whose first value is true and whose second is 1,
          // 2 or 3, mapped to 2g, 3g and 4g. Any other code, including wifi, returns false and
          // routes the chain through checkWifiRouter.
          public Boolean handleNetworkType(Pair<Boolean, Integer> pair) {
            updateProgress(15);
            if (pair != null && pair.first) {
              switch (pair.second) {
                case 1:
                  params.put("network_type", "2g");
                  appendLog("[网络]手机网络-2G");
                  return true;
                case 2:
                  params.put("network_type", "3g");
                  appendLog("[网络]手机网络-3G");
                  return true;
                case 3:
                  params.put("network_type", "4g");
                  appendLog("[网络]手机网络-4G");
                  return true;
                default:
                  return false;
              }
            }
            return false;
          }
        })
        //判断是不是wifi
        .flatMap(new Func1<Boolean, Observable<Boolean>>() {
          @Override
          public Observable<Boolean> call(Boolean hasNetwork) {
            return handleHasNetwork(hasNetwork);
          }

          public Observable<Boolean> handleHasNetwork(Boolean hasNetwork) {
            updateProgress(18);
            // When checkWifiRouter emits nothing (not on wifi, or no gateway), this flatMap yields
            // no item. The later stages and the speed test are then skipped, and the subscriber
            // goes straight to onCompleted.
            return hasNetwork ? Observable.just(true) : checkWifiRouter();
          }
        })
        //获取出口ip
        .flatMap(new Func1<Boolean, Observable<NetWorkUserIpRespMsg>>() {
          @Override
          public Observable<NetWorkUserIpRespMsg> call(Boolean b) {
            return handleUserIpStart(b);
          }

          // The incoming boolean is ignored; reaching this stage at all is what triggers the
          // exit-IP request.
          public Observable<NetWorkUserIpRespMsg> handleUserIpStart(Boolean result) {
            updateProgress(20);
            // The user token is what is passed as the uid.
            return service.getUserIp(getUserToken());
          }
        })
        .subscribeOn(Schedulers.io())
        .flatMap(new Func1<NetWorkUserIpRespMsg, Observable<PingResult2>>() {
          @Override
          public Observable<PingResult2> call(NetWorkUserIpRespMsg netWorkUserIpRespMsg) {
            return handleUserIp(netWorkUserIpRespMsg);
          }

          public Observable<PingResult2> handleUserIp(NetWorkUserIpRespMsg netWorkUserIpRespMsg) {
            updateProgress(25);
            // The exit IP is recorded only for a status code of 200 with data present; otherwise
            // it is skipped and the ping still runs, so a failed IP lookup does not stop the
            // diagnosis.
            if (netWorkUserIpRespMsg != null && netWorkUserIpRespMsg.getStatusCode() == 200
                && netWorkUserIpRespMsg.getData() != null) {

              // internet_param is created lazily here and again in handlePingResult, so either
              // stage can be the first to write it.
              if (params.containsKey("internet_param") == false) {
                params.put("internet_param", new HashMap<String, Object>());
              }
              ((HashMap<String, Object>) params.get("internet_param")).put("export_ip",
                  netWorkUserIpRespMsg.getData().user_ip);
              appendLog("[互联网检测]出口ip：" + netWorkUserIpRespMsg.getData().user_ip);
            }
            // Pings the API host with the same arguments as the gateway ping; its result feeds
            // handlePingResult.
            return NetworkUtils.ping("api.learning.example", 1000, 10);
          }
        }).map(new Func1<PingResult2, Boolean>() {
          @Override
          public Boolean call(PingResult2 netWorkUserIpRespMsg) {
            return handlePingResult(netWorkUserIpRespMsg);
          }

          // Builds a single-entry ping_results list for internet_param, replacing any earlier
          // list, and emits true so the subscriber starts the speed test.
          public Boolean handlePingResult(PingResult2 pingResult) {
            updateProgress(75);
            ArrayList<Map<String, Object>> mapList = new ArrayList<>();
            Map<String, Object> pingMap = new HashMap<>();
            pingMap.put("status", pingResult.status);
            pingMap.put("status_msg", pingResult.message);
            pingMap.put("ping_domain", pingResult.host);
            pingMap.put("ping_ip", pingResult.ip);
            pingMap.put("transmit_packets", pingResult.transmitted);
            pingMap.put("loss_packets_per", pingResult.packetLoss);
            pingMap.put("receive_packets", pingResult.received);
            pingMap.put("round_trip_min", pingResult.minRtt);
            pingMap.put("round_trip_max", pingResult.maxRtt);
            pingMap.put("round_trip_avg", pingResult.avgRtt);
            mapList.add(pingMap);
            if (params.containsKey("internet_param") == false) {
              params.put("internet_param", new HashMap<String, Object>());
            }
            ((HashMap<String, Object>) params.get("internet_param")).put("ping_results", mapList);
            appendLog("[互联网检测]ping接口服务器" + pingResult.ip
                + "，发送" + pingResult.transmitted + "个包，接收" + pingResult.received + "个，丢包" + pingResult.packetLoss
                + "%,Rtt最小值/平均时间/最大值 = " + pingResult.minRtt + "/" + pingResult.avgRtt + "/" + pingResult.maxRtt + " ms");
            return true;
          }
        })
        //启动qavSDK测试
        .subscribe(new Subscriber<Object>() {
          @Override
          public void onCompleted() {
            // Both subscriptions are cleared when the chain ends, so isRunning turns false here.
            // The speed test, log upload and save started from onNext may still be running at that
            // point.
            networkSubscription = null;
            pingSubscription = null;
          }

          @Override
          public void onError(Throwable e) {
            // Errors in any stage end the diagnosis here: they are logged and reported, and no
            // speed test, upload or save follows.
            AppLogger.error(e);
            CrashReport.postCatchedException(e);
            networkSubscription = null;
            pingSubscription = null;
          }

          @Override
          public void onNext(Object objectAvailable) {
            handleSpeedTestStart((Boolean) objectAvailable);
          }

          // The boolean is not read; any item reaching onNext starts the speed test, and its
          // callbacks are not held by either stored subscription, so cancel does not stop them.
          public void handleSpeedTestStart(Boolean result) {
            TIMAvManager.getInstance().requestSpeedTest(new TIMPingCallBack() {
              @Override
              public void onSuccess(PingResult result) {
                // qav_tim_param and its empty ping_results list are created on the first callback
                // only, so each later onSuccess or onError appends to the same list.
                if (params.containsKey("qav_tim_param") == false) {
                  params.put("qav_tim_param", new HashMap<String, Object>());
                  ArrayList<Map<String, Object>> mapList = new ArrayList<>();
                  ((HashMap<String, Object>) params.get("qav_tim_param")).put("ping_results",
                      mapList);
                }
                Map<String, Object> pingMap = new HashMap<>();
                pingMap.put("status", 0);
                pingMap.put("status_msg", "");
                pingMap.put("ping_domain", result.getServer().ip.toString());
                pingMap.put("ping_ip", result.getServer().ip.toString());
                pingMap.put("transmit_packets", result.getTotalPkg());
                // Loss percent is derived from the packet counts, for example 4 sent and 3
                // received gives (1 - 3/4) * 100 = 25.0.
                pingMap.put("loss_packets_per", (1 - (double) result.getReceivePkg() / result.getTotalPkg()) * 100);
                pingMap.put("receive_packets", result.getReceivePkg());
                // The same getUseTime value fills the min, max and avg fields, so the entry keeps
                // the field layout of the other ping results.
                pingMap.put("round_trip_min", result.getUseTime());
                pingMap.put("round_trip_max", result.getUseTime());
                pingMap.put("round_trip_avg", result.getUseTime());
                pingMap.put("idc", result.getServer().idc.toString());
                pingMap.put("isp", result.getServer().isp.toString());
                ((ArrayList<Map<String, Object>>) ((HashMap<String, Object>) params.get(
                    "qav_tim_param")).get(
                    "ping_results")).add(pingMap);
                appendLog("[腾讯云IM检测]ping接口服务器" + result.getServer().ip.toString()
                    + "，发送" + result.getTotalPkg() + "个包，接收" + result.getReceivePkg()
                    + "个，丢包"
                    + (1 - (double) result.getReceivePkg() / result.getTotalPkg()) * 100
                    + "%,Rtt最小值/平均时间/最大值 = " + result.getUseTime()
                    + "/" + result.getUseTime() + "/" + result.getUseTime() + " ms");
              }

              @Override
              public void onError(int errCode, String errMsg) {
                if (params.containsKey("qav_tim_param") == false) {
                  params.put("qav_tim_param", new HashMap<String, Object>());
                  ArrayList<Map<String, Object>> mapList = new ArrayList<>();
                  ((HashMap<String, Object>) params.get("qav_tim_param")).put("ping_results",
                      mapList);
                }
                Map<String, Object> pingMap = new HashMap<>();
                // Failure entries carry only status and status_msg, without the packet and
                // round-trip fields of a success entry.
                pingMap.put("status", "1");
                pingMap.put("status_msg", "TimAV error,code: " + errCode + " msg: " + errMsg);
                ((ArrayList<Map<String, Object>>) ((HashMap<String, Object>) params.get(
                    "qav_tim_param")).get(
                    "ping_results")).add(pingMap);
              }

              @Override
              public void onStart(List<ServerInfo> infos) {
                // Logs how many servers the speed test reports at its start; nothing is recorded
                // in params here.
                AppLogger.debug("[SpeedTest]start test {} ip", infos.size());
              }

              @Override
              public void onProgress(ServerInfo info, int progress, int total) {
              }

              @Override
              public void onFinish() {
                // Finishing the speed test is the single point that moves on to upload and save,
                // so a test that never calls onFinish leaves the diagnosis unsaved.
                appendLog("[网络诊断结束]");
                uploadLogFiles().subscribe(new Action1<Object>() {
                  @Override
                  public void call(Object o) {
                    handleUploadDone((Boolean) o);

                  }

                  // The upload result is not read: the save runs after the uploader emits, whether
                  // or not each file upload succeeded.
                  public void handleUploadDone(Boolean result) {
                    AppLogger.debug(JsonUtils.toJson(params));
                    saveDiagnosis(JsonUtils.toJson(params));
                  }
                });
              }
            });
          }
        });
  }

  /**
   * Emits true after the wifi details, subnet device count and gateway ping are recorded. Emits
   * nothing when the device is not on wifi or no gateway is known, which ends the caller's chain
   * without a further item.
   */
  private Observable<Boolean> checkWifiRouter() {
    return NetworkUtils.isWifiConnected(context)
        .flatMap(new Func1<Boolean, Observable<WifiDetail>>() {
          @Override
          public Observable<WifiDetail> call(Boolean yesIsWifi) {
            return handleWifi(yesIsWifi);
          }

          public Observable<WifiDetail> handleWifi(Boolean yesIsWifi) {
            // An empty observable, not false, is returned off wifi, so none of the later wifi
            // stages run.
            return yesIsWifi ? detectWifi() : Observable.<WifiDetail>empty();
          }

          private Observable<WifiDetail> detectWifi() {
            params.put("network_type", "wifi");
            appendLog("[网络]无线网络");
            return NetworkUtils.getWifiDetail(context);
          }
        }).map(new Func1<WifiDetail, String>() {
          @Override
          public String call(WifiDetail wifiDetail) {
            return handleWifiDetail(wifiDetail);
          }

          // Returns the gateway only after storing wifi_param, so any non-empty gateway reaching
          // handleScan implies wifi_param already exists for the later casts.
          public String handleWifiDetail(WifiDetail wifiDetail) {
            String ip = null;
            if (wifiDetail != null) {
              Map<String, Object> wifiMap = new HashMap<>();
              wifiMap.put("wifi_name", wifiDetail.ssid);
              wifiMap.put("wifi_channel", wifiDetail.channel);
              wifiMap.put("private_ip", wifiDetail.ip);
              wifiMap.put("route_gateway_ip", wifiDetail.gateway);
              params.put("wifi_param", wifiMap);
              appendLog("[网络]名称：" + wifiDetail.ssid);
              appendLog("[路由器]内网ip：" + wifiDetail.ip);
              appendLog("[路由器]网关ip：" + wifiDetail.gateway);
              ip = wifiDetail.gateway;
            }
            return ip;
          }
        }).flatMap(new Func1<String, Observable<String>>() {
          @Override
          public Observable<String> call(String gateway) {
            return handleGateway(gateway);
          }

          public Observable<String> handleGateway(final String gateway) {
            return Observable.create(new Observable.OnSubscribe<String>() {
              @Override
              public void call(final Subscriber<? super String> subscriber) {
                handleScan(subscriber);
              }

              // 逐个ping网关所在网段的其余地址，统计在线设备数
              public void handleScan(final Subscriber<? super String> subscriber) {
                // Hosts are scanned from 1 or, when the gateway itself ends in .1, from 2, up to
                // 254 in the gateway's /24 range.
                int startHost = 1;
                // Uses a one-element array so the counter can be incremented from the anonymous
                // zip function.
                final int[] deviceCount = {0};
                if (!TextUtils.isEmpty(gateway)) {
                  int gatewayHost = Integer.valueOf(gateway.split("\\.")[3]);
                  if (gatewayHost == 1) {
                    startHost = 2;
                  }
                  // With startHost 2 the range emits 253 values, 2 through 254; with startHost 1
                  // it emits 254 values, 1 through 254. A gateway that does not end in .1 is
                  // therefore pinged as part of the scan too.
                  Observable.range(startHost, 254 - startHost + 1)
                      .flatMap(new Func1<Integer, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(Integer integer) {
                          return handleHost(integer);
                        }

                        public Observable<Integer> handleHost(final Integer host) {
                          // Zips the host number with its ping result so the host survives
                          // out-of-order completion across IO threads; each host gets its own
                          // subscribeOn, letting the pings run concurrently.
                          return Observable.zip(Observable.just(host),
                              NetworkUtils.ping(
                                  gateway.substring(0, gateway.lastIndexOf(".") + 1) + host, 1000,
                                  2), new Func2<Integer, PingResult2, Integer>() {
                                @Override
                                public Integer call(Integer i, PingResult2 pingResult2) {
                                  // Only a ping status of 0 counts as a live device.
                                  if (pingResult2.status == 0) {
                                    deviceCount[0]++;
                                  }
                                  return i;
                                }
                              }).subscribeOn(Schedulers.io());
                        }
                      }).last(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                      return handleLast(integer);
                    }

                    // Because flatMap can finish hosts in any order, last with this predicate
                    // waits for upstream completion and emits 254, which occurs exactly once. The
                    // scan result is therefore used only after every ping has finished.
                    public Boolean handleLast(Integer integer) {
                      return integer == 254;
                    }
                  }).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer last) {
                      handleScanDone(last);
                    }

                    // The count is stored as a string in wifi_param and logged before the gateway
                    // is emitted.
                    public void handleScanDone(Integer last) {
                      ((HashMap<String, Object>) params.get("wifi_param")).put(
                          "other_device_number", deviceCount[0] + "");
                      appendLog("[路由器]当前路由下设备数：" + deviceCount[0]);
                      // Emitting the gateway lets the gateway ping go ahead, then the scan step
                      // completes.
                      subscriber.onNext(gateway);
                      subscriber.onCompleted();
                    }
                  });
                } else {
                  // A missing gateway completes without emitting, which skips the gateway ping
                  // and, through the caller, the rest of the diagnosis.
                  subscriber.onCompleted();
                }
              }
            });
          }
        }).flatMap(new Func1<String, Observable<PingResult2>>() {
          @Override
          public Observable<PingResult2> call(String gateway) {
            return handleGatewayPing(gateway);
          }

          public Observable<PingResult2> handleGatewayPing(String gateway) {
            // Pings the gateway with the same arguments used for the API host.
            return NetworkUtils.ping(gateway, 1000, 10);
          }
        }).flatMap(new Func1<PingResult2, Observable<Boolean>>() {
          @Override
          public Observable<Boolean> call(PingResult2 ping) {
            return handleGatewayResult(ping);
          }

          ;

          // Stores a single-entry ping_results list in wifi_param, which exists because a gateway
          // was only emitted after wifi_param was stored, and then signals the caller with true.
          public Observable<Boolean> handleGatewayResult(PingResult2 ping) {
            ArrayList<Map<String, Object>> mapList = new ArrayList<>();
            Map<String, Object> pingMap = new HashMap<>();
            pingMap.put("status", ping.status);
            pingMap.put("status_msg", ping.message);
            pingMap.put("ping_domain", ping.host);
            pingMap.put("ping_ip", ping.ip);
            pingMap.put("transmit_packets", ping.transmitted);
            pingMap.put("loss_packets_per", ping.packetLoss);
            pingMap.put("receive_packets", ping.received);
            pingMap.put("round_trip_min", ping.minRtt);
            pingMap.put("round_trip_max", ping.maxRtt);
            pingMap.put("round_trip_avg", ping.avgRtt);
            mapList.add(pingMap);
            ((HashMap<String, Object>) params.get("wifi_param")).put("ping_results", mapList);
            appendLog(
                "[路由器检测]ping路由网关，发送" + ping.transmitted + "个包，接收" + ping.received + "个，丢包"
                    + ping.packetLoss
                    + "%,Rtt最小值/平均时间/最大值 = " + ping.minRtt + "/" + ping.avgRtt + "/" + ping.maxRtt
                    + " ms");
            return Observable.just(true);
          }
        });
  }


  /**
   * Posts the diagnosis JSON with the user token. On success the activity shows full progress and
   * the success layout; on error the failure is only logged and reported, and the activity is left
   * unchanged.
   */
  private void saveDiagnosis(String json) {
    service.saveNetworkDiagnosis(getUserToken(), json)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<BaseRespMsg>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            AppLogger.error(e);
            CrashReport.postCatchedException(e);
          }

          @Override
          public void onNext(BaseRespMsg baseRespMsg) {
            handleSaved(baseRespMsg);
          }

          // Runs on the main thread because of observeOn, so the activity can be updated directly;
          // the response body is not inspected.
          public void handleSaved(BaseRespMsg baseRespMsg) {
            activity.setDiagnosisProgress(100);
            activity.showSuccessLayout();
          }
        });
  }

  private String getUserToken() {
    return UserInfoManager.getInstance().getUserToken();
  }

  private String getUserLid() {
    return UserInfoManager.getInstance().getUserLid2();
  }

  //更新网络诊断进度
  private void updateProgress(final int progress) {
    // A new main-thread worker is created per call, so each progress update is posted
    // independently and safely from any thread.
    AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
      @Override
      public void call() {
        activity.setDiagnosisProgress(progress);
      }
    });
  }

  //cancel network diagnosis
  public void cancel() {
    // Cancel stops only the two stored chains; it does not reach the speed test or upload
    // callbacks started after the main chain emits.
    if (networkSubscription != null) {
      networkSubscription.unsubscribe();
      networkSubscription = null;
    }
    if (pingSubscription != null) {
      pingSubscription.unsubscribe();
      pingSubscription = null;
    }
  }

  /**
   * True from start until the main chain completes or errors, or cancel is called.
   */
  public boolean isRunning() {
    return pingSubscription != null || networkSubscription != null;
  }

  /**
   * Emits true once, either right away when no log file is found or after the last file has
   * finished uploading, whether that upload succeeded or failed.
   */
  private Observable<Boolean> uploadLogFiles() {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(final Subscriber<? super Boolean> subscriber) {
        handleUpload(subscriber);
      }

      // 依次上传今天和昨天的日志文件
      public void handleUpload(final Subscriber<? super Boolean> subscriber) {
        final ArrayList<File> files = new ArrayList<>();
        File dir1;
        File dir2;
        // Root-relative paths are used only when external storage is not mounted and is removable;
        // otherwise both log folders are looked up under the external storage directory.
        if (!android.os.Environment.getExternalStorageState().equals(
            android.os.Environment.MEDIA_MOUNTED)
            && Environment.isExternalStorageRemovable()) {
          dir1 = new File("/tencent/imsdklogs/cn/jalvemex/");
          dir2 = new File("/learning/applog/cn/jalvemex/");
        } else {
          dir1 = new File(Environment.getExternalStorageDirectory() + "/tencent/imsdklogs/cn/jalvemex/");
          dir2 = new File(Environment.getExternalStorageDirectory() + "/learning/applog/cn/jalvemex/");
        }
        // A missing, unreadable or empty folder is dropped, so the loop below skips its files.
        if (!dir1.exists() || !dir1.isDirectory() || dir1.listFiles() == null
            || dir1.listFiles().length == 0) {
          dir1 = null;
        }
        if (!dir2.exists() || !dir2.isDirectory() || dir2.listFiles() == null
            || dir2.listFiles().length == 0) {
          dir2 = null;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat();
        // Two passes, the first for today and the second for yesterday after calendar.add moves
        // back one day, giving at most six candidate files.
        for (int i = 0; i <= 1; i++) {
          if (dir1 != null) {
            // The pattern is reapplied in each branch because the two folders name their files
            // with different date formats.
            format.applyPattern("yyyyMMdd");
            File file1 =
                new File(dir1, String.format("QAVSDK_%s.log", format.format(calendar.getTime())));
            if (file1.exists()) {
              files.add(file1);
            }
            File file2 =
                new File(dir1, String.format("imsdk_%s.log", format.format(calendar.getTime())));
            if (file2.exists()) {
              files.add(file2);
            }
          }
          if (dir2 != null) {
            format.applyPattern("yyyy-MM-dd");
            File file3 =
                new File(dir2, String.format("%s.log", format.format(calendar.getTime())));
            if (file3.exists()) {
              files.add(file3);
            }
          }
          calendar.add(Calendar.DATE, -1);
        }
        // Only files that exist are in the list, so an empty list means nothing to upload and the
        // outer subscriber is told at once.
        if (files != null && files.size() > 0) {
          // One upload timestamp is shared by all files in this run; the %s slot takes the file
          // name without .log and with dashes turned into underscores, so a yyyy-MM-dd name
          // becomes yyyy_MM_dd.
          final String fileNameFormat = getUserLid() + "_%s_" + System.currentTimeMillis() + ".log";
          // A PublishSubject delivers only to existing subscribers, so it is subscribed before the
          // first onNext below. Serializing lets the upload callbacks, which may run on other
          // threads, feed it.
          final Subject<File, File> fileSubject = new SerializedSubject<>(PublishSubject.<File>create());
          fileSubject.subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
              handleFile(file);
            }

            // Removing the file before uploading it makes files.get(0) in the callbacks the next
            // file still to send, which gives one upload at a time in list order.
            public void handleFile(File file) {
              if (files != null) {
                files.remove(file);
              }
              CosUploader.getInstance()
                  .uploadLogFile(String.format(fileNameFormat, file.getName().replace(".log", "").replace("-", "_")), file.getPath(), new IUploadTaskListener() {
                    @Override
                    public void onUploadSucceed(FileInfo fileInfo) {
                      AppLogger.debug("onUploadSucceed");
                      // Success and failure take the same path, so a failed upload does not stop
                      // the remaining files or the final signal.
                      if (files != null) {
                        if (files.size() > 0) {
                          fileSubject.onNext(files.get(0));
                        } else {
                          subscriber.onNext(true);
                        }
                      }
                    }

                    @Override
                    public void onUploadFailed(int code, String message) {
                      AppLogger.warn("onUploadFailed,i:{},s:{}", code, message);
                      if (files != null) {
                        if (files.size() > 0) {
                          fileSubject.onNext(files.get(0));
                        } else {
                          subscriber.onNext(true);
                        }
                      }
                    }

                    @Override
                    public void onUploadProgress(long totalSize, long sentSize) {

                    }

                    @Override
                    public void onUploadStateChange(ITask.TaskState taskState) {

                    }
                  });
            }
          });
          // Starts the sequence with the first file; each finished upload then sends the next
          // until the list is empty.
          fileSubject.onNext(files.get(0));
        } else {
          subscriber.onNext(true);
        }
      }
    });
  }
}
