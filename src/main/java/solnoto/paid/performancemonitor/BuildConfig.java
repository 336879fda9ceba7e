package solnoto.paid.performancemonitor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
