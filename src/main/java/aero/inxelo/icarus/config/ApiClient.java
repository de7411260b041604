/*
 * Builds and caches two Retrofit clients whose base URL is chosen from the "company" value stored
 * in the default shared preferences. The static context must be assigned before either getter is
 * first called, because both read the preference through it. Each client is built once and then
 * reused, so a later change to the company preference has no effect until the cached field is set
 * back to null. The main client adds a RetrofitInterceptor and a fixed date format; the
 * registration client has neither and uses a default OkHttp client.
 */
package aero.inxelo.icarus.config;

import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.response.DataTypeAdapterFactory;
import aero.inxelo.icarus.response.MyDeserializer;
import aero.inxelo.icarus.utilities.RetrofitInterceptor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

	/**
	 * Filled on the first call to getApiClient. It is public and static, so clearing it forces the
	 * next call to rebuild with the current company setting.
	 */
	public static Retrofit retrofit;
	/**
	 * Filled on the first call to getApiClientRegistration and kept apart from retrofit, so the
	 * two clients are configured separately.
	 */
	public static Retrofit retrofitRegistration;
	/**
	 * Both getters need this to read preferences, and the main client also passes it to its
	 * interceptor, so it must be set before the first request.
	 */
	public static Context context;

	// URL'S

	public static String URL_LOCALHOST             = "http://192.168.1.103:8080";
	/**
	 * When true, getFullUrl skips the company lookup and every client points at URL_LOCALHOST.
	 */
	private static boolean LOCATEST = false;
	public static String URL_ELF                    = "https://elf.sms-host.example:8443/icarus-elf-1.0";
	public static String URL_AZN                    = "https://sms-host.example:8443/icarus-azn-1.0";
	public static String URL_SCAT                   = "https://sms-host.example:8443/icarus-scat-1.0";
	public static String URL_DEMO                   = "https://sms.sms-host.example:8443/icarus-scat-1.0";
	public static String URL_TAO                    = "https://tao.sms-host.example:8443/icarus-tao-1.0";
	public static String URL_IQ                     = "https://iq.sms-host.example/icarussms";
	public static String URL_TDR                    = "https://tdr.sms-host.example/icarussms";
	public static String URL_LUR                    = "https://lur.sms-host.example/icarussms";
	public static String URL_MUP                    = "https://mup.sms-host.example/icarussms";
	public static String URL_JSY                    = "https://jsy.sms-host.example/icarussms";
	public static String URL_TUA                    = "https://tua.sms-host.example/icarussms";
	public static String URL_SAW                    = "https://saw.sms-host.example/icarussms";
	public static String URL_ESF                    = "https://esf.sms-host.example/icarussms";
	public static String BASE_URL_ALPHA             = "http://192.168.1.100:8080/";
	public static String BASE_URL_BRAVO             = "http://203.0.113.10/:8080/";

	// SERVICES

	public static Retrofit getApiClient() {
		// Built only on the first call; later calls return the cached instance with the base URL
		// chosen at that time.
		if (retrofit == null) {

			// Dates are parsed and written in the pattern yyyy-MM-dd'T'HH:mm:ss, for example
			// 2021-05-04T13:45:00, with no zone or fractional seconds. Audit has its own
			// deserializer registered for it.
			Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
					.registerTypeAdapter(Audit.class, new MyDeserializer<Audit>())
					.registerTypeAdapterFactory(new DataTypeAdapterFactory()).create();

            // Retrofit needs a base URL that ends in a slash, so one is appended. An empty or
            // unrecognised company falls through to URL_LOCALHOST; for example, a company equal to
            // ClientConsts.TDR gives URL_TDR plus "/".
            String fullUrl = getFullUrl(PreferenceManager.getDefaultSharedPreferences(context).getString("company", ""),LOCATEST) + "/";
			// Every request made through the main client passes through RetrofitInterceptor.
			OkHttpClient client = new OkHttpClient.Builder()
					.addInterceptor(new RetrofitInterceptor(context))
					.build();

			retrofit = new Retrofit.Builder()
					.baseUrl(fullUrl)
					.client(client)
					.addConverterFactory(GsonConverterFactory.create(gson))
					.build();
		}

		return retrofit;
	}

	public static Retrofit getApiClientRegistration() {
		if (retrofitRegistration == null) {
			// With no setDateFormat, Gson's default date handling applies here, so date fields can
			// parse differently than in the main client.
			Gson gson = new GsonBuilder()
					.registerTypeAdapter(Audit.class, new MyDeserializer<Audit>())
					.registerTypeAdapterFactory(new DataTypeAdapterFactory()).create();

            String fullUrl = getFullUrl(PreferenceManager.getDefaultSharedPreferences(context).getString("company", ""),LOCATEST) + "/";

			// No client() is set, so Retrofit uses a plain OkHttp client without
			// RetrofitInterceptor.
			retrofitRegistration = new Retrofit.Builder()
					.baseUrl(fullUrl)
					.addConverterFactory(GsonConverterFactory.create(gson))
					.build();
		}

		return retrofitRegistration;
	}

    /**
     * Compares company with the ClientConsts values in order, using exact and case-sensitive
     * equality, and the first match wins. Several companies share a server: AZN, AZNU, AZNP and
     * AZNB all map to URL_AZN, while DEMO and INXELO both map to URL_DEMO.
     */
    private static String getFullUrl(String company, boolean locatest)
    {
        if (!locatest)
        {
            if (company.equals(ClientConsts.SCAT))
            {
                return URL_SCAT;
            }
            else if (company.equals(ClientConsts.TDR))
            {
                return URL_TDR;
            }
            else if (company.equals(ClientConsts.LUR))
            {
                return URL_LUR;
            }
            else if (company.equals(ClientConsts.AZN) || company.equals(ClientConsts.AZNU) || company.equals(ClientConsts.AZNP) || company.equals(ClientConsts.AZNB))
            {
                return URL_AZN;
            }
            else if (company.equals(ClientConsts.TUA))
            {
                return URL_TUA;
            }
            else if (company.equals(ClientConsts.TAO))
            {
                return URL_TAO;
            }else if(company.equals(ClientConsts.ELF))
            {
                return URL_ELF;
            }
            else if (company.equals(ClientConsts.JSY))
            {
                return URL_JSY;
            }
            else if (company.equals(ClientConsts.SAW))
            {
                return URL_SAW;
            }
            else if (company.equals(ClientConsts.ESF))
            {
                return URL_ESF;
            }
            else if (company.equals(ClientConsts.IQ))
            {
                return URL_IQ;
            }
            else if (company.equals(ClientConsts.MUP))
            {
                return URL_MUP;
            }
            else if (company.equals(ClientConsts.DEMO) || company.equals(ClientConsts.INXELO)){
                return URL_DEMO;
            }
        }
        // Reached when locatest is true or when no constant matches, which includes the empty
        // default read from preferences.
        return URL_LOCALHOST;
    }
}
