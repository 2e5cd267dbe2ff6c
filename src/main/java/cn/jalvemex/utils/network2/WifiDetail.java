package cn.jalvemex.utils.network2;

/**
 * Fields stay at their defaults when the connection or DHCP info is unavailable.
 */
public class WifiDetail {
  public int channel; // Wifi 信道
  public String ssid; // Wifi 名
  public String ip;   // Wifi 的IP地址
  public String gateway; // Wifi 的网关
}
