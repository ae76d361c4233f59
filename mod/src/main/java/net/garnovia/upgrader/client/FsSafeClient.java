/*
 * Client-side counterpart of the server diagnostics. trace logs a step, and hello traces each
 * label only once. screen logs a screen build, reports any exception from the builder in the log
 * and in red chat with its first stack frame, then rethrows it.
 */
package net.garnovia.upgrader.client;

import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

/**
 * Диагностика ошибок на клиенте.
 */
public final class FsSafeClient {

    private static final Logger LOG = LogUtils.getLogger();

    private FsSafeClient() {
    }

    /**
     * Метки, уже выведенные через hello.
     */
    private static final Set<String> ONCE = new HashSet<>();

    public static void hello(String label) {
        // add returns false for a label already seen, which suppresses repeats.
        if (Minecraft.getInstance().player != null && ONCE.add(label)) {
            trace(label);
        }
    }

    /** Пишет шаг отладки в лог. */
    public static void trace(String label) {
        LOG.info("[FlashStake] trace: {}", label);
    }

    /** Оборачивает сборку экрана и печатает исключение в клиентский лог и красный чат. */
    public static <T> T screen(String label, Supplier<T> builder) {
        trace("клиент: " + label);
        try {
            return builder.get();
        } catch (Throwable t) {
            report(label, t);
            // Rethrown after reporting, so the caller still sees the failure and gets no screen.
            throw t;
        }
    }

    /** Сообщает об ошибке. */
    public static void report(String label, Throwable t) {
        LOG.error("[FlashStake] {} failed", label, t);
        try {
            Minecraft mc = Minecraft.getInstance();
            String text = "[FlashStake] " + label + ": " + t;
            StackTraceElement[] st = t.getStackTrace();
            // The top frame is appended as " @ " plus its text; an empty stack trace appends
            // nothing.
            String where = st.length > 0 ? " @ " + st[0] : "";
            // Chat is changed on the client thread, and the message is skipped if the gui is not
            // yet created.
            mc.execute(() -> {
                if (mc.gui != null) {
                    mc.gui.getChat().addMessage(Component.literal(text + where).withStyle(ChatFormatting.RED));
                }
            });
        } catch (Throwable ignored) {
            // ошибка оповещения игнорируется
        }
    }
}
