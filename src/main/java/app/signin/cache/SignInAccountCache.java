/*
 * Reads the cached default Google sign-in account from a private shared-preferences file.
 * getInstance lazily creates one process-wide cache under a static lock, and getString guards each
 * preference read with a per-instance lock. getDefaultAccount first reads the default account id,
 * then the stored entry for that id.
 */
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
    public static final Lock instanceLock = new ReentrantLock();
    public static SignInAccountCache instance;
    public final Lock lock = new ReentrantLock();
    public final SharedPreferences preferences;

    @RecentlyNullable
    public GoogleSignInAccount getDefaultAccount()
    {
        final String defaultId = this.getString("defaultGoogleSignInAccount");
        // A missing or empty default id means there is no default account, so the method returns
        // null.
        if (!TextUtils.isEmpty(defaultId))
        {
            // Entries are keyed by prefix, colon and id; for id 42 the key is
            // googleSignInAccount:42.
            final String value = this.getString("googleSignInAccount" + ":" + defaultId);
            if (value != null)
            {
                try
                {
                    return GoogleSignInAccount.a(value);
                }
                catch (JSONException ex)
                {
                }
            }
        }
        return null;
    }

    public SignInAccountCache(final Context context)
    {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    @RecentlyNonNull
    public static SignInAccountCache getInstance(@RecentlyNonNull final Context context)
    {
        Helpers.checkNotNull(context);
        SignInAccountCache.instanceLock.lock();
        try
        {
            if (SignInAccountCache.instance == null)
            {
                // Later calls return this first instance whatever context they pass.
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
    public final String getString(@RecentlyNonNull final String key)
    {
        this.lock.lock();
        try
        {
            return this.preferences.getString(key, null);
        }
        finally
        {
            this.lock.unlock();
        }
    }
}
