package architectury_inject_upgrader_12111_47a654be6e3f4cc8b142853704c35b38_628a9b0fe6f1477239010b3132265b7de5cf24f2fbb46b5af56dd7e3e6c74c25upgradercommon13012111devjar;

/**
 * Reports the platform this build was produced for.
 */
public final class PlatformMethods {
    /**
     * Always returns the same fixed target; nothing here is detected at runtime.
     */
    public static String getCurrentTarget() {
        return "fabric";
    }
}
