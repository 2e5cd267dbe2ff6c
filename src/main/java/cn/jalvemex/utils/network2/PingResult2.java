package cn.jalvemex.utils.network2;

/**
 * Holds the parsed outcome of one system ping run; status 0 means success, 1 means failure.
 */
public class PingResult2 {
  public int status;    // ping 结果的状态码
  public String host;   // ping 的域名
  public String ip;     // ping 的IP地址
  public String message;// 原因
  /**
   * Round-trip times in milliseconds, parsed from the min/avg/max summary line.
   */
  public double maxRtt;
  public double minRtt;
  public double avgRtt;
  public double packetLoss; // 丢包率
  public int transmitted;   // ping 发送的数据包数
  public int received;      // ping 收到的数据包数

  public PingResult2(String host) {
    this.host = host;
  }
}
