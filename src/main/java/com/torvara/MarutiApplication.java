package com.torvara;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fenvador.android.R;

/**
 * The application: gives the code its context, its shared preferences and the server setting.
 */
public class MarutiApplication extends Application {

    private static MarutiApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MarutiApplication getInstance() {
        return instance;
    }

    public void showGeneralToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public static SharedPreferences getSharedPreference(String name, int mode) {
        return instance.getSharedPreferences(name, mode);
    }

    public static SharedPreferences.Editor getSharedPreferenceEditor(String name, int mode) {
        return getSharedPreference(name, mode).edit();
    }

    /**
     * The server's address, from the string resource server_url.
     */
    public static String getServerURL() {
        return instance.getString(R.string.server_url);
    }
}
