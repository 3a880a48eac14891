// Stand-in for TapTap's SDK network layer, which no registry serves: hands on to Retrofit.
package com.tapsdk.antiaddiction.skynet;

import com.tapsdk.antiaddiction.reactor.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Skynet {

    public static final String RETROFIT_FOR_TAPTAP_OPEN_SERVICE = "taptap_open_service";

    /** System property: the open service's base URL. */
    public static final String TAPTAP_OPEN_SERVICE_URL = "skynet.taptap_open_service.url";

    /** For RETROFIT_FOR_TAPTAP_OPEN_SERVICE, the one name it knows. */
    private static Retrofit openService;

    public static synchronized <T> T getService(String name, Class<T> service) {
        if (openService == null) {
            openService = new Retrofit.Builder()
                    .baseUrl(System.getProperty(TAPTAP_OPEN_SERVICE_URL, "https://open.tapapis.cn/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new ObservableCallAdapterFactory())
                    .build();
        }
        return openService.create(service);
    }

    private static class ObservableCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != Observable.class) {
                return null;
            }
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Observable<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public Observable<Object> adapt(Call<Object> call) {
                    return new Observable<>(() -> {
                        Response<Object> response = call.clone().execute();
                        if (!response.isSuccessful()) {
                            throw new HttpException(response);
                        }
                        return response.body();
                    });
                }
            };
        }
    }
}
