/*
 * Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a netty heap buffer with the var-int, var-long and
 * UTF-8 string encodings of the game's protocol. Mojang names plus the SRG names (m_…_) that 004 uses.
 * Constructed from a source buffer, it holds a copy of the source's readable bytes.
 */
package net.minecraft.network;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.UnpooledHeapByteBuf;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    /**
     * Reads and writes here go to the copy and never reach the source, unlike the game's
     * FriendlyByteBuf, which wraps the source buffer itself.
     */
    public FriendlyByteBuf(ByteBuf source) {
        super(ByteBufAllocator.DEFAULT, Math.max(256, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, MAX_STRING_LENGTH); }

    /** Writes the UTF-8 bytes with a var-int length; refuses a string longer than maxLength characters. */
    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String readUtf() { return readUtf(MAX_STRING_LENGTH); }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        // Bad input raises IllegalStateException here, where the game's FriendlyByteBuf throws
        // netty's DecoderException.
        if (length > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        }
        if (length < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        String s = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /** An item stack: a presence flag, then the stack as NBT (item id, count and its data). */
    public FriendlyByteBuf writeItem(ItemStack stack) {
        writeBoolean(!stack.isEmpty());
        if (!stack.isEmpty()) {
            try {
                // The whole saved stack goes out as one NBT compound here; the game's 1.20.1
                // writeItem writes the item id as a var-int, then the count as a byte, then only
                // the stack's tag.
                NbtIo.write(stack.save(), new ByteBufOutputStream(this));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    public ItemStack readItem() {
        if (!readBoolean()) return ItemStack.EMPTY;
        try {
            return ItemStack.of(NbtIo.read(new ByteBufInputStream(this)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ----- SRG names (Forge 1.20.1) -----
    public FriendlyByteBuf m_130130_(int value) { return writeVarInt(value); }
    public int m_130242_() { return readVarInt(); }
    public FriendlyByteBuf m_130072_(String s, int maxLength) { return writeUtf(s, maxLength); }
    public String m_130136_(int maxLength) { return readUtf(maxLength); }
    public FriendlyByteBuf m_130055_(ItemStack stack) { return writeItem(stack); }
    public ItemStack m_130267_() { return readItem(); }
}
