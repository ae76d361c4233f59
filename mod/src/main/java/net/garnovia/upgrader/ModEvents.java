/*
 * Hooks three Forge events: on a data reload it calls invalidate on ItemValues, Cases and
 * ItemDecor; on login it calls Balances.sync for the player; and at command registration it builds
 * the pay and coins command trees. Both commands read and change coins only through Balances, and
 * pay also records transfer totals in PlayerStats. Every command handler returns an int derived
 * from a coin amount, capped at Integer.MAX_VALUE.
 */
package net.garnovia.upgrader;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.garnovia.upgrader.economy.Balances;
import net.garnovia.upgrader.economy.Cases;
import net.garnovia.upgrader.economy.ItemDecor;
import net.garnovia.upgrader.economy.PlayerStats;
import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Server/common-side events. */
@Mod.EventBusSubscriber(modid = "upgrader", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ModEvents {

    /**
     * Registers no listener on the event itself; it only uses the reload as the moment to call the
     * three invalidate methods.
     */
    @SubscribeEvent
    static void onReload(AddReloadListenerEvent event) {
        ItemValues.invalidate();
        Cases.invalidate();
        ItemDecor.invalidate();
    }

    @SubscribeEvent
    static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer entities are synced; any other entity in the event is ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            Balances.sync(player);
        }
    }

    @SubscribeEvent
    static void onRegisterCommands(RegisterCommandsEvent event) {
        // pay is its own root command with no requires guard, unlike the get, give and set
        // branches of coins.
        registerPay(event);
        // Running coins with no arguments reports the caller's own balance; get, give and set each
        // require the source to pass the level-2 check and take a target player, and give and set
        // also take an amount of at least zero.
        event.getDispatcher().register(Commands.m_82127_("coins")
                .executes(ctx -> balance(ctx.getSource(), ctx.getSource().m_81375_()))
                .then(Commands.m_82127_("get")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> balance(ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "target")))))
                .then(Commands.m_82127_("give")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0))
                                        .executes(ctx -> {
                                            ServerPlayer player = EntityArgument.m_91474_(ctx, "target");
                                            // give adds the raw double without the flooring pay
                                            // applies, so fractional coins can be granted here,
                                            // then echoes the new balance to the command source.
                                            Balances.add(player, DoubleArgumentType.getDouble(ctx, "amount"));
                                            return balance(ctx.getSource(), player);
                                        }))))
                .then(Commands.m_82127_("set")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0))
                                        .executes(ctx -> {
                                            ServerPlayer player = EntityArgument.m_91474_(ctx, "target");
                                            // set overwrites the balance outright; zero is
                                            // accepted by the argument's lower bound.
                                            Balances.set(player, DoubleArgumentType.getDouble(ctx, "amount"));
                                            return balance(ctx.getSource(), player);
                                        })))));
    }

    private static void registerPay(RegisterCommandsEvent event) {
        // The parser already rejects amounts below 1, and pay floors the value again, so 1.5 is
        // accepted and moves 1 coin.
        event.getDispatcher().register(Commands.m_82127_("pay")
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(1))
                                .executes(ctx -> pay(ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "target"),
                                        DoubleArgumentType.getDouble(ctx, "amount"))))));
    }

    private static int pay(CommandSourceStack source, ServerPlayer target, double amount)
            throws CommandSyntaxException {
        ServerPlayer sender = source.m_81375_();
        // Fractional coins are never transferred: 7.9 moves 7; the check below guards the floored
        // value.
        double amt = Math.floor(amount);
        if (amt < 1) {
            source.m_81352_(Component.m_237115_("message.upgrader.pay_bad_amount"));
            return 0;
        }
        // Reference comparison: the command source and the target are the same ServerPlayer
        // object.
        if (sender == target) {
            source.m_81352_(Component.m_237115_("message.upgrader.pay_self"));
            return 0;
        }
        // When charge returns false the method stops before crediting anyone, and the message
        // shows the requested amount next to the sender's current balance.
        if (!Balances.charge(sender, amt)) {
            source.m_81352_(Component.m_237110_("message.upgrader.no_money",
                    Prices.format(amt), Prices.format(Balances.get(sender))));
            return 0;
        }
        // Crediting and stat updates run only after a successful charge, so a refused payment
        // leaves the target and both players' stats untouched.
        Balances.add(target, amt);
        PlayerStats.addSent(sender, amt);
        PlayerStats.addReceived(target, amt);
        // Both messages are built after the transfer, so each one shows its recipient's updated
        // balance.
        sender.m_213846_(Component.m_237110_("message.upgrader.pay_sent",
                Prices.format(amt), target.m_7755_(), Prices.format(Balances.get(sender))));
        target.m_213846_(Component.m_237110_("message.upgrader.pay_received",
                Prices.format(amt), sender.m_7755_(), Prices.format(Balances.get(target))));
        // The command result is the coin count, capped: a transfer of 3e9 returns
        // Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, amt);
    }

    private static int balance(CommandSourceStack source, ServerPlayer player) {
        double amount = Balances.get(player);
        // The balance is read once above, so the message and the return value use the same figure.
        source.m_288197_(() -> Component.m_237110_("message.upgrader.balance_of",
                player.m_7755_(), Prices.format(amount)), false);
        // The cast truncates: a balance of 12.75 yields 12, and very large balances are capped at
        // Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, amount);
    }

    private ModEvents() {
    }
}
