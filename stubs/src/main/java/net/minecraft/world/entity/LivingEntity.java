// Stand-in for net.minecraft.world.entity.LivingEntity: an entity with hands.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    /**
     * Abstract here, unlike Minecraft, where hand items go through equipment slots.
     */
    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
}
