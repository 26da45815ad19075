package lib.support.init;

import android.app.Application;

/** Keeps the Application for code that needs it once the SDKs are set up. */
public final class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();

    /**
     * volatile, so an Application set on one thread is seen by readers on others.
     */
    private volatile Application application;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Null until init has run.
     */
    public Application getApplication() {
        return application;
    }
}
