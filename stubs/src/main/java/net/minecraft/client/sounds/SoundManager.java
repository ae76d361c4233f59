/*
 * Stand-in for net.minecraft.client.sounds.SoundManager: no audio here; each sound played is recorded so the host
 * can tell the user what was heard (standin.Host prints the sounds of each action).
 */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); }

    public void m_120367_(SoundInstance sound) { play(sound); }

    /** The sounds played since the last call, oldest first. */
    public List<SoundInstance> takePlayed() {
        List<SoundInstance> out = new ArrayList<>(played);
        played.clear();
        return out;
    }
}
