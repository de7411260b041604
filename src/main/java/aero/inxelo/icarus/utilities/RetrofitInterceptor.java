package aero.inxelo.icarus.utilities;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Passes every request of the main client on unchanged. The token stays where the services put
 * it, in the access_token query parameter.
 */
public class RetrofitInterceptor implements Interceptor {

    private Context mContext;

    public RetrofitInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
