/*
 * Builds a single shared OkHttpClient whose host lookups go through the MSDK HTTP DNS resolver
 * instead of the system resolver. buildClient creates the client on its first call with body
 * logging, the given user-agent interceptor, a 10 second connect timeout, a disk cache and the
 * dnsResolver field. Later calls return that same client and ignore their argument. The resolver
 * takes the HTTP DNS answer from lookupAddresses, resolves its first entry, and falls back to
 * Dns.SYSTEM whenever the answer is empty or anything throws.
 */
package cn.jalvemex.utils.network;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.exception.TxHttpDnsException;
import okhttp3.logging.HttpLoggingInterceptor;
import cn.jalvemex.model.net.UserAgentInterceptor;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DnsHttpClient {
  private static final Logger LOGGER = LoggerFactory.getLogger(DnsHttpClient.class);
  private static OkHttpClient client = null;
  private static OkHttpClient sharedClient = null;

  private String salt = "TgJ)aZ1}";

  private Vector<String> resolvedAddresses = null;


  public synchronized OkHttpClient buildClient(UserAgentInterceptor userAgentInterceptor) {
    if (client == null) {
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      // BODY level logs the request and response lines, headers and bodies of every call.
      logging.setLevel(HttpLoggingInterceptor.Level.BODY);
      File cacheDir = XlhApplication.getAppContext().getExternalCacheDir();
      // The cache is an okhttp folder under the external cache directory, capped at 60 * 1024 *
      // 1024 = 62,914,560 bytes. dnsResolver is declared below but is an instance field, so it is
      // already set when any method runs.
      client = new OkHttpClient.Builder()
          .addInterceptor(logging)
          .addInterceptor(userAgentInterceptor)
          .connectTimeout(10, TimeUnit.SECONDS)
          .cache(new Cache(new File(cacheDir, "okhttp"), 60 * 1024 * 1024))
          .dns(dnsResolver)
          .build();
    }
    return client;
  }

  /**
   * Every failure path reports to Bugly and then returns the system resolver's answer, so a bad
   * HTTP DNS answer costs only an ordinary lookup.
   */
  Dns dnsResolver = new Dns() {
    @Override public List<InetAddress> lookup(String hostname) throws UnknownHostException {
      if (hostname == null) throw new UnknownHostException("hostname == null");
      List<InetAddress> allByName = null;
      try {
        // The result is kept in a local variable, so each lookup sees only its own addresses.
        Vector<String> resolvedAddresses = lookupAddresses(hostname);
        if (resolvedAddresses == null || resolvedAddresses.size() == 0) {
          AppLogger.d(LOGGER, "hostname: {}", hostname == null ? "null" : hostname);
          BuglyLog.e("httpDnsUtils", "hostname: " + (hostname == null ? "null" : hostname));
          CrashReport.postCatchedException(new TxHttpDnsException(resolvedAddresses == null ?
              "vector is null " : "vector size is 0"));
          return SYSTEM.lookup(hostname);
        } else {
          // Only the first entry is used, and getAllByName returns an IP literal without a further
          // lookup. For example, an answer of "A;B" yields a one-element list built from A when A
          // is a literal.
          allByName = Arrays.asList(InetAddress.getAllByName(resolvedAddresses.firstElement()));
        }
      } catch (IOException e) {
        BuglyLog.e("httpDnsUtils", "hostname: " + (hostname == null ? "null" : hostname));
        CrashReport.postCatchedException(e);
        return SYSTEM.lookup(hostname);
      } catch (Exception e) {
        BuglyLog.e("httpDnsUtils", "hostname: " + (hostname == null ? "null" : hostname));
        CrashReport.postCatchedException(e);
        return SYSTEM.lookup(hostname);
      }
      return allByName;
    }
  };



  public Dns getDnsResolver() {
    return dnsResolver;
  }

  /**
   * Splits the resolver's answer on ';' into a Vector: "A;B" gives [A, B], "A" gives [A], and "A;"
   * gives [A] because split drops trailing empty parts. A null answer gives an empty Vector, never
   * null.
   */
  public static Vector<String> lookupAddresses(String hostname) {
    String addrs = MSDKDnsResolver.getInstance().getAddrByName(hostname);
    Vector<String> ipList = new Vector<String>();
    if (addrs != null) {
      if (addrs.contains(";")) {
        String[] ips = addrs.split(";");
        for (int k = 0; k < ips.length; k++) {
          ipList.add(ips[k]);
        }
      } else {
        ipList.add(addrs);
      }
    }
    return ipList;
  }
}
