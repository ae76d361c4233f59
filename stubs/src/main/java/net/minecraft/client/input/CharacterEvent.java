/*
 * Stand-in for net.minecraft.client.input.CharacterEvent (1.21.9+): a character typed (a code point) with the
 * modifiers held.
 */
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    public String codepointAsString() { return Character.toString(codepoint); }

    /** Printable text: no control characters (and not the section sign, which starts formatting codes). */
    public boolean isAllowedChatCharacter() { return codepoint >= 32 && codepoint != 127 && codepoint != 167; }
}
