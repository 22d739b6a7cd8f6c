package app.signin.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import lib.support.Helpers;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountCache
{
    /**
     * Guards creation of the shared instance; a separate per-instance lock guards reads.
     */
    public static final Lock instanceLock = new ReentrantLock();
    public static SignInAccountCache instance;
    public final Lock lock = new ReentrantLock();
    public final SharedPreferences preferences;

    @RecentlyNullable
    public GoogleSignInAccount getDefaultAccount()
    {
        final String string = this.getString("defaultGoogleSignInAccount");
        GoogleSignInAccount a;
        if (!TextUtils.isEmpty((CharSequence) string))
        {
            // The account is stored under the prefix "googleSignInAccount", a colon and the id
            // held in the default entry.
            final String value = this.getString(new StringBuilder(20 + String.valueOf(string).length()).append("googleSignInAccount").append(":").append(string).toString());
            if (value != null)
            {
                try
                {
                    // If the stored JSON cannot be parsed, the exception is swallowed and null is
                    // returned.
                    a = GoogleSignInAccount.a(value);
                    return a;
                }
                catch (JSONException ex)
                {
                }
            }
        }
        a = null;
        return a;
    }

    public SignInAccountCache(final Context context)
    {
        // Mode 0 opens the preferences file as private to the app.
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    @RecentlyNonNull
    public static SignInAccountCache getInstance(@RecentlyNonNull final Context context)
    {
        Helpers.checkNotNull((Object) context);
        SignInAccountCache.instanceLock.lock();
        try
        {
            if (SignInAccountCache.instance == null)
            {
                // The application context is kept so the shared instance does not hold on to an
                // activity.
                SignInAccountCache.instance = new SignInAccountCache(context.getApplicationContext());
            }
            return SignInAccountCache.instance;
        }
        finally
        {
            SignInAccountCache.instanceLock.unlock();
        }
    }

    @RecentlyNullable
    public final String getString(@RecentlyNonNull final String s)
    {
        this.lock.lock();
        try
        {
            return this.preferences.getString(s, (String)null);
        }
        finally
        {
            this.lock.unlock();
        }
    }
}
