/*
 * Retrofit endpoint for the real-name query: a GET to compliance/identity with the token as the
 * Authorization header, yielding an Observable of the parsed result.
 */
package com.tapsdk.antiaddictionui.api;

import com.tapsdk.antiaddiction.reactor.Observable;
import com.tapsdk.antiaddictionui.entities.response.TapTapIdentifyInfoResult;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface TapTapApi {

    /**
     * 用 TapTap 授权的 token 查询实名信息
     */
    @GET("compliance/identity")
    Observable<TapTapIdentifyInfoResult> fetchTapTapIdentifyInfo(@Header("Authorization") String token);
}
