/*
 * Checks that the cached default sign-in account is found in two steps: an id stored under one
 * key, then JSON stored under a key built from that id. A missing or unreadable entry gives null.
 */
package app.signin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import app.signin.cache.SignInAccountCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountCacheTest {
    private Context context;

    @Before
    public void freshInstance() {
        context = RuntimeEnvironment.getApplication();
        // getInstance keeps one shared instance; clearing it makes each test build a new one over
        // the current preferences.
        SignInAccountCache.instance = null;
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    @Test
    public void noStoredAccountGivesNull() {
        assertNull(SignInAccountCache.getInstance(context).getDefaultAccount());
    }

    @Test
    public void defaultAccountIsReadFromItsStoredJson() {
        store().edit().putString("defaultGoogleSignInAccount", "1234")
                .putString("googleSignInAccount:1234", "{\"field2\":\"1234\",\"field10\":[\"email\"]}").commit();
        assertNotNull(SignInAccountCache.getInstance(context).getDefaultAccount());
    }

    @Test
    public void unreadableOrMissingAccountEntryGivesNull() {
        store().edit().putString("defaultGoogleSignInAccount", "1234")
                .putString("googleSignInAccount:1234", "not json").commit();
        assertNull(SignInAccountCache.getInstance(context).getDefaultAccount());
        // The pointer now names an id that has no entry at all, while the shared instance is
        // reused.
        store().edit().putString("defaultGoogleSignInAccount", "5678").commit();
        assertNull(SignInAccountCache.getInstance(context).getDefaultAccount());
    }
}
