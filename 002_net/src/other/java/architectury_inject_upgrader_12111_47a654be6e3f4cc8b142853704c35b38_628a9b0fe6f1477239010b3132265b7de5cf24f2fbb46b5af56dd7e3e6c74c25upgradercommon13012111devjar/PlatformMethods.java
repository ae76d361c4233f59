package architectury_inject_upgrader_12111_47a654be6e3f4cc8b142853704c35b38_628a9b0fe6f1477239010b3132265b7de5cf24f2fbb46b5af56dd7e3e6c74c25upgradercommon13012111devjar;

/**
 * Platform related methods for use in the common project.
 */
public final class PlatformMethods {
	/**
	 * @return the current platform.
	 */
	@SuppressWarnings("InjectedReferences")
	public static String getCurrentTarget() {
		// Always returns this literal, so the platform is fixed when this class is built rather
		// than detected at run time.
		return "forge";
	}
}
