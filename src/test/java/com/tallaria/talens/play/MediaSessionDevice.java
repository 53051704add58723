package com.tallaria.talens.play;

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
 * What the device's media session service does between a MediaSession and the MediaControllers of its
 * token, which Robolectric leaves out: a controller's transport controls reach the session's callback,
 * and the session's metadata reaches the controllers' callbacks (both posted, as across processes).
 */
public class MediaSessionDevice {

    private static final Map<MediaSession.Token, MediaSession> sessions = new HashMap<>();
    private static final List<Controller> controllers = new ArrayList<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        MediaSession real;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            reflector(SessionReflector.class, real).setCallback(callback, handler);
            sessions.put(real.getSessionToken(), real);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            reflector(SessionReflector.class, real).setMetadata(metadata);
            for (Controller controller : new ArrayList<>(controllers)) {
                if (real.getSessionToken().equals(controller.real.getSessionToken())) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        controller.setMetadata(metadata);
                        controller.executeOnMetadataChanged(metadata);
                    });
                }
            }
        }

        @Resetter
        public static void reset() {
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
            super.__constructor__(context, token);
            controllers.add(this);
        }
    }

    @Implements(className = "android.media.session.MediaController$TransportControls")
    public static class Transport {
        @RealObject
        Object real;

        private void send(String method, ClassParameter<?>... extra) {
            MediaController controller = ReflectionHelpers.getField(real, "this$0");
            MediaSession session = sessions.get(controller.getSessionToken());
            if (session == null) {
                return;
            }
            ClassParameter<?>[] args = new ClassParameter<?>[3 + extra.length];
            args[0] = ClassParameter.from(String.class, controller.getPackageName());
            args[1] = ClassParameter.from(int.class, Process.myPid());
            args[2] = ClassParameter.from(int.class, Process.myUid());
            System.arraycopy(extra, 0, args, 3, extra.length);
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), method, args);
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
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);

        @Direct
        void setMetadata(MediaMetadata metadata);
    }
}
