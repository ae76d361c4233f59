/*
 * Logs and reports every failure from server packet handlers, and traces menu opening. wrap runs a
 * handler and passes any throwable to report instead of letting it escape. For labels starting
 * with "ServerboundOpen" it also logs that the packet arrived. After a normal return it calls
 * traceMenu, which finds the ServerPlayer in the handler's second argument by reflection and logs
 * that player's open menu on the server thread. report writes to the log first, then queues a red
 * chat broadcast, and ignores any error in that broadcast.
 */
package net.garnovia.upgrader;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

/**
 * Диагностика ошибок при обработке пакетов.
 */
public final class FsSafe {

    private static final Logger LOG = LogUtils.getLogger();

    private FsSafe() {
    }

    /** Оборачивает серверный обработчик и печатает все исключения в лог и чат. */
    public static <A, B> BiConsumer<A, B> wrap(String label, BiConsumer<A, B> handler) {
        return (a, b) -> {
            // Only prefixed labels are traced: "ServerboundOpenShop" is traced, "ServerboundBuy"
            // is not.
            boolean trace = label.startsWith("ServerboundOpen");
            if (trace) {
                trace("сервер получил " + label);
            }
            try {
                handler.accept(a, b);
                if (trace) {
                    // Reached only when the handler returned normally, so a failed open is never
                    // traced as opened.
                    traceMenu(b);
                }
            } catch (Throwable t) {
                // Catching Throwable means the caller of the wrapped consumer always returns
                // normally, even on errors.
                report(label, t);
            }
        };
    }

    /** Пишет шаг в лог. */
    public static void trace(String label) {
        LOG.info("[FlashStake] trace: {}", label);
    }

    /** Через рефлексию находит в контексте пакета сервер-игрока и подтверждает открытие меню. */
    private static void traceMenu(Object ctx) {
        try {
            // A Supplier is unwrapped once, so both a context and a supplier of one are accepted.
            Object context = ctx instanceof Supplier<?> s ? s.get() : ctx;
            Object player = null;
            // Takes the first public no-argument method found whose return type is ServerPlayer or
            // a subtype.
            for (Method m : context.getClass().getMethods())
                if (m.getParameterCount() == 0
                        && ServerPlayer.class.isAssignableFrom(m.getReturnType())) {
                    player = m.invoke(context);
                    break;
                }
            // A null from the method, or no matching method, leads to the not-found trace.
            if (player instanceof Player sp) {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if (server != null) {
                    // The menu is read inside a task queued on the server, not at the moment
                    // traceMenu runs.
                    server.execute(() -> trace("сервер: открыто меню "
                            + sp.containerMenu.getClass().getSimpleName() + " #" + sp.containerMenu.containerId));
                }
            } else {
                trace("сервер: игрок не найден в контексте пакета");
            }
        } catch (Throwable t) {
            // Reflection failures are reported under the label "trace" instead of the packet's
            // label.
            report("trace", t);
        }
    }

    /** Сообщает об ошибке. */
    public static void report(String label, Throwable t) {
        // Logging happens before the chat step, so the failure is recorded even if the broadcast
        // fails.
        LOG.error("[FlashStake] {} failed", label, t);
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // With no running server, the error goes only to the log.
            if (server != null) {
                String text = "[FlashStake] " + label + ": " + t;
                // The broadcast is queued onto the server thread; false sends it to chat rather
                // than the action bar.
                server.execute(() -> server.getPlayerList().broadcastSystemMessage(
                        Component.literal(text).withStyle(ChatFormatting.RED), false));
            }
        } catch (Throwable ignored) {
            // ошибка оповещения игнорируется
        }
    }
}
