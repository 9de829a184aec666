/*
 * Retrofit endpoint that issues a GET to a full URL passed at call time and emits the raw response
 * body.
 */
package com.melrira.prophet.network.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @Streaming  //大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    Observable<ResponseBody> downloadApk(@Url String url);

}
