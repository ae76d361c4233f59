/*
 * Supplies a fixed target name through one static, stateless method.
 */
package architectury_inject_upgrader_12111_47a654be6e3f4cc8b142853704c35b38_d3a122540d943754430947dcceaae22c6c69a4166c09875f5989fa4ea335478eupgradercommon12012111devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        // Every call returns this same literal.
        return "fabric";
    }
}
