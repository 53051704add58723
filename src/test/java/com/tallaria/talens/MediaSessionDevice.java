/*
 * Shadows MediaSession, MediaController and its TransportControls, and links them through two
 * static registries. setCallback records each session by its token, and each controller adds
 * itself when it is constructed. A transport command finds the controller's session and invokes
 * the named method on that session's callback stub, passing the caller's package, pid and uid
 * first. New session metadata is posted to the main looper for every registered controller holding
 * the same token. The Resetter empties both registries between tests.
 */
package com.tallaria.talens;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media session service, which Robolectric leaves out: a controller's transport
 * controls reach its session's callback, and a session's metadata reaches its controllers (posted).
 */
public class MediaSessionDevice {

    /**
     * Filled only in setCallback; send looks sessions up here by the controller's token.
     */
    static final Map<MediaSession.Token, MediaSession> sessions = new HashMap<>();
    /**
     * Every constructed controller in creation order; entries leave only through reset.
     */
    static final List<Controller> controllers = new ArrayList<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        MediaSession real;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The @Direct call runs the real MediaSession code first, so the callback is installed
            // before the session is registered.
            reflector(Real.class, real).setCallback(callback, handler);
            sessions.put(real.getSessionToken(), real);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            reflector(Real.class, real).setMetadata(metadata);
            // A copy is iterated, so the list may change without affecting this loop.
            for (Controller c : new ArrayList<>(controllers)) {
                if (real.getSessionToken().equals(c.real.getSessionToken())) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The controller's stored metadata is set before its callbacks fire, so a
                        // listener reading getMetadata() sees the new value.
                        c.setMetadata(metadata);
                        c.executeOnMetadataChanged(metadata);
                    });
                }
            }
        }

        @Resetter
        public static void reset() {
            // Clears the base shadow's static state as well as both registries.
            ShadowMediaSession.reset();
            sessions.clear();
            controllers.clear();
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        MediaController real;

        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // The base constructor runs first, so the controller already holds its token when it
            // is listed.
            super.__constructor__(context, token);
            controllers.add(this);
        }
    }

    /** Sends a command to the session as the system does, through its callback stub. */
    @Implements(className = "android.media.session.MediaController$TransportControls")
    public static class Transport {
        @RealObject
        Object real;

        private void send(String method, ClassParameter<?>... extra) {
            // TransportControls is an inner class, and this$0 is the synthetic field that refers
            // to its enclosing MediaController.
            MediaController controller = ReflectionHelpers.getField(real, "this$0");
            MediaSession session = sessions.get(controller.getSessionToken());
            // Every stub call gets the package name, pid and uid first, followed by the command's
            // own arguments; for example, playFromSearch appends the query and the extras.
            List<ClassParameter<?>> args = new ArrayList<>(List.of(ClassParameter.from(String.class, controller.getPackageName()),
                    ClassParameter.from(int.class, Process.myPid()), ClassParameter.from(int.class, Process.myUid())));
            args.addAll(List.of(extra));
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), method,
                    args.toArray(new ClassParameter<?>[0]));
        }

        @Implementation
        protected void play() {
            send("onPlay");
        }

        @Implementation
        protected void pause() {
            send("onPause");
        }

        @Implementation
        protected void playFromSearch(String query, Bundle extras) {
            send("onPlayFromSearch", ClassParameter.from(String.class, query), ClassParameter.from(Bundle.class, extras));
        }

        @Implementation
        protected void skipToNext() {
            send("onNext");
        }

        @Implementation
        protected void skipToPrevious() {
            send("onPrevious");
        }
    }

    @ForType(MediaSession.class)
    interface Real {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);

        @Direct
        void setMetadata(MediaMetadata metadata);
    }
}
