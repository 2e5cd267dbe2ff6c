/*
 * Retrofit GET of a caller-given URL, returning the body unparsed.
 */
package cn.jalvemex.model.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadService {
    @GET
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);
}
