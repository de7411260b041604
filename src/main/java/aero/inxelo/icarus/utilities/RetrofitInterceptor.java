package aero.inxelo.icarus.utilities;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes every request of the main client on unchanged, except for an Accept-Language header with
 * the language LanguageUtil has stored. The token stays where the services put it, in the
 * access_token query parameter.
 */
public class RetrofitInterceptor implements Interceptor {

    private Context mContext;

    public RetrofitInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept-Language", LanguageUtil.getLanguage(mContext))
                .build();
        return chain.proceed(request);
    }
}
